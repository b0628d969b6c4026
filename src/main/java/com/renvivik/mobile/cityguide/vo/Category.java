/*
 * ORMLite entity for a hotel category: a generated id and a type text.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 酒店类别
 * 
 */
public class Category {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	type;

}
