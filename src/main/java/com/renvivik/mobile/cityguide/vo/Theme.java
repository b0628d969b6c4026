/*
 * Maps one sight theme as an ORMLite row: a generated id and a type.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 景点主题
 * 
 */
public class Theme {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	type;

}
