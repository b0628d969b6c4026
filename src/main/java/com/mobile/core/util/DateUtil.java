/*
 * Current time as text: a formatted timestamp from StrUtil, or epoch milliseconds in decimal.
 */
package com.mobile.core.util;

public class DateUtil {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNow() {
		return StrUtil.getTimeStr();
	}

	/**
	 * 当前时间的毫秒数
	 */
	public static String getLongNow() {
		return String.valueOf(System.currentTimeMillis());
	}
}
