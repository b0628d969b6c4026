/*
 * Mutable display state for one update entry: status, progress ratio out of max, text, image and
 * title.
 */
package com.renvivik.mobile.cityguide.ui.entity;

/**
 * 更新类型显示
 * 
 */
public class DownloadInfo {

    public int status = -1;
    public int ratio = 0;
    public int max = 100;
    public String txt="检查更新中";
    public int img;
    public int pid;

    public String title;
}
