/*
 * Plain in-memory holder for a review draft; nothing here reads or writes the saved format.
 */
package com.renvivik.mobile.cityguide.vo;

/**
 * 点评草稿，保存格式：id/;name/;title/;content/;rate/;date/;trip
 * 
 */
public class DraftBean {
	private int		id;

	private String	name;

	private String	title;

	private String	content;

	// 评分，逗号分隔，第一项为总评分
	private String	rate;

	private float	score;

	private String	date;

	// 酒店点评的旅行类型（10至70，0为其它）
	private String	trip;

	// hotel、sight、merchant
	private String	type;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTrip() {
		return trip;
	}

	public void setTrip(String trip) {
		this.trip = trip;
	}

	/**
	 * type has only a setter in this class.
	 */
	public void setType(String type) {
		this.type = type;
	}

}
