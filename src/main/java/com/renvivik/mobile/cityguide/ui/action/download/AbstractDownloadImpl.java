/*
 * Base for IDownload implementations that holds the FileInfo set by callers, which subclasses read
 * back while downloading.
 */
package com.renvivik.mobile.cityguide.ui.action.download;

import com.mobile.core.entity.FileInfo;
import com.mobile.core.http.IDownload;

public abstract class AbstractDownloadImpl implements IDownload {

	private FileInfo fileInfo;
	
	public FileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

}
