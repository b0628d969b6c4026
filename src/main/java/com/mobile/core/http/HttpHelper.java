/*
 * Connectivity check that delegates to AppUtil using the application context.
 */
package com.mobile.core.http;

import com.mobile.core.util.AppUtil;

public class HttpHelper {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNet() {
		return AppUtil.checkNetWork();
	}
}
