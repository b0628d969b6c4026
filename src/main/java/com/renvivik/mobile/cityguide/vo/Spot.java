/*
 * Models one stop of a route as an ORMLite row: its name, contact details, day and order within
 * the route, a status, two pairs of coordinates and a picture id. Each stop points to its route
 * through a foreign key and to its place through resource_id. The in-memory truePosition is set by
 * callers, so that only stops with status 0 are numbered for display.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 路线上的站点
 * 
 */
public class Spot {
	/**
	 * As a primitive, an unsaved stop has id 0, which ORMLite treats as not yet generated and
	 * fills on insert.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private int		id;

	@DatabaseField
	private String	name;

	@DatabaseField
	private String	intro;

	@DatabaseField
	private String	address;

	@DatabaseField
	private String	telephone;

	/**
	 * The day and order fields place the stop within the route. Status decides whether it takes
	 * part in the numbering, so a skipped stop keeps its order but gets no number.
	 */
	@DatabaseField
	private int		day;

	@DatabaseField
	private int		order;

	// 0为有效站点，参与编号
	@DatabaseField
	private int		status;

	@DatabaseField
	private float	lat;

	@DatabaseField
	private float	lon;

	@DatabaseField
	private float	gLat;

	@DatabaseField
	private float	gLon;

	@DatabaseField
	private String	picId;

	// 站点对应资源的sourceindex.id
	@DatabaseField
	private Integer	resource_id;

	/**
	 * On insert, a route object without an id is first created through ORMLite's own DAO.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Line	line;

	// 有效站点的序号，非数据库字段
	private int		truePosition;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getPicId() {
		return picId;
	}

	public Integer getResource_id() {
		return resource_id;
	}

	public int getTruePosition() {
		return truePosition;
	}

	public void setTruePosition(int truePosition) {
		this.truePosition = truePosition;
	}

}
