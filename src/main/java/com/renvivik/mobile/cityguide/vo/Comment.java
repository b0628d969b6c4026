/*
 * ORMLite entity for a review, with optional foreign references to a sight, hotel, merchant or
 * itinerary. isDraft carries no DatabaseField annotation, so it is not stored in the table.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 点评实体类（景点、酒店、餐馆、攻略的点评）
 * 
 */
public class Comment {
	@DatabaseField(generatedId = true, unique = true)
	private int		id;

	@DatabaseField
	private String	title;

	@DatabaseField
	private String	content;

	@DatabaseField
	private String	wDate;

	@DatabaseField
	private String	nickname;

	/**
	 * Overall score of the review.
	 */
	@DatabaseField
	private float	score;

	/**
	 * foreignAutoCreate makes ORMLite insert a referenced sight that has no id yet when this
	 * comment is created; the same holds for the three references below.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Sight		sight;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Hotel		hotel;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Merchant	merchant;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Itinerary	itinerary;

	/**
	 * 本地草稿的类型（hotel、sight、merchant），非草稿为null
	 */
	public String isDraft;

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

	public String getwDate() {
		return wDate;
	}

	public void setwDate(String wDate) {
		this.wDate = wDate;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

}
