/*
 * Adds the fields that sights, hotels and restaurants share to the id, name and intro it inherits.
 * This includes a foreign rating summary row; ORMLite also maps the inherited annotated fields
 * into each subclass table.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 景点、酒店、餐馆共有的字段
 * 
 */
public class Resource extends Source {
	@DatabaseField
	private String	eName;

	@DatabaseField
	private String	address;

	@DatabaseField
	private String	telephone;

	@DatabaseField
	private String	website;

	@DatabaseField
	private Integer	order;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private Rate	rate;

	public String geteName() {
		return eName;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getWebsite() {
		return website;
	}

	public Integer getOrder() {
		return order;
	}

	public Rate getRate() {
		return rate;
	}

}
