/*
 * Contract for registering a download event for a city; the call returns a boolean outcome.
 */
package com.renvivik.mobile.cityguide.ui.activity.common;

import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;

public interface IDownloadRegister {

	boolean registerEvent(CityDownloadInfo info);
}
