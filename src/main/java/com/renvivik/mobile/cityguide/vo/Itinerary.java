/*
 * Holds one user-written travel guide as an ORMLite row with a generated id and display fields.
 * Three more fields live only in memory: a JSON string of comments, a saved flag and a view time.
 * Callers set the comments string, and getComments parses it on demand into JSON objects for
 * display.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DatabaseField;
import com.mobile.core.entity.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 网友旅行攻略实体类
 * 
 */
public class Itinerary {
	@DatabaseField(generatedId = true, unique = true)
	private Integer	id;

	@DatabaseField
	private String	title;

	@DatabaseField
	private String	author;

	@DatabaseField
	private String	publishTime;

	@DatabaseField
	private String	intro;

	@DatabaseField
	private int		commentCount;

	@DatabaseField
	private String	picId;

	@DatabaseField
	private Integer	order;

	// 攻略评论的json串，非数据库字段
	private String	comments;

	/**
	 * Not annotated, so saved and the viewTime below are never stored; a loaded object starts with
	 * false and null.
	 */
	private Boolean	saved	= false;

	private String	viewTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	/**
	 * Parses the stored string again on every call, so each caller gets its own new list; an unset
	 * string gives an empty list, not null.
	 */
	public List<JSONObject> getComments() {
		if (comments == null) {
			return new ArrayList<JSONObject>();
		}
		return JsonUtil.string2JsonObjectList(comments);
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Boolean getSaved() {
		return saved;
	}

	public void setSaved(Boolean saved) {
		this.saved = saved;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

}
