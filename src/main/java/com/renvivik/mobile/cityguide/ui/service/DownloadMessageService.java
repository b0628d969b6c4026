/*
 * Bound service that runs city package downloads with one Handler per city; clients reach it
 * through DownloadMessageBinder. doDownload stores the caller's listener under a key built from
 * the city id and name, then posts a Download or Pause message to that city's handler. Each
 * handler owns a FileBpDownload and forwards its callbacks to whichever listener is registered
 * under the key at that moment. This lets registerDownloadEvent swap listeners without restarting
 * a download. The no-argument Handler binds to the Looper of the thread that calls doDownload
 * first for a key.
 */
package com.renvivik.mobile.cityguide.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renvivik.mobile.cityguide.ui.action.download.FileBpDownload;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;
import com.mobile.core.http.IDownload.IDownLoadEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadMessageService extends Service {
	private static final int Pause = 0;
	private static final int Download = 1;
	
	// 定义binder对象
	private final IBinder myBinder = new DownloadMessageBinder();

	private Map<String,IDownLoadEvent> downloaders = new ConcurrentHashMap<String, IDownLoadEvent>();	

	private Map<String,DownloadHandler> downloadHandlers = new ConcurrentHashMap<String, DownloadMessageService.DownloadHandler>();
	
	// 返回一个Binder对象
	@Override
	public IBinder onBind(final Intent intent) {
		return this.myBinder;
	}

	/**
	 * Builds a key such as "12,Beijing". It throws if allCitys has no entry for the id.
	 */
	private String getUniqueId(Integer cityId) {
		return cityId + "," + CityListAction.allCitys.get(cityId).getName();
	}
	/**
	 * Replaces the listener for a running download without sending any message.
	 */
	public void registerDownloadEvent(CityDownloadInfo cityDownloadInfo) {
		String key = getUniqueId(cityDownloadInfo.getCityId());
		downloaders.put(key, cityDownloadInfo.getDownLoadEvent());
	}
	
	public void doDownload(CityDownloadInfo cityDownloadInfo) {
		String key = getUniqueId(cityDownloadInfo.getCityId());
		downloaders.put(key, cityDownloadInfo.getDownLoadEvent());
		Message msg = new Message();
		msg.obj = cityDownloadInfo;
		msg.what = Download;
		// 正在下载时再次触发则暂停
		if (cityDownloadInfo.getFileInfo().getState() == 1) {
			msg.what = Pause;
		}
		// The handler is reused per key, so a Pause reaches the same FileBpDownload that started
		// the download.
		DownloadHandler downloadHandler = downloadHandlers.get(key);
		if (downloadHandler == null) {
			downloadHandler = new DownloadHandler();
			downloadHandlers.put(key, downloadHandler);
		}
		downloadHandler.sendMessage(msg);
	}

	public class DownloadMessageBinder extends Binder {
		public DownloadMessageService getService() {
			// 返回当前对象DownloadMessageService,这样我们就可在客户端调用Service的公共方法了
			return DownloadMessageService.this;
		}
	}

	public class DownloadHandler extends Handler {
		FileBpDownload fileBpDownload = null;

		@Override
		public void handleMessage(final Message msg) {
			final CityDownloadInfo cityDownloadInfo = (CityDownloadInfo) msg.obj;

			// 停止
			if (msg.what == Pause && fileBpDownload != null) {
				fileBpDownload.pauseDownload();
				// Clearing the downloader makes the next Download build a fresh FileBpDownload.
				fileBpDownload = null;
			}

			if (msg.what == Download) {
				// A Download arriving while a downloader exists calls doDownload again on that
				// same object.
				if (fileBpDownload == null)
					fileBpDownload = new FileBpDownload();
				final String key = getUniqueId(cityDownloadInfo.getCityId());
				fileBpDownload.setFileInfo(cityDownloadInfo.getFileInfo());
				fileBpDownload.doDownload(new IDownLoadEvent() {
					@Override
					public void onSuccessed() {
						// The listener is looked up when each callback fires, so events go to the
						// most recently registered listener.
						if (downloaders.containsKey(key))
							downloaders.get(key).onSuccessed();
					}

					@Override
					public void onProcessed(Integer ratio) {
						if (downloaders.containsKey(key))
							downloaders.get(key).onProcessed(ratio);
					}

					@Override
					public void onPaused(Integer ratio) {
						if (downloaders.containsKey(key))
							downloaders.get(key).onPaused(ratio);
					}

					@Override
					public void onFailed(Integer ratio) {
						if (downloaders.containsKey(key))
							downloaders.get(key).onFailed(ratio);
					}

					@Override
					public void onStarted(Integer ratio) {
						if (downloaders.containsKey(key))
							downloaders.get(key).onStarted(ratio);
					}
				});
			}
		}
	}
}
