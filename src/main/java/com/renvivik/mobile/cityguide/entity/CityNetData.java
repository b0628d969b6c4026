/*
 * Plain data holder for one city entry, with a getter and setter per field and a derived index
 * letter.
 */
package com.renvivik.mobile.cityguide.entity;

/**
 * 城市列表中一个城市（城市指南应用）的信息
 * 
 */
public class CityNetData {
	private int		id;

	private String	name;

	// 应用包名后缀，如guiyang33
	private String	code;

	// 安装包下载地址
	private String	url;

	private String	icon;

	private String	pinYin;

	private boolean	inchina;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public boolean isInchina() {
		return inchina;
	}

	public void setInchina(boolean inchina) {
		this.inchina = inchina;
	}

	/**
	 * 索引用的拼音首字母（大写）
	 */
	public String getTname() {
		// First character upper-cased, e.g. pinYin "guiyang" gives "G"; a null or empty pinYin
		// throws, and BeanUtils.describe reports this as a property named tname.
		return pinYin.substring(0, 1).toUpperCase();
	}

}
