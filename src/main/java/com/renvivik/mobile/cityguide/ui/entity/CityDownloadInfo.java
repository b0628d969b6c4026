/*
 * Holds a city id, the download-event callback for that city and its FileInfo, as one mutable
 * bundle for a single city's download.
 */
package com.renvivik.mobile.cityguide.ui.entity;

import com.mobile.core.entity.FileInfo;
import com.mobile.core.http.IDownload;

public class CityDownloadInfo {

    private Integer cityId;
    private IDownload.IDownLoadEvent downLoadEvent;

    public IDownload.IDownLoadEvent getDownLoadEvent() {
        return downLoadEvent;
    }

    public void setDownLoadEvent(IDownload.IDownLoadEvent downLoadEvent) {
        this.downLoadEvent = downLoadEvent;
    }

    /**
     * Starts as a fresh FileInfo, so getFileInfo is non-null until setFileInfo(null) is called.
     */
    private FileInfo fileInfo = new FileInfo();

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

}
