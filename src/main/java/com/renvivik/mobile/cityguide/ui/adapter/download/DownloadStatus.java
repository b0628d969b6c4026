package com.renvivik.mobile.cityguide.ui.adapter.download;

/**
 * Names describe the button to show, not the stage: download_pause means a download is running.
 * All values are distinct, and retry is -1.
 */
public interface DownloadStatus {
	
	  int download = 0;
	// 下载中
	  int download_pause = 1;
	// 下载完毕
	  int done = 3;
	// 解压中
	  int UNZIP = 4;
	// 重新下载
	  int download_retry = -1;
	// 开始下载
	  int DOWNLOAD_START = 5;
	// 检测中
	  int DOWNLOAD_CHECK = 6;
	// 空
	  int DOWNLOAD_NULL = 7;
	// 最新下载
	  int DOWNLOAD_NEW = 8;
	// 正在下载
	  int DOWNLOAD_NOW = 9;
	// 开始安装
	  int download_install = 2;

}
