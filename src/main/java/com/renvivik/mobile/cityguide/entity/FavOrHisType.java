/*
 * Two list kinds, each with a lookup key string: FAV maps to saved and HIS to viewed.
 */
package com.renvivik.mobile.cityguide.entity;

/**
 * 收藏或浏览历史，searchkey为SourceIndex中对应的字段名
 * 
 */
public enum FavOrHisType {
	FAV("saved"),

	HIS("viewed");

	private String searchkey;

	private FavOrHisType(String searchkey) {
		this.searchkey = searchkey;
	}

	public String getSearchkey() {
		return searchkey;
	}
}
