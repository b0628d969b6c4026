/*
 * Base of the place types: an ORMLite-generated id plus a name and intro, read only through
 * getters by subclasses and callers.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 资源基类（路线、景点、酒店、餐馆共有的字段）
 * 
 */
public class Source {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	name;

	@DatabaseField
	private String	intro;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

}
