/*
 * Base list adapter whose city download entries are replaced wholesale through CityDataNotify;
 * subclasses supply the row views.
 */
package com.renvivik.mobile.cityguide.ui.adapter.download;

import android.widget.BaseAdapter;

import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCityListViewAdapter extends BaseAdapter implements
		CityDataNotify {

	private List<CityDownloadInfo> downloadInfos = new ArrayList<CityDownloadInfo>();

	boolean isInit = false;
	
	/**
	 * The first call only stores the list without notifying. Each later call also asks the list to
	 * redraw.
	 */
	@Override
	public void myNotifyDataSetChanged( List<CityDownloadInfo> downloadInfos) {
		setDownloadInfos(downloadInfos);
		if(isInit)
		     notifyDataSetChanged();
		isInit=true;
	}

	public void setDownloadInfos(List<CityDownloadInfo> downloadInfos) {
		this.downloadInfos = downloadInfos;
	}

	public List<CityDownloadInfo> getDownloadInfos() {
		return downloadInfos;
	}

	@Override
	public int getCount() {
		return downloadInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
