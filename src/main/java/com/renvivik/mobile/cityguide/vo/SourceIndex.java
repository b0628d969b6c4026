/*
 * Stores one searchable summary row per place, or per filter word, so that lists, keyword search
 * and filters read a single table. A row carries its source table and id, map positions,
 * comma-separated type and facility names, price and rating figures, and user state. Filter words
 * are rows with order 0, so list queries can tell them apart from real places. Callers change only
 * the id, table, name, saved, viewed and viewTime fields; the rest is read as loaded.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 资源索引：列表、搜索、过滤用的资源汇总（景点、酒店、餐馆、路线），
 * 以及过滤词汇（主题、风味、类别、设施，order为0）
 * 
 */
public class SourceIndex {
	/**
	 * This generated key belongs to the index row itself. It is separate from id, which points
	 * into the table named by tableName, so a place is identified by that pair.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private Integer	indexId;

	// 资源表中的id
	@DatabaseField
	private Integer	id;

	@DatabaseField
	private String	tableName;

	@DatabaseField
	private String	name;

	@DatabaseField
	private String	eName;

	// 排名，过滤词汇为0
	@DatabaseField
	private Integer	order;

	@DatabaseField
	private float	lat;

	@DatabaseField
	private float	lon;

	@DatabaseField
	private float	gLat;

	@DatabaseField
	private float	gLon;

	// 所属区域location.id
	@DatabaseField
	private Integer	locationId;

	// 类别、风味或主题名称，逗号分隔
	@DatabaseField
	private String	typeNames;

	// 酒店设施名称，逗号分隔
	@DatabaseField
	private String	facilities;

	@DatabaseField
	private float	minPrice;

	@DatabaseField
	private float	maxPrice;

	@DatabaseField
	private int		price;

	@DatabaseField
	private boolean	fakePrice;

	@DatabaseField
	private String	currency;

	@DatabaseField
	private int		commentCount;

	@DatabaseField
	private float	score;

	@DatabaseField
	private int		star;

	@DatabaseField
	private String	duration;

	@DatabaseField
	private String	picId;

	/**
	 * Unlike on Itinerary, saved, viewed and viewTime are stored columns here. The setters change
	 * only this object until it is written back.
	 */
	@DatabaseField
	private boolean	saved;

	@DatabaseField
	private boolean	viewed;

	// 浏览时间（毫秒数）
	@DatabaseField
	private String	viewTime;

	public Integer getIndexId() {
		return indexId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrder() {
		return order;
	}

	public float getLat() {
		return lat;
	}

	public float getLon() {
		return lon;
	}

	public float getgLat() {
		return gLat;
	}

	public float getgLon() {
		return gLon;
	}

	public String getTypeNames() {
		return typeNames;
	}

	public String getFacilities() {
		return facilities;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public int getPrice() {
		return price;
	}

	public boolean isFakePrice() {
		return fakePrice;
	}

	public String getCurrency() {
		return currency;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public float getScore() {
		return score;
	}

	public int getStar() {
		return star;
	}

	public String getDuration() {
		return duration;
	}

	public String getPicId() {
		return picId;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

}
