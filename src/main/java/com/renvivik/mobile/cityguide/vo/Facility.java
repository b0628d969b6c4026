/*
 * ORMLite entity for a hotel facility: a generated id and a type text.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 酒店设施
 * 
 */
public class Facility {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	type;

}
