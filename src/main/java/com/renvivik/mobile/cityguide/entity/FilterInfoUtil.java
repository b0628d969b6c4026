/*
 * Builds FilterInfo conditions for the list queries: tag matches by prefix or after a comma,
 * viewed or saved flags, and price bounds. It can also turn a group of tag conditions back into a
 * display string.
 */
package com.renvivik.mobile.cityguide.entity;

import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.entity.OperatorType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * FilterInfo 工具类
 * 
 */
public class FilterInfoUtil {
	/**
	 * 根据sourceIndex构建FilterInfo
	 * 
	 * @param index
	 * @return
	 */
	public static FilterInfo getInstance(SourceIndex index) {

		String fieldName = "typeNames";

		// 表名和字段名除FACILITY表的typeName字段名为facilities, 其他表都一致
		if (index.getTableName().equals(EntityType.FACILITY.getTableName())) {
			fieldName = "facilities";
		}

		// LIKE with a trailing wildcard keeps rows whose field starts with the name; for example,
		// the name Wifi gives the pattern Wifi%.
		FilterInfo fi = new FilterInfo(fieldName,
				OperatorType.LIKE, index.getName() + "%");

		return fi;
	}
	
	public static FilterInfo getInstanceDot(SourceIndex index) {

		String fieldName = "typeNames";

		// 表名和字段名除FACILITY表的typeName字段名为facilities, 其他表都一致
		if (index.getTableName().equals(EntityType.FACILITY.getTableName())) {
			fieldName = "facilities";
		}

		// The leading %, lets the name match as a later entry of a comma-separated list. The name
		// Wifi gives %,Wifi%, which matches Park,Wifi but not a field that begins with Wifi.
		FilterInfo fi = new FilterInfo(fieldName,
				OperatorType.LIKE,"%,"+  index.getName() + "%");

		return fi;
	}

	/**
	 * Each value must be a String whose last character is dropped. The trimmed values are joined
	 * with commas in the map's iteration order, so Wifi% and Park% give Wifi,Park.
	 */
	public static String getFilterNameByType(Map<String, FilterInfo> map) {
		if (map == null) {
			return null;
		} else {
			Set<String> keySet = map.keySet();
			StringBuffer totalValue = new StringBuffer();
			for (String key : keySet) {
				String value = (String) map.get(key).getValue();
				value = value.substring(0, value.length()-1);//将最后的%去掉
				totalValue.append(value);
				totalValue.append(",");
			}
			String s = null;
			try {
				// On an empty map the buffer is empty, substring(0, -1) throws, and the catch
				// leaves the result null.
				s = totalValue.substring(0,totalValue.length()-1).toString();
			}catch (Exception e){
				
			}
			return s;
		}
	}

	/**
	 * 根据FavOrHisType和EntityType 构建浏览历史或者收藏夹 过滤条件
	 * 
	 * @param favOrHisType
	 * @param entityType
	 * @return
	 */
	public static Map<EntityType, Map<String, FilterInfo>> getViewedOrSavedFilters(
			FavOrHisType favOrHisType,EntityType entityType) {

		Map<EntityType, Map<String, FilterInfo>> filters = new HashMap<EntityType, Map<String, FilterInfo>>();

		// A single EQ true condition on the field named by favOrHisType, stored under its toString
		// key in the same nested shape TempContent uses for its filters.
		FilterInfo filterInfo = new FilterInfo(favOrHisType.getSearchkey(),
				OperatorType.EQ, true);

		Map<String, FilterInfo> filterMap = new HashMap<String, FilterInfo>();
		filterMap.put(filterInfo.toString(), filterInfo);
		filters.put(entityType, filterMap);
		return filters;
	}

	/**
	 * 构建price过滤条件
	 * 
	 * @param price
	 * @return
	 */
	public static FilterInfo getMaxPrice(String price) {

		String fieldName = "maxPrice";

		// Keeps rows whose upper price is at least the given value. If it is paired with
		// getMinPrice on the same value, only ranges that contain that price remain.
		FilterInfo fi = new FilterInfo(fieldName,
				OperatorType.GE, price);

		return fi;
	}

	/**
	 * 构建price过滤条件
	 * 
	 * @param price
	 * @return
	 */
	public static FilterInfo getMinPrice(String price) {

		String fieldName = "minPrice";

		FilterInfo fi = new FilterInfo(fieldName,
				OperatorType.LE, price);

		return fi;
	}
	
	
	/**
	 * 构建餐馆实体类 price过滤条件
	 * 
	 * @param price
	 * @return
	 */
	public static FilterInfo getMerchantMaxPrice(String price) {

		// Merchants have a single price column, so both bounds compare against the same field.
		String fieldName = "price";

		FilterInfo fi = new FilterInfo(fieldName,
				OperatorType.GE, price);

		return fi;
	}

	/**
	 * 构建餐馆实体类 price过滤条件
	 * 
	 * @param price
	 * @return
	 */
	public static FilterInfo getMerchantMinPrice(String price) {

		String fieldName = "price";

		FilterInfo fi = new FilterInfo(fieldName,
				OperatorType.LE, price);

		return fi;
	}
}
