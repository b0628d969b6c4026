/*
 * Holds one ORMLite row of review totals for a place: the overall count and a count for each of
 * five rating levels, from very good to very bad. There are only getters, so the values come from
 * the database.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 点评分布：点评总数及各评分等级的点评数
 * 
 */
public class Rate {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private int		commentCount;

	@DatabaseField
	private int		veryGood;

	@DatabaseField
	private int		good;

	@DatabaseField
	private int		common;

	@DatabaseField
	private int		bad;

	@DatabaseField
	private int		veryBad;

	public Integer getId() {
		return id;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getVeryGood() {
		return veryGood;
	}

	public int getGood() {
		return good;
	}

	public int getCommon() {
		return common;
	}

	public int getBad() {
		return bad;
	}

	public int getVeryBad() {
		return veryBad;
	}

}
