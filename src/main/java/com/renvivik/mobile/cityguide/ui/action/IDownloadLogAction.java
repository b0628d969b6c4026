/*
 * Contract for storing and reading download progress records for each content type, with reads
 * delivered through an Android Handler instead of being returned.
 */
package com.renvivik.mobile.cityguide.ui.action;

import android.os.Handler;

import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.mobile.core.entity.FileInfo;

public interface IDownloadLogAction {
	
	public void saveData(ContentType type, FileInfo fileInfo);
	
	public void getData(ContentType type, Handler handler);
	
	public void getDownloadDataList(Handler handler);
}
