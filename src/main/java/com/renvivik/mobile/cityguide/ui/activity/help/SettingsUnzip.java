/*
 * Processes a downloaded content file according to the kind of download its content type carries,
 * then records it in the download log and hands control to the subclass through sucessCallBack.
 * start() picks the path: map tiles are either moved to the OSM path or unzipped into a
 * BaiduMapSdk folder, depending on MapHelper.isBaiDu(), and comment downloads are unzipped into
 * TempContent.APP_FILE. Unzip results come back through IDataEvent callbacks rather than return
 * values, so the log entry and callback happen when those callbacks fire.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.os.Environment;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.download.CommentDownload;
import com.renvivik.mobile.cityguide.ui.action.download.MapTitleDownload;
import com.renvivik.mobile.cityguide.ui.action.impl.DownloadLogAction;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.ui.entity.IZip4Thread;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.DateUtil;
import com.mobile.core.util.FileUtil;

import java.io.File;

public abstract class SettingsUnzip {

	/**
	 * Static, so every instance shares one holder, fetched once when the class is loaded.
	 */
	private static IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();
	IZip4Thread zipUtil = Plugin.getZip4Thread();
	private FileInfo fileInfo;
	private DownloadLogAction downloadLog;
	private ContentType contentType;

	public SettingsUnzip(FileInfo fileInfo, ContentType contentType) {
		this.fileInfo = fileInfo;
		downloadLog = DownloadLogAction.getInstance();
		this.contentType = contentType;
	}

	/**
	 * The update time is set before saving so the log entry stores the new time, and the subclass
	 * callback runs last, after the log is written.
	 */
	private void sucessUnzip() {
		this.fileInfo.setUpdateTime(DateUtil.getNow());
		downloadLog.saveData(contentType, fileInfo);
		sucessCallBack();
	}

	/**
	 * No extraction happens here: the downloaded file at dir plus fileName is renamed to the full
	 * OSM path.
	 */
	private void unzipForeignMap() {
		FileUtil.renameTo(fileInfo.getDir() + fileInfo.getFileName(),
				MapHelper.getOsmFullPath());
		sucessUnzip();
	}

	private void unzipBaiduMap() {

		zipUtil.unZip(new IDataEvent<String>() {
			public void onProcessFinish(int what, String result) {
				// Only result code 0 counts as success; any other code writes no log entry and
				// never calls sucessCallBack.
				if (what == 0) {
					sucessUnzip();
				}
			}
		}, fileInfo.getDir() + fileInfo.getFileName(), Environment
				.getExternalStorageDirectory() + "/BaiduMapSdk/", "Mapdata"

		);
	}

	/**
	 * Reads the whole file as one SQL string and passes it to dataAction.updateData; the outcome
	 * arrives in the callback below.
	 */
	public void unzipComment4Sql(final String oneFileName) {
		String sql = FileUtil.file2String(new File(oneFileName));

		dataAction.updateData(new IDataEvent<Boolean>() {

			@Override
			public void onProcessFinish(int what, Boolean result) {
				if (result)
					FileUtil.delete(oneFileName);
				// On failure the file is kept with an "_err" suffix, the failed version is
				// remembered as errVersion, and the version rolls back to the old one before
				// logging.
				if (!result) {
					FileUtil.renameTo(oneFileName, oneFileName + "_err");
					fileInfo.setErrVersion(fileInfo.getVersion());
					fileInfo.setVersion(fileInfo.getOldVersion());
				}

				// Runs on both outcomes, so the log and callback fire even after a failed update.
				sucessUnzip();
			}
		}, sql);
	}

	private void unzipComment() {
		zipUtil.unZip(new IDataEvent<String>() {
			public void onProcessFinish(int what, String result) {

				// Only a result containing ".sqlite" finishes the step, and fileName becomes the
				// part after the last slash, e.g. "/data/app/x.sqlite" gives "x.sqlite"; other
				// results are ignored.
				if (result.indexOf(".sqlite") >= 0) {
					fileInfo.setFileName(result.substring(result
							.lastIndexOf("/") + 1));
					sucessUnzip();
				}

			}
		}, fileInfo.getDir() + fileInfo.getFileName(), TempContent.APP_FILE, "");
	}

	public abstract void sucessCallBack();

	/**
	 * If the download is neither a MapTitleDownload nor a CommentDownload, no branch runs and
	 * sucessCallBack is never called.
	 */
	public void start() {

		if (!MapHelper.isBaiDu()
				&& contentType.getDownload() instanceof MapTitleDownload) {
			unzipForeignMap();
		} else if (MapHelper.isBaiDu()
				&& contentType.getDownload() instanceof MapTitleDownload) {
			unzipBaiduMap();
		} else if (contentType.getDownload() instanceof CommentDownload) {
			unzipComment();
		}

	}
}
