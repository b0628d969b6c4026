/*
 * Resumable single-file download: doDownload runs the transfer on a new HandlerThread, using the
 * URL, directory and name of the FileInfo set earlier, and reports through the caller's event.
 * Subclasses supply the version check and use result2FileInfo to turn a JSON reply into the
 * FileInfo to download next. The base checkVersion does nothing, so this class alone never answers
 * a version check.
 */
package com.renvivik.mobile.cityguide.ui.action.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.holder.CityGuideHttpCallBack;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.IDownload;
import com.mobile.core.http.IHttpCallBack;
import com.mobile.core.http.impl.BreakPointDownload;

import org.json.JSONObject;

public class FileBpDownload extends AbstractDownloadImpl{
	
	/**
	 * Anonymous subclass so the breakpoint downloader sends the city guide's HTTP header callback.
	 */
	BreakPointDownload bpDownload = new BreakPointDownload(){

		@Override
		public IHttpCallBack getHttpHeadeCallBack() {
			return new CityGuideHttpCallBack();
		}
	};
	
	@Override
	public void checkVersion(IDataEvent<FileInfo> dataEvent, int version) {

	}

	@Override
	public void doDownload(final IDownload.IDownLoadEvent downLoadEvent) {
		HandlerThread thread = new HandlerThread("breakpoint download ");
		thread.start();
		// The handler is bound to the new thread's looper, so the single message sent below runs
		// the whole download off the caller's thread.
		Handler handler = new Handler(thread.getLooper()) {
			public void handleMessage(Message msg) {
				FileInfo fi = getFileInfo();
				bpDownload.setDownLoadEvent(downLoadEvent);
				downLoadEvent.onStarted(fi.getRatio());
				try {
					// With an empty URL nothing is fetched, but onStarted has already fired and
					// the looper still quits.
					if (fi.getUrl() != null && !"".equals(fi.getUrl())) {
						if(fi.getDir()==null||fi.getDir().length()==0)
						{
							// An empty directory falls back to the app file folder; the target
							// path is the directory and file name joined with no separator added.
							fi.setDir(TempContent.APP_FILE);
						}
						Long length = bpDownload.getLength(fi.getUrl(), fi.getDir() + fi.getFileName());
						if (length != null) {
							fi.setLength(length.toString());
						}
						bpDownload.beginDownload(fi.getUrl(), fi.getDir() + fi.getFileName(), length);
					}
				} catch (Exception e) {
					e.printStackTrace();
					downLoadEvent.onFailed(0);
				}
				// Quitting after the one message ends the thread, so each doDownload call uses one
				// short-lived thread.
				getLooper().quit();
			}
		};
		handler.sendEmptyMessage(0);
	}
	
	protected FileInfo result2FileInfo(String result,int versionId) {
		FileInfo fileInfo = new FileInfo();
		try {
			if (result.length() == 0) {
				fileInfo = null;
			} else {
				JSONObject jsonObj = new JSONObject(result);
				String filePath = jsonObj.getString("FilePath");
				// The name is the text after the last slash, cut at the question mark, e.g.
				// a/b/map.zip?v=3 gives map.zip.
				String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.contains("?") ? filePath.indexOf("?") : filePath.length());
				int newVersionId = Integer.valueOf(jsonObj.getString("Version"));
				// Null means no update: an empty reply, the same version, or any parse failure.
				if (versionId == newVersionId) {
					fileInfo = null;// version same
				} else {
					fileInfo.setVersion(newVersionId);
					// The simple class name is appended, e.g. map.zip from CommentDownload is
					// saved as map.zipCommentDownload, which keeps each kind's file apart.
					fileInfo.setFileName(fileName+getClass().getSimpleName());
					fileInfo.setUrl(filePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileInfo = null;
		}
		return fileInfo;
	}

	@Override
	public void pauseDownload() {
		bpDownload.pauseDownload();
	}

}
