/*
 * Activity base whose back key, rather than finishing, calls MainFrame.back() and consumes the
 * event; every other key goes to TotalActivity's handling.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.view.KeyEvent;

import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;

/**
 * 需要统一处理的Activity，返回时回到主界面
 *
 */
public abstract class DefaultActivity extends TotalActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result = true;
			MainFrame.back();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
