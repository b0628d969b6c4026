/*
 * Thin wrappers over SharedPreferences for string, int and boolean values. Overloads without a
 * file name use the context's default preferences; the prefName overloads use a private named
 * file. Every write calls commit, which stores synchronously and blocks the caller until done.
 */
package com.mobile.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences读写，未指定文件名时用应用的默认文件
 */
public class SharedUtil {

	@SuppressWarnings("deprecation")
	private static SharedPreferences getPrefer(Context con) {
		return PreferenceManager.getDefaultSharedPreferences(con);
	}

	public static void setPreferStr(Context con, String key, String value) {
		getPrefer(con).edit().putString(key, value).commit();
	}

	public static String getPreferStr(Context con, String key) {
		// A missing key returns null, which AppUtil relies on to detect first use.
		return getPrefer(con).getString(key, null);
	}

	public static void setPreferStr(Context con, String prefName, String key, String value) {
		con.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getPreferStr(Context con, String prefName, String key) {
		return con.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static int getPreferInt(Context con, String key, int defValue) {
		return getPrefer(con).getInt(key, defValue);
	}

	public static void setPreferInt(Context con, String key, int value) {
		getPrefer(con).edit().putInt(key, value).commit();
	}

	public static boolean getPreferBool(Context con, String key, boolean defValue) {
		return getPrefer(con).getBoolean(key, defValue);
	}

	public static void setPreferBool(Context con, String key, boolean value) {
		getPrefer(con).edit().putBoolean(key, value).commit();
	}

	public static void delPrefer(Context con, String key) {
		// Removing a key that is not present changes nothing.
		getPrefer(con).edit().remove(key).commit();
	}
}
