/*
 * Drives one downloadable content pack on the settings screen. The constructor restores the pack's
 * FileInfo from the locally saved log and asks the server for a newer version when needed. It then
 * wires a listener that moves FileInfo through numeric states, resumes the download if it was
 * saved as running, and pushes the shared SettingDownloadInfo to the subclass's refresh handler.
 * FileInfo saves go back to the log through a Handler, and finished downloads are reported to
 * analytics with a speed figure.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.action.download.PhotoDownload;
import com.renvivik.mobile.cityguide.ui.action.impl.DownloadLog2FileAction;
import com.renvivik.mobile.cityguide.ui.action.impl.SettingDownAction;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.ui.entity.SettingDownloadInfo;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.FileInfoObserver;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.IDownload;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * setting页面下载文件的MVC中的Controller
 * 
 */

public abstract class SettingDownloadOperation {
	/**
	 * 设置主体类
	 */
	private SettingDownloadInfo settingDownloadInfo = new SettingDownloadInfo();
	/**
	 * 当前下载类型
	 */
	private ContentType contentType;
	/**
	 * android上下文
	 */
	private Context context;
	/**
	 * 下载开始时间、更新开始时间
	 */
	private static Long startTime = null, updateTime = null;
	/**
	 * 此handler为保存下载文件的log到文件中
	 */
	Handler saveFileInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is built without a Looper argument, so saves posted from any thread are
			// handled one at a time on the thread that created this object.
			FileInfo fileInfo = (FileInfo) msg.obj;
			DownloadLog2FileAction.getInstance().saveData(contentType, fileInfo);
		}
	};
	/**
	 * 父类的构造函数
	 * 
	 * @param contentType
	 *            交互参数
	 */
	public SettingDownloadOperation(Context context, ContentType contentType,
			View viewItem) {
		// contentType and context must be set before initDownloadData, because initFileInfo and
		// the listener read them.
		this.contentType = contentType;
		this.context = context;
		initDownloadData(viewItem);
		// getRefreshHandler is called from this constructor, before a subclass's own field
		// initializers have run, so the subclass must be able to return a handler at this point.
		refreshUI();  				// update UI
	}
	/**
	 * 获取最后需要传到Handler的数据
	 * 
	 * @return
	 */
	public SettingDownloadInfo getSettingDownloadInfo() {
		return settingDownloadInfo;
	}
	/**
	 * 下载必须的元素：如监听器，View等类
	 * 
	 * @param view
	 */
	public void initDownloadData(View view) {
		// FileInfo is built first because the listener and initRun both use it. A version check
		// may already be pending for it by this point.
		FileInfo fileInfo = initFileInfo(settingDownloadInfo); //get data from local configuration file
		settingDownloadInfo.setContentType(contentType);	//下载类型
		settingDownloadInfo.setFileInfo(fileInfo);  // the FileInfo object
		settingDownloadInfo.setDownLoadEvent(createEvent(fileInfo)); // download listener
		settingDownloadInfo.setView(view); // view
		// Runs last so that startDownload receives a SettingDownloadInfo that already holds the
		// view and listener.
		initRun(fileInfo);  // start the download if it was running
	}

	/**
	 * 根据是否已在下载，选择是否开启程序
	 * 
	 * @param fileInfo
	 */
	private void initRun(FileInfo fileInfo) {
		// State 9 is the in-progress state set by onProcessed, so a pack saved mid-download starts
		// again when this object is built.
		if (fileInfo.getState().intValue() == 9) {  // 9: 下载中
			SettingDownAction.startDownload(getSettingDownloadInfo());	
		}
	}

	/**
	 * 从本地获取下载过的文件信息，并写进FileInfo对象如果本地没有下载信息，则到服务器端查询
	 * 
	 * @param setting
	 */
	private FileInfo initFileInfo(SettingDownloadInfo setting) {
		FileInfo fileInfo = new FileInfo();
		
		// The observer sends every save request to the saveFileInfo handler rather than writing
		// the log directly.
		FileInfoObserver fileObs = new FileInfoObserver(fileInfo) {

			@Override
			public void saveFileInfo(FileInfo fi) {
				Message msg = new Message();
				msg.obj = fi;
				SettingDownloadOperation.this.saveFileInfo.sendMessage(msg);
			}

		};
		fileInfo.addObserver(fileObs);
		
		IData data = DownloadLog2FileAction.getInstance().getData(contentType); // read local info
		if (data != null) {
			String json = data.getString();
			if (!TextUtils.isEmpty(json)) {
				JsonUtil.toBean(json, fileInfo);
				// A restored record triggers a version check only when it is complete (ratio 100)
				// or has a known length; otherwise its saved state is kept without contacting the
				// server.
				if (fileInfo.getRatio().intValue() == 100 || fileInfo.getLength() != null) {
					checkUpdate(fileInfo);
				}
			} else {
				// No saved record, or an empty one, sends the blank FileInfo straight to a version
				// check.
				checkUpdate(fileInfo);
			}
		} else {
			checkUpdate(fileInfo);
		}
		return fileInfo;
	}

	private void refreshUI() {// 调用getRefreshHandler().sendMessage刷新界面
		Message msg = new Message();
		msg.obj = getSettingDownloadInfo();
		getRefreshHandler().sendMessage(msg);
	}
	/**
	 * 创建下载监听器
	 * 
	 * @param fileInfo
	 * @return
	 */
	private IDownload.IDownLoadEvent createEvent(final FileInfo fileInfo) {
		IDownload.IDownLoadEvent downloadEvent = new IDownload.IDownLoadEvent() {
			@Override
			public void onSuccessed() {
				// Photo packs need no unpacking and are marked done (state 3) at ratio 100 at
				// once. Other packs are handed to SettingDownAction.doUnzip with the refresh
				// handler.
				if (contentType.getDownload() instanceof PhotoDownload) {
					fileInfo.setState(3);
					fileInfo.setUpdateTime(DateUtil.getNow());
					fileInfo.setRatio(100);
				} else {
					doUnzip(fileInfo);
				}
				refreshUI();

				markDowloadSpeed(fileInfo);
			}

			@Override
			public void onProcessed(Integer ratio) {
				// State 9 marks the pack as downloading; SettingsHelp shows it with the pause icon
				// and progress text.
				fileInfo.setState(9);
				fileInfo.setRatio(ratio);
				refreshUI();
			}

			@Override
			public void onPaused(Integer ratio) {
				// Pause is state 1. It also logs an interrupt analytics event tagged wifi or gprs
				// according to AppUtil.isWifi.
				fileInfo.setState(1);
				fileInfo.setRatio(ratio);
				refreshUI();
				String net = "wifi";
				if (!AppUtil.isWifi(context)) {
					net = "gprs";
				}
				Map<String, String> data = new HashMap<String, String>();
				data.put("timeout", "timeout");
				data.put("network", net);
				MobclickAgent.onEvent(context, "interrupt", data);
			}

			@Override
			public void onFailed(Integer ratio) {
				// State -1 marks failure, which SettingsHelp shows with the retry icon.
				fileInfo.setState(-1);
				fileInfo.setRatio(ratio);
				refreshUI();
			}

			@Override
			public void onStarted(Integer ratio) {
				// State 5 marks a download that is starting.
				fileInfo.setState(5);
				fileInfo.setRatio(ratio);
				refreshUI();
			}
		};
		return downloadEvent;
	}

	/**
	 * The subclass supplies the handler that receives the SettingDownloadInfo in msg.obj on every
	 * UI refresh.
	 */
	public abstract Handler getRefreshHandler();

	/***
	 * 统计下载速度
	 * 
	 * @param fileInfo
	 */
	private void markDowloadSpeed(FileInfo fileInfo) {
		// updateTime takes precedence over startTime and marks the event as an update. With
		// neither set, start stays 0 and nothing is reported.
		Long start = 0L;
		boolean isUpdate = false;
		if (startTime != null) {
			start = startTime;
		}
		if (updateTime != null) {
			start = updateTime;
			isUpdate = true;
		}
		if (start.intValue() != 0) {
			// Example: a length of 5000000 over 20 seconds gives speed 250000, which is sent as
			// log10, about 5.4.
			Long useTime = (System.currentTimeMillis() - start) / 1000;
			int length = Integer.parseInt(fileInfo.getLength());
			int speed = length / useTime.intValue();
			String eventId = "download";
			if (isUpdate)
				eventId = "update";

			Map<String, String> data = new HashMap<String, String>();
			data.put("city", TempContent.getCityId().toString());
			data.put("speed", Double.toString(Math.log10(speed)));
			// The event id is "download_" or "update_" followed by contentType.name().
			MobclickAgent.onEvent(context, eventId + "_" + contentType.name(), data);
		}

	}
	private void checkUpdate(final FileInfo fileInfo) {
		// The check is made against the pack's current version, passed as the last argument.
		contentType.getDownload().checkVersion(new IDataEvent<FileInfo>() {
			@Override
			public void onProcessFinish(int what, FileInfo result) {
				// 若最新版本和上次报错版本不同，则设置为可更新，否则不做处理
				if (result != null) {
					// A server version is accepted only if it differs from both the current
					// version and the recorded error version. For example, with current 3 and
					// error version 4, server version 4 is ignored, while server version 5 keeps 3
					// as the old version and sets state 8 (update available).
					if (fileInfo.getErrVersion().intValue() != result.getVersion().intValue()
							&& fileInfo.getVersion().intValue() != result.getVersion().intValue()) {
						fileInfo.setOldVersion(fileInfo.getVersion());
						fileInfo.setVersion(result.getVersion());
						fileInfo.setFileName(result.getFileName());
						fileInfo.setUrl(result.getUrl());
						fileInfo.setLength(result.getLength());
						fileInfo.setTotalSize(result.getTotalSize());
						fileInfo.setState(8);
						refreshUI();
					}
				} else {
					// With no server result, a pack that has an update time is shown as done
					// (state 3); any other pack keeps its state.
					if (fileInfo.getUpdateTime() != null) {
						fileInfo.setState(3);
					}
					refreshUI();
				}
			}
		}, fileInfo.getVersion());
	}

	private void doUnzip(FileInfo fileInfo) {
		SettingDownAction.doUnzip(getSettingDownloadInfo(), getRefreshHandler());
	}

}
