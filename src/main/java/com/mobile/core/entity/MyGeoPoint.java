/*
 * Immutable pair of latitudeE6 and longitudeE6 integers, set once in the constructor and exposed
 * only through getters.
 */
package com.mobile.core.entity;

/**
 * 地图模型
 */
public class MyGeoPoint {

	private Integer latitudeE6;

	private Integer longitudeE6;

	public Integer getLatitudeE6() {
		return latitudeE6;
	}

	public Integer getLongitudeE6() {
		return longitudeE6;
	}

	/**
	 * 根据经纬度构造一个地图模型
	 * 
	 * @param latitudeE6
	 * @param longitudeE6
	 */
	public MyGeoPoint(Integer latitudeE6, Integer longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

}
