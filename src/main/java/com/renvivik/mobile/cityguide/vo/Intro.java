/*
 * Maps one city introduction section to an ORMLite row with a generated id, title, catalog,
 * content and order, tied to its city; callers can read only the title and content.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 城市介绍（背景、交通、吃、玩）
 * 
 */
public class Intro {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	title;

	@DatabaseField
	private String	catalog;

	@DatabaseField
	private String	content;

	@DatabaseField
	private Integer	order;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.City	city;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
