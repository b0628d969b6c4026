/*
 * Lists the kinds of guide data and filter groups the app works with. Each constant carries a
 * display label. Constants that map to stored data also carry a table name and a value class. A
 * table name can be turned back into its constant through get, which reads a map filled once when
 * the enum loads.
 */
package com.renvivik.mobile.cityguide.entity;

import com.renvivik.mobile.cityguide.vo.Category;
import com.renvivik.mobile.cityguide.vo.Facility;
import com.renvivik.mobile.cityguide.vo.Flavor;
import com.renvivik.mobile.cityguide.vo.Hotel;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.Merchant;
import com.renvivik.mobile.cityguide.vo.Sight;
import com.renvivik.mobile.cityguide.vo.Theme;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据实体类
 * 
 */
public enum EntityType {
	LINE("线路", "line", Line.class),
	ITINERARY("攻略", "itinerary", Itinerary.class),
	MERCHANT_PRICE("餐馆价格"), 
	
	HOTEL_PRICE("酒店价格"), 
	
	LOCATION("位置选定"),
	
	CURRENT("当前"),
	
	MERCHANT("餐馆","merchant",Merchant.class),
	SIGHT("景点", "sight", Sight.class),	
	HOTEL("酒店", "hotel", Hotel.class),
	
	CATEGORY("酒店类别", "category", Category.class),
	FACILITY("酒店设施", "facility", Facility.class),
	FLAVOR("餐厅风味", "flavor", Flavor.class),
	THEME("景点主题", "theme", Theme.class),
	ALL("全部 "),
	AREA("各区", "location"),
	
	MAP("地图");


	/**
	 * Keyed by table name. The constants built without one all use the null key, so each replaces
	 * the one before and the null entry ends as MAP.
	 */
	private static final Map<String, EntityType> lookup = new HashMap<String, EntityType>();
	
	public static EntityType get(String tableName) {
		return lookup.get(tableName);
	}

	static {
		// Runs once at class load, after every constant exists, so a later setTableName call does
		// not change what get returns.
		for (EntityType et : EnumSet.allOf(EntityType.class))
			lookup.put(et.getTableName(), et);
	}

	private String desc;
	private String tableName;
	private Class<?> clazz;

	private EntityType(String desc) {
		this.desc = desc;
	}

	private EntityType(String desc, String tableName) {
		this.desc = desc;
		this.tableName = tableName;
	}

	private EntityType(String desc, String tableName, Class<?> clazz) {
		this.desc = desc;
		this.tableName = tableName;
		this.clazz = clazz;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}
}
