/*
 * Stores one ORMLite row with a generated id, an int type, a date, and foreign references to a
 * Sight, Hotel, Merchant and Line. The class does not check that type agrees with which reference
 * is set, so callers decide both.
 */
package com.renvivik.mobile.cityguide.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class SaveRecent {
	/**
	 * The id is a primitive int, so 0 marks a row not yet created, and ORMLite sets the real value
	 * on insert.
	 */
	@DatabaseField(generatedId = true, unique = true)
	private int		id;

	@DatabaseField
	private int		type;

	@DatabaseField(dataType = DataType.DATE)
	private Date	wDate;

	/**
	 * Each reference column stores only the referenced object's id. When read back, ORMLite fills
	 * just that id unless the object is refreshed. With foreignAutoCreate, an unsaved referenced
	 * object is inserted first.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Sight			sight;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Hotel			hotel;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Merchant			merchant;

	@DatabaseField(foreign = true, foreignAutoCreate = true)
	private com.renvivik.mobile.cityguide.vo.Line				line;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getwDate() {
		return wDate;
	}

	public void setwDate(Date wDate) {
		this.wDate = wDate;
	}

	public com.renvivik.mobile.cityguide.vo.Sight getSight() {
		return sight;
	}

	public void setSight(com.renvivik.mobile.cityguide.vo.Sight sight) {
		this.sight = sight;
	}

	public com.renvivik.mobile.cityguide.vo.Hotel getHotel() {
		return hotel;
	}

	public void setHotel(com.renvivik.mobile.cityguide.vo.Hotel hotel) {
		this.hotel = hotel;
	}

	public com.renvivik.mobile.cityguide.vo.Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(com.renvivik.mobile.cityguide.vo.Merchant merchant) {
		this.merchant = merchant;
	}

	public com.renvivik.mobile.cityguide.vo.Line getLine() {
		return line;
	}

	public void setLine(com.renvivik.mobile.cityguide.vo.Line line) {
		this.line = line;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
