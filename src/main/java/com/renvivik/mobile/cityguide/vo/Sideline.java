/*
 * Stores one Sideline row for ORMLite: a generated id, eight floats in X/Y pairs for gLat, gLon,
 * lat and lon, and a foreign reference to its Line. Line.sidelines is filled from the rows whose
 * line field holds that Line's id, and Line.getSideLineList copies them once.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

public class Sideline {
	@DatabaseField(generatedId = true, unique = true)
	private int			id;

	/**
	 * The coordinate fields are primitive floats, so any value never set reads as 0.0.
	 */
	@DatabaseField
	private float		gLatX;

	@DatabaseField
	private float		gLatY;

	@DatabaseField
	private float		gLonX;

	@DatabaseField
	private float		gLonY;

	@DatabaseField
	private float		latX;

	@DatabaseField
	private float		latY;

	@DatabaseField
	private float		lonX;

	@DatabaseField
	private float		lonY;

	/**
	 * Saving a Sideline whose Line has no id yet makes ORMLite insert the Line first. When read
	 * back, the Line holds only its id until it is refreshed.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Line			line;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getgLatX() {
		return gLatX;
	}

	public void setgLatX(float gLatX) {
		this.gLatX = gLatX;
	}

	public float getgLatY() {
		return gLatY;
	}

	public void setgLatY(float gLatY) {
		this.gLatY = gLatY;
	}

	public float getgLonX() {
		return gLonX;
	}

	public void setgLonX(float gLonX) {
		this.gLonX = gLonX;
	}

	public float getgLonY() {
		return gLonY;
	}

	public void setgLonY(float gLonY) {
		this.gLonY = gLonY;
	}

	public float getLatX() {
		return latX;
	}

	public void setLatX(float latX) {
		this.latX = latX;
	}

	public float getLatY() {
		return latY;
	}

	public void setLatY(float latY) {
		this.latY = latY;
	}

	public float getLonX() {
		return lonX;
	}

	public void setLonX(float lonX) {
		this.lonX = lonX;
	}

	public float getLonY() {
		return lonY;
	}

	public void setLonY(float lonY) {
		this.lonY = lonY;
	}

	public com.renvivik.mobile.cityguide.vo.Line getLine() {
		return line;
	}

	public void setLine(com.renvivik.mobile.cityguide.vo.Line line) {
		this.line = line;
	}

}
