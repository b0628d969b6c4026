/*
 * Gallery subclass that lets the base class handle each touch, then reports the end of a gesture
 * to an optional callback.
 */
package com.renvivik.mobile.cityguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 线路画廊，手指离开时回调
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	private ICallBack callBack;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallBack(ICallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Base handling runs first, so the callback sees the gallery after it processed the
		// release, and its return value passes through unchanged.
		boolean result = super.onTouchEvent(event);
		// Cancel counts as an end too, e.g. when a parent view takes over the gesture.
		if (callBack != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			callBack.onTouchEnd();
		}
		return result;
	}

	public interface ICallBack {
		void onTouchEnd();
	}
}
