/*
 * Adds one stored ticket price string to the shared place fields, readable through its getter.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 景点实体类
 * 
 */
public class Sight extends Resource {
	@DatabaseField
	private String	ticketprice;

	public String getTicketprice() {
		return ticketprice;
	}

}
