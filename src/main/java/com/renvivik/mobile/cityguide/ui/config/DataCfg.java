/*
 * Static lookup tables for the UI: map-dialog options, hotel trip types, the booking line, hotel
 * facility icons, detail-page button images, rating rows and star rounding. The list and the
 * facility map are built on first request and cached in static fields. Getters return those shared
 * instances and arrays, so a change made by one caller is seen by every other caller.
 */
package com.renvivik.mobile.cityguide.ui.config;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.vo.Rate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面用的配置数据：图标、对话框选项、评分换算
 * 
 */
public class DataCfg {

	/**
	 * 地图显示选项：收藏、线路、景点、酒店、餐馆（第一项必须为收藏）
	 */
	public static List<Map<String, Object>> mapDialogData = null;

	/**
	 * Built on first call to getHotelFacMap.
	 */
	private static Map<String, Object> hotelFacMap = null;

	private static final String[] comHotTypeData = { "商务出差", "朋友出游", "情侣出游", "家庭亲子", "独自旅行", "代人预订", "会议会展", "其它" };

	private static final String[] detBookingName = { "酒店预订热线 400-000-0000" };

	private static final String[] detBookingPhone = { "4000000000" };

	private static final String[] hotelFacNames = { "免费宽带", "停车场", "餐厅", "会议室", "健身房", "游泳池", "商务中心", "洗衣服务",
			"叫醒服务", "行李寄存", "接机服务", "24小时热水", "空调", "吹风机", "保险箱", "电梯", "酒吧", "咖啡厅", "桑拿", "棋牌室", "美容美发",
			"商场", "外币兑换", "票务服务", "租车服务", "无烟楼层", "残疾人设施", "网球场" };

	/**
	 * Must keep the same length and order as hotelFacNames, because index i pairs a name with its
	 * icon.
	 */
	private static final int[] hotelFacIcons = { R.drawable.facility_1, R.drawable.facility_2, R.drawable.facility_3,
			R.drawable.facility_4, R.drawable.facility_5, R.drawable.facility_6, R.drawable.facility_7, R.drawable.facility_8,
			R.drawable.facility_9, R.drawable.facility_10, R.drawable.facility_11, R.drawable.facility_12,
			R.drawable.facility_13, R.drawable.facility_14, R.drawable.facility_15, R.drawable.facility_16,
			R.drawable.facility_17, R.drawable.facility_18, R.drawable.facility_19, R.drawable.facility_20,
			R.drawable.facility_21, R.drawable.facility_22, R.drawable.facility_23, R.drawable.facility_24,
			R.drawable.facility_25, R.drawable.facility_26, R.drawable.facility_27, R.drawable.facility_28 };

	public static List<Map<String, Object>> getMapDialogData() {
		if (mapDialogData == null) {
			mapDialogData = new ArrayList<Map<String, Object>>();
			// Each entry holds "icon", "title" and "select" (initially false). The favourites
			// entry has no "table" key.
			mapDialogData.add(mapDialogItem(R.drawable.ic_menu_fav, "收藏", null));
			mapDialogData.add(mapDialogItem(R.drawable.ic_menu_line, "线路", "line"));
			mapDialogData.add(mapDialogItem(R.drawable.ic_menu_sight, "景点", "sight"));
			mapDialogData.add(mapDialogItem(R.drawable.ic_menu_hotel, "酒店", "hotel"));
			mapDialogData.add(mapDialogItem(R.drawable.ic_menu_merchant, "餐馆", "merchant"));
		}
		return mapDialogData;
	}

	/**
	 * The "table" key is left out rather than stored as null.
	 */
	private static Map<String, Object> mapDialogItem(int icon, String title, String table) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", icon);
		map.put("title", title);
		map.put("select", false);
		if (table != null) {
			map.put("table", table);
		}
		return map;
	}

	/**
	 * 酒店点评的旅行类型，第i项对应trip (i+1)*10，最后一项“其它”对应0
	 */
	public static String[] getComHotTypeData() {
		return comHotTypeData;
	}

	public static String[] getDetBookingName() {
		return detBookingName;
	}

	public static String[] getDetBookingPhone() {
		return detBookingPhone;
	}

	/**
	 * 详情页默认图片
	 * 
	 * @param type EntityType的名称
	 */
	public static int getDetDefaultPhoto(String type) {
		if ("HOTEL".equals(type)) {
			return R.drawable.default_hotel;
		}
		if ("MERCHANT".equals(type)) {
			return R.drawable.default_merchant;
		}
		// Any other type, including lower-case names or null, falls back to the sight image.
		return R.drawable.default_sight;
	}

	/**
	 * 详情页收藏按钮：1x未收藏，2x已收藏；x0酒店，x1景点和餐馆
	 */
	public static int setDetFavImg(boolean saved, String type) {
		if ("HOTEL".equals(type)) {
			return saved ? R.drawable.but_det_fav_20 : R.drawable.but_det_fav_10;
		}
		// Any type other than "HOTEL" uses the x1 images.
		return saved ? R.drawable.but_det_fav_21 : R.drawable.but_det_fav_11;
	}

	/**
	 * 详情页电话按钮：1x有电话，2x无电话；x0酒店，x1景点和餐馆
	 */
	public static int setDetPhoneImg(String phone, String type) {
		// Null or empty phone counts as no phone.
		boolean hasPhone = phone != null && !phone.equals("");
		if ("HOTEL".equals(type)) {
			return hasPhone ? R.drawable.but_det_phone_10 : R.drawable.but_det_phone_20;
		}
		return hasPhone ? R.drawable.but_det_phone_11 : R.drawable.but_det_phone_21;
	}

	/**
	 * 酒店设施名称 -> 设施图标
	 */
	public static Map<String, Object> getHotelFacMap() {
		if (hotelFacMap == null) {
			hotelFacMap = new HashMap<String, Object>();
			for (int i = 0; i < hotelFacNames.length; i++) {
				hotelFacMap.put(hotelFacNames[i], hotelFacIcons[i]);
			}
		}
		return hotelFacMap;
	}

	/**
	 * 点评分布：各评分等级的名称和点评数
	 */
	public static List<Map<String, Object>> getRateData(Rate rate) {
		// Rows run from very good to very bad, one per level, with keys "ratetitle" and
		// "ratecount".
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(rateItem("很好", rate.getVeryGood()));
		list.add(rateItem("好", rate.getGood()));
		list.add(rateItem("一般", rate.getCommon()));
		list.add(rateItem("差", rate.getBad()));
		list.add(rateItem("很差", rate.getVeryBad()));
		return list;
	}

	private static Map<String, Object> rateItem(String title, int count) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ratetitle", title);
		map.put("ratecount", count);
		return map;
	}

	/**
	 * 草稿列表的类型图标
	 * 
	 * @param type hotel、sight、merchant
	 */
	public static int getTypeIcon(String type) {
		if ("hotel".equals(type)) {
			return R.drawable.ahead_hotel;
		}
		if ("merchant".equals(type)) {
			return R.drawable.ahead_merchant;
		}
		// Any other value falls back to the sight icon.
		return R.drawable.ahead_sight;
	}

	/**
	 * 评分（0至5分）换算为星级显示，取最近的半星
	 */
	public static float getImageScore(float score) {
		// Doubling, rounding and halving snaps to 0.5 steps, and Math.round rounds halves up.
		// Example: 3.3 becomes 6.6, then 7, then 3.5; 3.2 becomes 6.4, then 6, then 3.0; 3.25
		// becomes 3.5.
		return Math.round(score * 2) / 2f;
	}
}
