/*
 * Contract for an object that can start a city download and supply the Android Context for it.
 */
package com.renvivik.mobile.cityguide.ui.activity.common;

import android.content.Context;

import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;

public interface IDowloadBinding {

	void doDownload(CityDownloadInfo info);
	
	Context getContext();
}
