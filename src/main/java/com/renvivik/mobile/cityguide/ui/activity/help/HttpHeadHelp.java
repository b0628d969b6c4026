/*
 * Builds the custom HTTP request headers sent with server calls: app version, current city id,
 * device id and info, and package name, plus a user id header only when login data is present.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpHeadHelp {
	
	/**
	 * 获取Http请求头
	 * @return
	 */
	public static Map<String, String> getHeaderData() {
		Map<String, String> headerData = new HashMap<String, String>();
		headerData.put("X-App-Id", "CityGuide Android "+AppUtil.getVersion());
		headerData.put("X-City-Id", TempContent.getCityId().toString());
		headerData.put("X-Device-Id", AppUtil.getUUID());
		headerData.put("X-Device-Info", AppUtil.getPhoneInfo());
		String loginData = AppUtil.getLoginData();
		if (loginData!=null && loginData.length()>0) {
			// Login data is pipe-separated and only its first field is used, with every "_lp_"
			// removed, so "_lp_42|token" gives user id "42".
			String[] data = loginData.split("\\|");
			headerData.put("X-App-UserId", data[0].replace("_lp_", ""));
		}
		headerData.put("X-App-Bundle", StaticContent.CONTEXT.getPackageName());
		return headerData;
	}
}
