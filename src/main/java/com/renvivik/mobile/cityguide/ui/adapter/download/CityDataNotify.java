/*
 * Callback through which a new list of city download entries is pushed to a listener.
 */
package com.renvivik.mobile.cityguide.ui.adapter.download;

import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;

import java.util.List;

public interface CityDataNotify {
	void myNotifyDataSetChanged(List<CityDownloadInfo> downloadInfos);
}
