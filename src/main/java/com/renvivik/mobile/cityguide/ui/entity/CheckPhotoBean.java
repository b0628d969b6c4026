/*
 * Holds the parsed photo-check response. ImageUtil reads urlTemplate from it and fills the three
 * placeholders to build each photo's download URL.
 */
package com.renvivik.mobile.cityguide.ui.entity;

import java.util.Map;

/**
 * 照片更新检查的返回结果（只取照片分类和下载地址模板）
 * 
 */
public class CheckPhotoBean {

	// 分类名 -> 照片文件名，如pics
	private Map<String, String[]> category;

	// 含${cityId}、${category}、${filename}的下载地址
	private String urlTemplate;

	public Map<String, String[]> getCategory() {
		return category;
	}

	public void setCategory(Map<String, String[]> category) {
		this.category = category;
	}

	public String getUrlTemplate() {
		return urlTemplate;
	}

	public void setUrlTemplate(String urlTemplate) {
		this.urlTemplate = urlTemplate;
	}

}
