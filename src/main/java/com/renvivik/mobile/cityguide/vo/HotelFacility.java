/*
 * Links one hotel to one facility in an ORMLite table, storing each side as a foreign id.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 酒店和设施对应关系
 * 
 */
public class HotelFacility {
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Hotel hotel;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Facility facility;

}
