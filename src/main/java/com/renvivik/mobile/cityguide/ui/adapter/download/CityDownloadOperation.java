/*
 * Builds one download entry per city id, restoring each file's state from the saved download log.
 * It wires download callbacks that update the entry and ask a listener to redraw. Construction
 * loads the entries and re-registers any download left in progress. initDownloadAdapter must then
 * attach the listener before any callback posts to refreshHandler, which calls it. Progress
 * updates are throttled to one redraw per second, while start, pause, failure and success redraw
 * at once.
 */
package com.renvivik.mobile.cityguide.ui.adapter.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renvivik.mobile.cityguide.entity.CityNetData;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.activity.common.IDownloadRegister;
import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.FileInfoObserver;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.http.IDownload;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CityDownloadOperation {

	private IDownloadRegister downloadRegister;


	// 用来延迟刷新listview
	private long lastUpdatedTime = 0;
	/**
	 * Minimum milliseconds between progress-driven redraws.
	 */
	private static final int UPDATE_GAP = 1000;

	protected List<CityDownloadInfo> downloadInfosFromDB = new ArrayList<CityDownloadInfo>();

	public CityDownloadOperation(List<Integer> cityIds,
			IDownloadRegister downloadRegister) {
		this.downloadRegister = downloadRegister;
		initDownloadData(cityIds);
	}
	/**
	 * Empty hook for subclasses, run only after a throttled progress redraw.
	 */
	protected void refreshUI() {
		
	}
	public List<CityDownloadInfo> getDownloadInfosFromDB() {
		return downloadInfosFromDB;
	}

	private CityDataNotify cityDataLister;

	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes only from onProcessed. With the last redraw at t=0, progress at
			// t=500 is dropped, and progress at t=1200 redraws and resets the timer.
			if (msg.what==1) {
			    //如果系统毫秒-上次下载去过一秒
				if (System.currentTimeMillis() - lastUpdatedTime > UPDATE_GAP) {
					cityDataLister.myNotifyDataSetChanged(downloadInfosFromDB);
					refreshUI();
					lastUpdatedTime = System.currentTimeMillis();
				}
			} else{
				cityDataLister.myNotifyDataSetChanged(downloadInfosFromDB);;
			}
		}
	};

	/**
	 * 根据下载进度进行UI更新
	 * 
	 * 
	 */
	private IDownload.IDownLoadEvent createEvent(final Integer cityId,
			final FileInfo fileInfo) {
		IDownload.IDownLoadEvent downloadEvent = new IDownload.IDownLoadEvent() {
			@Override
			public void onSuccessed() {
				MobclickAgent.onEvent(StaticContent.CONTEXT, "app_download");
				fileInfo.setState(DownloadStatus.download_install);
				fileInfo.setRatio(100);
				refreshHandler.sendEmptyMessage(0);
			}

			@Override
			public void onProcessed(Integer ratio) {
				// download_pause marks a running download, so progress and start both set it.
				fileInfo.setState(DownloadStatus.download_pause);
				fileInfo.setRatio(ratio);
				refreshHandler.sendEmptyMessage(1);
			}

			@Override
			public void onPaused(Integer ratio) {
				fileInfo.setState(DownloadStatus.download);
				fileInfo.setRatio(ratio);
				refreshHandler.sendEmptyMessage(0);
			}

			// A ratio of zero or less keeps the previously stored progress instead of overwriting
			// it.
			@Override
			public void onFailed(Integer ratio) {
				fileInfo.setState(DownloadStatus.download_retry);
				if (ratio>0) {
					fileInfo.setRatio(ratio);
				}
				refreshHandler.sendEmptyMessage(0);
			}

			@Override
			public void onStarted(Integer ratio) {
				fileInfo.setState(DownloadStatus.download_pause);
				fileInfo.setRatio(ratio);
				refreshHandler.sendEmptyMessage(0);
			}
		};
		return downloadEvent;
	}

	/**
	 * 初始化下载信息东西 （自定义数据）
	 * 
	 */
	public void initDownloadData(List<Integer> cityIds) {

		List<IData> dList = CityListAction.getInstance().getDownLog();

		for (int i = 0; i < cityIds.size(); i++) {
			
			final int cityId = cityIds.get(i);

			final CityDownloadInfo downloadInfo = new CityDownloadInfo();

			final FileInfo fileInfo = initFileInfo(cityId, dList);

			downloadInfo.setFileInfo(fileInfo);
			downloadInfo.setCityId(cityId);
			downloadInfo.setDownLoadEvent(createEvent(cityId, fileInfo));

			downloadInfosFromDB.add(downloadInfo);
			
			// An entry saved as still downloading is handed to the register; if it is not
			// accepted, the entry is reset to the not-started state and saved.
			if (fileInfo.getState() == DownloadStatus.download_pause) {
				boolean isReg = downloadRegister.registerEvent(downloadInfo);
				if (isReg == false) {
					fileInfo.setState(DownloadStatus.download);
					CityListAction.getInstance().saveApkData(cityId, fileInfo);
				}
			}
		}
	}

	/**
	 * 初始化下载适配器
	 * 
	 */
	public void initDownloadAdapter(CityDataNotify cityDataLister) {
		this.cityDataLister = cityDataLister;
		cityDataLister.myNotifyDataSetChanged( downloadInfosFromDB);
	}

	private FileInfo initFileInfo(final int cityId, List<IData> dList) {
		CityNetData cityNetData = CityListAction.allCitys.get(cityId);
		FileInfo fileInfo = new FileInfo();
		for (IData data : dList) {
			// Log keys must parse as integers; the first matching record is decoded into fileInfo,
			// and any later duplicates are ignored.
			if (cityId == Integer.parseInt(data.getKey())) {
				JsonUtil.toBean(data.getString(), fileInfo);
				break;
			}
		}
		// The observer writes the file info back to the download log under this city id.
		FileInfoObserver fileObs = new FileInfoObserver(fileInfo) {

			@Override
			public void saveFileInfo(FileInfo fileInfo) {
				CityListAction.getInstance().saveApkData(cityId, fileInfo);
			}
		};
		fileInfo.addObserver(fileObs);
		// Location and name always come from the current city data and replace any stored values;
		// for example, id 12 gives CityGuide_12.apk under APK_PATH.
		fileInfo.setDir(TempContent.APK_PATH);
		fileInfo.setUrl(cityNetData.getUrl());
		fileInfo.setFileName("CityGuide_" + cityNetData.getId() + ".apk");
		return fileInfo;
	}
}
