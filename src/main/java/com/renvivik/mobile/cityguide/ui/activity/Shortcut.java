/*
 * Acts both as a shortcut provider and as the shortcut's target. On ACTION_CREATE_SHORTCUT it
 * returns an intent that describes a shortcut back to this same activity, then finishes. On any
 * other launch it shows the string stored under SHORT_CUT_EXTRAS in a single TextView.
 * createShortCut writes that string and onCreate reads it back.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 快捷方式的activity
 */
public class Shortcut extends Activity {
	// 这个变量是用在intent传值使用
	private static final String SHORT_CUT_EXTRAS = "com.sample.extra.short";

	/**
	 * 读取Intent，如果有相应内容，则显示；如果没有，则创建一个快捷方式返回给Launcher
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
			// 使用自定义的方法创建快捷方式
			createShortCut();
			// setResult has already been called inside createShortCut, so finishing here hands the
			// shortcut description back to the caller.
			finish();
		} else {
			// 否则在intent中获取相应的参数，并显示在屏幕上
			String extra = intent.getStringExtra(SHORT_CUT_EXTRAS);
			LinearLayout layout = new LinearLayout(getApplicationContext());
			TextView tv = new TextView(getApplicationContext());
			// A launch without the extra leaves the TextView empty.
			if (extra != null) {
				tv.setText(extra);
			}
			layout.addView(tv);
			setContentView(layout);
		}
	}

	/**
	 * 创建快捷方式
	 */
	void createShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// 指定当前的Activity为快捷方式启动的对象
		shortcutIntent.setClass(this, getClass());
		// 设置一个额外数据的参数，点击快捷方式时通过SHORT_CUT_EXTRAS传递给Activity
		shortcutIntent.putExtra(SHORT_CUT_EXTRAS, "测试的快捷方式");

		// 把初步的Intent包装成一个新的Intent返回给系统
		Intent resultIntent = new Intent();
		resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent); // 快捷方式的动作
		resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "这里随便指定"); // 快捷方式的标题
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.appicon); // 快捷方式的图标
		resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		setResult(RESULT_OK, resultIntent);
	}
}
