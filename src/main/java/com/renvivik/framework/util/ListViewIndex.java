/*
 * Vertical A-Z index view that draws 26 letters in equal-height rows, centered horizontally, and
 * maps a touch's height to a letter, notifying the listener when the touched letter changes.
 */
package com.renvivik.framework.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的A-Z字母索引
 */
public class ListViewIndex extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the last reported letter; -1 between gestures, so the next press always reports.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public ListViewIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter's baseline sits at the bottom of its row, e.g. a 520 px view gives rows of
		// 20 and A drawn at y 20.
		float height = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		// Text size is 12 dp converted to pixels on every draw.
		paint.setTextSize(new DensityUtil(getContext()).dip2px(12));
		for (int i = 0; i < LETTERS.length; i++) {
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, height * (i + 1), paint);
		}
	}

	/**
	 * 按下或滑动到另一个字母时通知
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Row from touch height, e.g. y 130 on a 520 px view gives 130/520*26 = 6.5, truncated to
		// 6, letter G; touches below the last row give 26 or more.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Out-of-range rows are ignored, and without a listener the choice is not updated.
			if (c != choose && c >= 0 && c < LETTERS.length && listener != null) {
				choose = c;
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			break;
		default:
			// Up, cancel and other actions clear the choice so the same letter reports again on
			// the next press.
			choose = -1;
		}
		// Consumes every event so move events keep arriving after the press.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
