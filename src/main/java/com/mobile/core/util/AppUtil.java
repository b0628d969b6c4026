/*
 * Static helpers for app state kept in the default SharedPreferences (login string, map data, last
 * seen version, install UUID), network status from ConnectivityManager, and device and version
 * strings. Methods without a Context parameter use StaticContent.CONTEXT, so it must be set before
 * they are called.
 */
package com.mobile.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.mobile.core.entity.StaticContent;
import com.renvivik.framework.util.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 应用信息：登录数据、网络状态、版本、设备
 */
public class AppUtil {

	static final String KEY_LOGIN = "app_login_data";
	static final String KEY_MAP = "app_map_data";
	static final String KEY_VERSION = "app_last_version";
	static final String KEY_UUID = "app_uuid";

	/**
	 * 登录数据 "用户Id|昵称|..."，未登录时为null
	 */
	public static String getLoginData() {
		return SharedUtil.getPreferStr(StaticContent.CONTEXT, KEY_LOGIN);
	}

	public static void putLoginData(String data) {
		SharedUtil.setPreferStr(StaticContent.CONTEXT, KEY_LOGIN, data);
	}

	public static void delLoginData() {
		SharedUtil.delPrefer(StaticContent.CONTEXT, KEY_LOGIN);
	}

	public static String getMapData() {
		String data = SharedUtil.getPreferStr(StaticContent.CONTEXT, KEY_MAP);
		// Missing map data comes back as an empty string, unlike getLoginData, which returns null.
		return data == null ? "" : data;
	}

	public static void putMapData(String data) {
		SharedUtil.setPreferStr(StaticContent.CONTEXT, KEY_MAP, data);
	}

	public static boolean checkNetWork() {
		return checkNetWork(StaticContent.CONTEXT);
	}

	public static boolean checkNetWork(Context ctx) {
		NetworkInfo info = getNetworkInfo(ctx);
		// With no active network the info is null and the result is false.
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		return isWifi(StaticContent.CONTEXT);
	}

	public static boolean isWifi(Context ctx) {
		NetworkInfo info = getNetworkInfo(ctx);
		// Only the active network's type is compared, not whether it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getNetworkInfo(Context ctx) {
		return ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static String getVersion() {
		return Tools.getLocalVerName(StaticContent.CONTEXT);
	}

	/**
	 * 版本更新后（或首次安装）第一次运行
	 */
	public static boolean isFirstRunSinceUpdate() {
		String version = getVersion();
		// Compares against the version saved by the previous call; a first install has nothing
		// saved and also differs.
		if (version.equals(SharedUtil.getPreferStr(StaticContent.CONTEXT, KEY_VERSION))) {
			return false;
		}
		// Saving here means true is returned once per version: a second call in the same run
		// returns false.
		SharedUtil.setPreferStr(StaticContent.CONTEXT, KEY_VERSION, version);
		return true;
	}

	/**
	 * 本次安装的唯一标识
	 */
	public static String getUUID() {
		String uuid = SharedUtil.getPreferStr(StaticContent.CONTEXT, KEY_UUID);
		// Generated on first request and persisted, so later calls return the same value until app
		// data is cleared.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			SharedUtil.setPreferStr(StaticContent.CONTEXT, KEY_UUID, uuid);
		}
		return uuid;
	}

	public static String getPhoneInfo() {
		// Phone type and OS release joined with " Android ", also used by crashAppString.
		return Tools.getPhoneType() + " Android " + Build.VERSION.RELEASE;
	}

	public static String getPhoneAllInfo() {
		// Comma-separated name:value pairs for model, brand, release, SDK level and app version.
		return "Model:" + Build.MODEL + ",Brand:" + Build.BRAND + ",Android:" + Build.VERSION.RELEASE
				+ ",SDK:" + Build.VERSION.SDK_INT + ",Version:" + getVersion();
	}

	/**
	 * 崩溃后重启时上报的应用信息
	 */
	public static Map<String, String> crashAppString() {
		// Exactly two entries, version and phone.
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", getVersion());
		map.put("phone", getPhoneInfo());
		return map;
	}
}
