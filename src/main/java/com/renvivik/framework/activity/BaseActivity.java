/*
 * Base screen that shows and hides a modal loading dialog with a text message, and passes each
 * lifecycle, result and key callback straight to its parent. Both dialog methods post their work
 * to the UI thread, so they can be called from any thread, and they share the single
 * mloadingDialog reference.
 */
package com.renvivik.framework.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;

public abstract class BaseActivity extends TotalActivity {
	public final BaseActivity mthis = this;

	private Dialog mloadingDialog;

	public void loadingOn(final String text) {
		// Posting to the UI thread lets background workers call this; the dialog is built and
		// shown only when that runnable runs.
		mthis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Setting Custom Dialog
				LayoutInflater inflater = LayoutInflater.from(mthis);
				View vLoading = inflater.inflate(R.layout.g_loading_text, null);
				if (vLoading != null) {
					// Each call creates a new dialog and replaces the stored reference, so
					// loadingOff cancels only the one created last.
					mloadingDialog = new Dialog(mthis, R.style.dialog);
					mloadingDialog.setContentView(vLoading);
					TextView txtLoading = (TextView) vLoading
							.findViewById(R.id.txtLoading);
					// A null or empty text falls back to the built-in default message.
					if (TextUtils.isEmpty(text)) {
						txtLoading.setText("加载中,请稍候...");
					} else {
						txtLoading.setText(text);
					}
					mloadingDialog.show();
				}
			}
		});
	}

	public void loadingOff() {
		mthis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes calling loadingOff before any loadingOn a harmless no-op.
				if (mloadingDialog != null)
					mloadingDialog.cancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
