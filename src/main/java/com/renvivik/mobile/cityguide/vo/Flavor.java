/*
 * ORMLite entity for a restaurant flavour: a generated id and a type text.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 餐厅风味
 * 
 */
public class Flavor {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	type;

}
