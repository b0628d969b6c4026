/*
 * Shows and hides one full-screen translucent loading dialog, and fills in a shared title bar.
 * showLoading replaces any dialog still showing and stores the new one in the static field;
 * closeLoading later cancels it on the UI thread, so closeLoading needs an earlier showLoading
 * call. setTitle writes into title views found by id in the activity's current layout.
 */
package com.renvivik.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;

public class ViewUtil{
	
	/**
	 * Shared by every caller and activity, so only the most recently shown loading dialog can be
	 * closed.
	 */
	static Dialog dialog;
	
	public static void showLoading(final Context context,String str){
		LayoutInflater factory = LayoutInflater.from(context);
		View vLoading = factory.inflate(R.layout.g_loading_text, null);
		if(vLoading!=null){
			// Cancels the previous dialog first so that only the newest one stays on screen.
			if(dialog!=null && dialog.isShowing())dialog.cancel();
			dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(vLoading);
			
			TextView txtLoading = (TextView) vLoading.findViewById(R.id.txtLoading);
			// Null or empty text falls back to the default loading message.
			if(TextUtils.isEmpty(str))txtLoading.setText("加载中,请稍候...");
			else txtLoading.setText(str);

			dialog.show();
		}
	}
	
	public static void closeLoading(Activity activity){
		// Posting to the UI thread lets background threads call this.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.cancel();
			}
		});
	}

	public static void setTitle(Activity activity, String title) {
		// Passing a null listener leaves the title button untouched.
		setTitle(activity, title, null, 0, null);
	}

	public static void setTitle(Activity activity, String title, String butStr, int backgroundRes, View.OnClickListener onClickListener) {
		// The whole call does nothing when the layout has no title view. Button settings apply
		// only when a listener is given, and a backgroundRes of 0 removes the button's background.
		if (activity.findViewById(R.id.g_head_top_tv) != null) {
			TextView topTitle = (TextView) activity.findViewById(R.id.g_head_top_tv);
			topTitle.setText(title);
			if (onClickListener != null) {
				Button titBut = (Button) activity.findViewById(R.id.g_head_top_but);
				titBut.setVisibility(View.VISIBLE);
				titBut.setText(butStr);
				titBut.setBackgroundResource(backgroundRes);
				titBut.setOnClickListener(onClickListener);
			}
		}
	}
}
