/*
 * Runs a settings resource download through the download object of its ContentType. After the
 * download, SettingsUnzip, started here, unzips the file and completion is reported on a Handler.
 * The FileInfo inside SettingDownloadInfo holds the state and is handed to the downloader before
 * each start or pause.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import android.os.Handler;
import android.os.Message;

import com.renvivik.mobile.cityguide.ui.activity.help.SettingsUnzip;
import com.renvivik.mobile.cityguide.ui.entity.SettingDownloadInfo;
import com.mobile.core.util.DateUtil;

public class SettingDownAction {

	public static void doUnzip(final SettingDownloadInfo settingInfo,final Handler handler){
		// The state is set to 4 before the unzip thread starts, so the FileInfo already shows it
		// while unzipping runs.
		settingInfo.getFileInfo().setState(4);
		//开始文件解压缩
		SettingsUnzip settingsUnzip=new SettingsUnzip(settingInfo.getFileInfo(),settingInfo.getContentType()){
			@Override
			public void sucessCallBack() {
				//成功以后更改FileInfo->state为3(下载完毕)
				settingInfo.getFileInfo().setState(3);

				//记录时间
				settingInfo.getFileInfo().setUpdateTime(DateUtil.getNow());

				// The ratio is forced to 100 and the whole settingInfo is posted in msg.obj, so
				// handler must be non-null.
				settingInfo.getFileInfo().setRatio(100);
				Message msg = new Message();
				msg.obj = settingInfo;
				handler.sendMessage(msg);
			}};
		settingsUnzip.start();
	}

	public static void doDownload(final SettingDownloadInfo settingInfo){
		// The downloader gets this FileInfo first, so the pause or download acts on it. When the
		// state is 9 this call pauses instead of starting a download.
		settingInfo.getContentType().getDownload().setFileInfo(settingInfo.getFileInfo());
		if(settingInfo.getFileInfo().getState() == 9){
			settingInfo.getContentType().getDownload().pauseDownload();
		}else{
			settingInfo.getContentType().getDownload().doDownload(settingInfo.getDownLoadEvent());
		}
	}

	/**开始下载资源文件*/
	public static void startDownload(final SettingDownloadInfo settingInfo){
		settingInfo.getContentType().getDownload().setFileInfo(settingInfo.getFileInfo());
		settingInfo.getContentType().getDownload().doDownload(settingInfo.getDownLoadEvent());
	}
	/**暂停下载资源文件*/
	public static void pauseDownload(final SettingDownloadInfo settingInfo){
		// Does nothing unless the state is 9.
		if(settingInfo.getFileInfo().getState() == 9){
			settingInfo.getContentType().getDownload().setFileInfo(settingInfo.getFileInfo());
			settingInfo.getContentType().getDownload().pauseDownload();
		}
	}
}
