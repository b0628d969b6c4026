/*
 * ORMLite link rows between hotels and categories. foreignAutoCreate inserts a referenced hotel or
 * category that has no id when the link row is created.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 酒店和类别对应关系
 * 
 */
public class HotelCategory {
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Hotel hotel;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Category category;

}
