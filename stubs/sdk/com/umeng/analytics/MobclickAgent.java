// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an analytics service that can't be had.
// It records nothing remote: events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event) {
		Log.d(TAG, event);
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
		Log.d(TAG, event + " " + values);
	}

	public static void onEventBegin(Context context, String event, String label) {
		Log.d(TAG, "begin " + event + " " + label);
	}

	public static void onEventEnd(Context context, String event, String label) {
		Log.d(TAG, "end " + event + " " + label);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, error);
	}

	public static void updateOnlineConfig(Context context) {
	}
}
