/*
 * Holds one city row for ORMLite: country and city names, two pairs of float coordinates, four
 * per-city counts and a collection of Intro rows. ORMLite fills the annotated fields when a city
 * is queried and writes them back when it is saved. The getters and setters only pass values
 * through.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

/**
 * 城市实体类
 * 
 */
public class City {
	/**
	 * The database generates this on insert. It is an Integer, so a City that has not been created
	 * yet holds null rather than 0.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private Integer		id;

	@DatabaseField
	private String		countryEName;

	@DatabaseField
	private String		countryName;

	@DatabaseField
	private String		eName;

	/**
	 * These coordinates are primitive floats, so a City built in code without setting them holds
	 * 0.0.
	 */
	@DatabaseField
	private float		gLat;

	@DatabaseField
	private float		gLon;

	@DatabaseField
	private float		lat;

	@DatabaseField
	private float		lon;

	@DatabaseField
	private String		name;

	/**
	 * The count fields are Integer and can be null, so unboxing one into an int, as in arithmetic,
	 * throws NullPointerException.
	 */
	@DatabaseField
	private Integer		hotelCount;

	@DatabaseField
	private Integer		sightCount;

	@DatabaseField
	private Integer		merchantCount;

	@DatabaseField
	private Integer		lineCount;

	/**
	 * ORMLite fills this from Intro rows whose City field holds this id. It is not eager, so each
	 * iteration queries the database, and it stays null on a City not read through a DAO.
	 */
	@ForeignCollectionField
	private ForeignCollection<Intro>	intros;

	public ForeignCollection<Intro> getIntros() {
		return intros;
	}

	public void setIntros(ForeignCollection<Intro> intros) {
		this.intros = intros;
	}

	public Integer getHotelCount() {
		return hotelCount;
	}

	public void setHotelCount(Integer hotelCount) {
		this.hotelCount = hotelCount;
	}

	public Integer getSightCount() {
		return sightCount;
	}

	public void setSightCount(Integer sightCount) {
		this.sightCount = sightCount;
	}

	public Integer getMerchantCount() {
		return merchantCount;
	}

	public void setMerchantCount(Integer merchantCount) {
		this.merchantCount = merchantCount;
	}

	public Integer getLineCount() {
		return lineCount;
	}

	public void setLineCount(Integer lineCount) {
		this.lineCount = lineCount;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCountryEName() {
		return countryEName;
	}

	public void setCountryEName(String countryEName) {
		this.countryEName = countryEName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public float getgLat() {
		return gLat;
	}

	public void setgLat(float gLat) {
		this.gLat = gLat;
	}

	public float getgLon() {
		return gLon;
	}

	public void setgLon(float gLon) {
		this.gLon = gLon;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
