/*
 * Bundles what one download entry needs: its content type, the file details, the download event
 * callback and the view that shows it.
 */
package com.renvivik.mobile.cityguide.ui.entity;

import android.view.View;

import com.mobile.core.entity.FileInfo;
import com.mobile.core.http.IDownload;

public class SettingDownloadInfo {

    private ContentType contentType;
    private FileInfo fileInfo;
    private IDownload.IDownLoadEvent downLoadEvent;
    /**
     * Holding the view keeps it reachable for as long as this entry is.
     */
    private View view;

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public IDownload.IDownLoadEvent getDownLoadEvent() {
        return downLoadEvent;
    }

    public void setDownLoadEvent(IDownload.IDownLoadEvent downLoadEvent) {
        this.downLoadEvent = downLoadEvent;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

}
