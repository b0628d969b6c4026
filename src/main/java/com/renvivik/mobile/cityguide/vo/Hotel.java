/*
 * Extends Resource with hotel columns: a channel string, a float price range, a star rating, two
 * flags, phone text, and collections of HotelCategory and HotelFacility rows. ORMLite maps each
 * annotated field to a column, and the accessors pass values through unchanged.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

/**
 * 酒店实体类
 * 
 */
public class Hotel extends Resource {
	@DatabaseField
	private String channel;

	@DatabaseField
	private float	maxPrice;

	@DatabaseField
	private float	minPrice;

	@DatabaseField
	private Integer	star;

	/**
	 * Both collections are lazy, so ORMLite queries the child table each time one is iterated.
	 * They stay null on a Hotel built in code rather than read through a DAO.
	 */
	@ForeignCollectionField
	private ForeignCollection<HotelCategory>	categorys;

	@ForeignCollectionField
	private ForeignCollection<HotelFacility>	facilities;

	@DatabaseField
	private boolean fakePrice;

	@DatabaseField
	private String truephone;

	@DatabaseField
	private boolean ctripbooking;


	public boolean isCtripbooking()
	{
		return ctripbooking;
	}

	public void setCtripbooking(boolean ctripbooking)
	{
		this.ctripbooking = ctripbooking;
	}

	public String getTruephone()
	{
		return truephone;
	}

	public void setTruephone(String truephone)
	{
		this.truephone = truephone;
	}

	public boolean isFakePrice()
	{
		return fakePrice;
	}

	public void setFakePrice(boolean fakePrice)
	{
		this.fakePrice = fakePrice;
	}

	public ForeignCollection<HotelCategory> getCategorys() {
		return categorys;
	}

	public void setCategorys(ForeignCollection<HotelCategory> categorys) {
		this.categorys = categorys;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * The price is stored as a float but returned widened to double, so only float precision
	 * survives. For example, 0.1f reads back as about 0.10000000149.
	 */
	public double getMaxPrice()
	{
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice)
	{
		this.maxPrice = maxPrice;
	}

	public double getMinPrice()
	{
		return minPrice;
	}

	public void setMinPrice(float minPrice)
	{
		this.minPrice = minPrice;
	}
	public Integer getStar() {
		return star;
	}

	public void setStar(Integer star) {
		this.star = star;
	}

	public ForeignCollection<HotelFacility> getFacilities()
	{
		return facilities;
	}

	public void setFacilities(ForeignCollection<HotelFacility> facilities) {
		this.facilities = facilities;
	}

}
