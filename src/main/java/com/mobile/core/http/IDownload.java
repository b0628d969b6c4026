/*
 * Contract for a resumable download: set the FileInfo, start with an IDownLoadEvent listener,
 * pause, and check a version for a photo id through an IDataEvent.
 */
package com.mobile.core.http;

import com.mobile.core.entity.FileInfo;
import com.mobile.core.event.IDataEvent;

public interface IDownload {


	public void checkVersion(IDataEvent<FileInfo> dataEvent,int photoId);

	/**
	 * 设置文件下载对象
	 */
	public void setFileInfo(FileInfo fileInfo);

	/**
	 * 开始下载
	 */
	public void doDownload(IDownLoadEvent processEvent);

	/**
	 * 暂停下载
	 */
	public void pauseDownload();
	
	public static interface IDownLoadEvent {

		public void onStarted(Integer fileLen);

		public void onProcessed(Integer ratio);

		public void onSuccessed();

		public void onPaused(Integer ratio);

		public void onFailed(Integer fileCursor);

	}
}
