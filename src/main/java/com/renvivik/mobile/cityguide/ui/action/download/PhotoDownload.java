/*
 * Downloads many pictures one by one instead of a single file. checkVersion keeps the raw reply in
 * memory and in shared preferences, then builds a FileInfo with version, total size and picture
 * count. doDownload expands that saved reply into picture URLs and submits one task per picture to
 * a single-thread executor, resuming from the stored photo index. pauseDownload stops the executor
 * and clears a flag so running tasks stop reporting. doDownload depends on checkVersion having
 * saved a reply beforehand.
 */
package com.renvivik.mobile.cityguide.ui.action.download;

import android.text.TextUtils;

import com.renvivik.framework.util.HttpUtil;
import com.renvivik.framework.util.JsonHelper;
import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.entity.CheckPhotoBean;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.IDownload;
import com.mobile.core.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class PhotoDownload extends AbstractDownloadImpl {
	
	private String mResult;
	private ExecutorService service;
	private IDownload.IDownLoadEvent downLoadEvent;
	/**
	 * Cleared by pauseDownload; a task already running still writes its file but skips the
	 * progress and success reports.
	 */
	private boolean isRun;
	
	@Override
	public void checkVersion(final IDataEvent<FileInfo> dataEvent, final int nowVersion) {
		Plugin.getHttp4CityGuide().checkPhoto(new IDataEvent<String>() {
			public void onProcessFinish(int what, String result) {
				FileInfo fileInfo = new FileInfo();
				try {
					if(TextUtils.isEmpty(result)){
						dataEvent.onProcessFinish(what, null);
						return;
					}
					// Saved before the version comparison, so even an unchanged version refreshes
					// the list that doDownload later reads.
					saveResult(result);
					JSONObject jsonObj = new JSONObject(result);
					int newVersionId = Integer.valueOf(jsonObj.getString("version"));
					if (nowVersion == newVersionId) {
						dataEvent.onProcessFinish(what, null);// version same
						return;
					}
					Integer filesize = Math.abs(Integer.valueOf(jsonObj.getString("TotalSize")));
					fileInfo.setVersion(newVersionId);
					fileInfo.setLength(String.valueOf(filesize));
					fileInfo.setTotalSize(getDownPhotoList(result).size());
					fileInfo.setUrl(jsonObj.getString("urlTemplate"));
				} catch (Exception e) {
					e.printStackTrace();
					fileInfo = null;
				}
				dataEvent.onProcessFinish(what, fileInfo);
			}
		}, Integer.toString(nowVersion));
	}
	
	@Override
	public void doDownload(final IDownload.IDownLoadEvent doEvent) {
		this.isRun = true;
		this.downLoadEvent = doEvent;
		// mResult is null in a new instance, and then the list is rebuilt from the copy saved in
		// preferences.
		final ArrayList<HashMap<String, String>> listDownUrl = getDownPhotoList(mResult);// get the picture'url list
		final int max = listDownUrl.size();
		if (max != 0) {
			final int listId = getFileInfo().getPhotoId();// get the position of the picture'list
			// photoId holds the last finished index, so 9 with 10 pictures means all are done.
			// Index 0 counts as not started, and the loop begins at listId itself, so a resume
			// fetches the last finished picture again.
			if(listId > 0 && listId+1 == max) {
				downLoadEvent.onSuccessed();
			} else {
				if(service == null || service.isShutdown()) {
					// One worker thread keeps the pictures in list order, so photoId only moves
					// forward.
					service = Executors.newFixedThreadPool(1);
				}
				final HttpUtil httpUtil = new HttpUtil();
				for (int i = listId; i<max; i++) {
					final int id = i;
					service.submit(new Runnable() {
						public void run() {
							HashMap<String, String> map = listDownUrl.get(id);
							String url =  map.get("url");// one picture'url
							// Files go under the app folder, then the city id, then the type, e.g.
							// pics/.
							String path = TempContent.APP_FILE+TempContent.getCityId()+"/"+map.get("type")+"/";
							int rs = httpUtil.downFile(url, path, null);
							if(rs == 0) {
								getFileInfo().setFileName(Tools.getFileName(url));
								// Progress counts pictures, not bytes: with 8 pictures, finishing
								// index 3 gives (3+1)/8*100 = 50, and only the last index reaches
								// 100 and success.
								float rate = (id+1f)/max * 100;// percentage of pictures downloaded so far
								getFileInfo().setPhotoId(id);
								if(isRun) {
									downLoadEvent.onProcessed((int)rate);
									if((int)rate == 100) {
										downLoadEvent.onSuccessed();
									}
								}
							} else if(rs == -2) {
								downLoadEvent.onFailed(getFileInfo().getRatio());
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void pauseDownload() {
		this.isRun = false;
		if(service!=null && !service.isShutdown()) {
			// shutdownNow drops queued pictures; the next doDownload creates a new executor
			// because this one is shut down.
			service.shutdownNow();
		}
		downLoadEvent.onPaused(getFileInfo().getRatio());
	}
	
	private void saveResult(String result) {
		mResult = result;
		SharedUtil.setPreferStr(StaticContent.CONTEXT, "photo_updata_json", "photo_updata_json", result);
	}

	/**
	 * Builds one map per picture in the pics category by filling the cityId, category and filename
	 * placeholders of the URL template. A parse error returns whatever was built so far, possibly
	 * an empty list.
	 */
	public ArrayList<HashMap<String, String>> getDownPhotoList(String result) {
		if(result == null) {// fall back to the saved check result
			result = SharedUtil.getPreferStr(StaticContent.CONTEXT, "photo_updata_json", "photo_updata_json");
		}
		ArrayList<HashMap<String, String>> listDownUrl = new ArrayList<HashMap<String, String>>();
		if(!TextUtils.isEmpty(result)) {
			try {
				CheckPhotoBean photoBean= JsonHelper.fromJsonToType(result, new TypeReference<CheckPhotoBean>() {});
				String type = "pics";
				if(photoBean.getCategory() != null) {
					String[] pList = photoBean.getCategory().get(type);
					for(int i=0;i<pList.length;i++) {
						String url = photoBean.getUrlTemplate().trim();
						url = url.replace("${cityId}", TempContent.getCityId().toString());
						url = url.replace("${category}", type.trim());
						url = url.replace("${filename}", pList[i].trim());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("url", url);
						map.put("type", type);
						listDownUrl.add(map);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return listDownUrl;
	}
}
