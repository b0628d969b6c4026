/*
 * Holds process-wide state in static fields: file paths, the current city and selection, price
 * choices, map spans and the active query filters. filters maps each EntityType to its own
 * conditions, keyed by FilterInfo.toString(), so a condition with the same string replaces the
 * earlier one. The put and remove methods edit this map, and getFilterStringByType turns it into a
 * label. Location conditions are bounding boxes built from a point and the spans, stored under
 * LOCATION or CURRENT. getPointMap builds the rows of the location picker lazily and resyncs them
 * on later calls from currentType, selectPoint and filters.
 */
package com.renvivik.mobile.cityguide.entity;

import android.content.Context;
import android.text.TextUtils;

import com.renvivik.mobile.cityguide.vo.City;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.Source;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.entity.MyGeoPoint;
import com.mobile.core.entity.OperatorType;
import com.mobile.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述：客户端内存的数据
 */
public class TempContent {
	
	public static final String App_Domain = "com.renvivik.city.download";
	public static String LAST_VISIT_PAGE = null;
	public static boolean isFirstBoot = false;
	public static boolean isUsedMain = false;
	public static String DB_NAME = "";
	public static String APP_FILE = "";
	public static String DB_PATH = "";
	public static String APK_PATH = "";
	
	public static boolean isListNeedFresh = true;
	
	/**
	 * 价格选择项
	 */
	public static List<String> merchantPrice = new ArrayList<String>();
	public static List<String> hotelPrice = new ArrayList<String>();

	/**
	 * Positions of the ticked price items; the init methods swap in new empty lists for both these
	 * and the price label lists.
	 */
	public static List<Integer> merchantPricePositionChosen = new ArrayList<Integer>();
	public static List<Integer> hotelPricePositionChosen = new ArrayList<Integer>();
	
	/**
	 * The outer key is the filter group and the inner key is FilterInfo.toString(). Both levels
	 * are ConcurrentHashMaps, which lets the remove loops below delete entries while iterating
	 * without a ConcurrentModificationException.
	 */
	private static Map<EntityType, Map<String, FilterInfo>> filters = new ConcurrentHashMap<EntityType, Map<String, FilterInfo>>();
	public static final String DOWNLOAD_KEY = "Download";
	
	public static boolean isMap = false;
	
	public static SourceIndex sourceIndex = null;//点击列表中的资源
	public static Itinerary itinerary = null;//攻略对象
	public static Source resource = null;  //当前资源的属性
	public static SourceIndex selectPoint = null;//选择位置点
	public static Line line = null;//当前路线
	public static List<Comment> comments = null;//当前资源项点评列表
	
	/**
	 * Box size in millionths of a degree: 50000 spans 0.05 degrees, half of it on each side of the
	 * centre point.
	 */
	public static Integer latSpan = 50000;
	public static Integer longSpan = 50000;
	/**
	 * When true, location filters use the gLat/gLon coordinates and columns instead of lat/lon.
	 */
	public static Boolean isBaiDu = true;
	public static String selectArea = null;
	public static int selectAreaId = 0;
	public static boolean isLocalCity = false;
	/**
	 * Rows of the location picker, built lazily by getPointMap; each row is a map with title,
	 * info, select and img keys.
	 */
	private static ArrayList<Map<String, Object>> pointMap = null;
	
	//默认查询全部资源
	public static EntityType currentType = EntityType.ALL;
	
	private static City city = null;

	
	/**
	 * 获取数据库文件全路径
	 * 
	 * @return
	 */
	public static String getDBFullPath() {

		// Plain concatenation, so DB_PATH must already end with its separator.
		return DB_PATH + DB_NAME;
	}

	/**
	 * 根据EntityType返回对应的过滤条件集合
	 * 
	 * @return
	 */
	public static Collection<FilterInfo> getFilterInfosByEntityType(
			EntityType entityType) {

		// Returns the live values view of the group's map, or null when the group has never been
		// added.
		return filters.containsKey(entityType) ? filters.get(entityType)
				.values() : null;
	}
	
	/**
	 * 根据文字链表，获取具体名称
	 * @param list
	 * @return
	 */
	public static String getNames(List<String> list) {
		
		StringBuffer nameSB = new StringBuffer();		
		for (String name : list) {
			nameSB.append(name);
			nameSB.append(",");
		}
		String string = nameSB.toString();
		String s = null;
		try {
			// Cuts the trailing comma, so [a, b] gives a,b. An empty list makes substring(0, -1)
			// throw, which leaves s null.
			s = string.substring(0,string.length()-1);
		}catch (Exception e){
			
		}
		return s;
		
	}

	/**
	 * 组装当前各过滤条件的名称
	 * @return
	 */
	public static String getFilterStringByType() {
		// Walks every group: location groups are skipped, price groups show the chosen price
		// labels, AREA shows selectArea, and every other group shows its deduplicated tag names.
		StringBuffer stringFilter = new StringBuffer();
		Set<EntityType> keySet = getFilters().keySet();
		
		for (EntityType type : keySet) {
			// Null means the type is neither LOCATION nor CURRENT. For those two types,
			// getLocationName returns a name or an empty string, so they never reach the label.
			String locationInfo = getLocationName(type);
			//非LOCATION、CURRENT类型
			if (locationInfo == null) {
				if (type.equals( EntityType.HOTEL_PRICE)) {
					stringFilter.append(getNames(hotelPrice));
					stringFilter.append(",");
					continue;
				}
				if (type.equals( EntityType.MERCHANT_PRICE)) {
					stringFilter.append(getNames(merchantPrice));
					stringFilter.append(",");
					continue;
				}
				if (type.equals(EntityType.AREA)) {
					Collection<FilterInfo> values = filters.get(type).values();
					// selectArea is written once per AREA condition, not once per group.
					for (FilterInfo filterInfo : values) {
						stringFilter.append(selectArea);
						stringFilter.append(",");
					}
					continue;
				}
				
				// Tag values come back with their trailing % trimmed; formatTitle then drops any
				// remaining % and repeated names.
				String typeName = FilterInfoUtil.getFilterNameByType(filters.get(type));
				if (typeName != null) {
					typeName = formatTitle(typeName);
					stringFilter.append(typeName);
					stringFilter.append(",");//,合并
				}				
			}			
		}
		String s = null;
		try {
			// Removes the final comma. When nothing was appended, the substring throws and null is
			// returned.
			s = stringFilter.substring(0, stringFilter.length()-1).toString();
		}catch (Exception e){
			
		}
		return s;
	}
	/**
	 * 获取标题
	 * @param typeName
	 * @return
	 */
	private static String formatTitle(String typeName) {
		// Trace: the values %,Wifi% and Wifi% arrive as %,Wifi,Wifi. Removing % gives ,Wifi,Wifi,
		// which splits into an empty string and Wifi twice, and ends as the single key Wifi.
		String[] name=typeName.replace("%", "").split(",");//逗号分隔字符串, 同时删除%, 
		HashMap<String, String> title=new HashMap<String,String>();
		for(int i=0;i<name.length;i++){
			if(!TextUtils.isEmpty(name[i])){//去除两个逗号间没有内容的串， 如,,，然后去除后两个重复的结果，直接将结果保存在MAP键值中
				title.put(name[i], name[i]);
			}
		}
		// HashMap keys lose the input order. The key set prints as [a, b], so the result is
		// separated by a comma and a space, such as Wifi, Park.
		return title.keySet().toString().replace("[", "").replace("]", "");
	}
	
	
	/**
	 * 根据过滤条件的信息，移除filters 集合的元素
	 * 
	 * @param filterInfo
	 * @param entityType
	 */
	public static void removeFilterInfo(EntityType entityType,FilterInfo filterInfo) {

		// Leaves the group's map in place even when it becomes empty, so noFilter still reports
		// that a filter exists.
		if (filters.get(entityType) != null)
			filters.get(entityType).remove(filterInfo.toString());
	}

	/**
	 * 根据EntityType，移除filters 集合的元素
	 * 
	 * @param entityType
	 */
	public static void removeFilterInfo(EntityType entityType) {
		filters.remove(entityType);
	}
	/**
	 * 移除除LOCATION,CURRENT以外所有过滤条件
	 */
	public static void removeAllFilters() {
		// LOCATION and CURRENT survive because they hold the location box, which
		// earseLocationFilter and the box builders handle.
		if (filters!=null&&filters.keySet()!=null) {
			Set<EntityType> keySet = filters.keySet();
			for (EntityType entityType : keySet) {
				if (entityType != EntityType.LOCATION
						&& entityType != EntityType.CURRENT) {
					removeFilterInfo(entityType);
				}
			}
		}
	}
	/**
	 * 移除除list中类型及LOCATION,CURRENT,AREA以外所有过滤条件
	 * @param list 保留的过滤条件集合
	 */
	public static void removeAllFiltersExceptType(List<EntityType> list) {

		if (filters!=null&&filters.keySet()!=null&&list!=null) {
			Set<EntityType> keySet = filters.keySet();
			for (EntityType entityType : keySet) {
				// Unlike removeAllFilters, this also keeps AREA.
				if (!list.contains(entityType)&& 
						!(entityType == EntityType.LOCATION	|| entityType == EntityType.CURRENT||entityType == EntityType.AREA)) {
					removeFilterInfo(entityType);
				}
			}
		}
	}
	
	/**
	 * 根据EntityType，检查filters 集合是否包含当前过滤条件filterinfo
	 * 
	 * @param filterInfo
	 * 
	 * @return
	 */
	public static boolean isContainsFilterInfo(EntityType etype,
			FilterInfo filterInfo) {

		// Matches by toString, so any FilterInfo with the same string counts as present.
		return filters.get(etype) != null ? filters.get(etype).containsKey(
				filterInfo.toString()) : false;
	}
	
	public static Map<EntityType, Map<String, FilterInfo>> getFilters() {
		return filters;
	}

	
	/**
	 * Files the condition under currentType, which starts as ALL.
	 */
	public static void putFilterInfoByCurrentType(FilterInfo filterInfo) {
		TempContent.putFilterInfo(currentType, filterInfo);
	}
	
	
	/**
	 * 根据过滤条件的信息，添加filters 集合的元素
	 * @param entityType
	 * @param filterInfo
	 */
	public static void putFilterInfo(EntityType entityType,FilterInfo filterInfo) {
		// Creates the group's map on first use. A second condition with the same toString
		// overwrites the first.
		if (filters.containsKey(entityType)) {
			filters.get(entityType).put(filterInfo.toString(), filterInfo);
		} else {
			Map<String, FilterInfo> filterMap = new ConcurrentHashMap<String, FilterInfo>();
			filterMap.put(filterInfo.toString(), filterInfo);
			filters.put(entityType, filterMap);
		}
	}

	/**
	 * putPriceFilter
	 * 
	 * @param filterInfo
	 */
	public static void putPriceFilterByType(EntityType entityType,FilterInfo filterInfo) {

			// The same keyed insert as putFilterInfo.
			if (filters.containsKey(entityType)) {
				filters.get(
						entityType).put(filterInfo.toString(), filterInfo);
			} else {
				Map<String, FilterInfo> filterMap = new ConcurrentHashMap<String, FilterInfo>();
				filterMap.put(filterInfo.toString(), filterInfo);
				filters.put(entityType, filterMap);
			}
		
	}

	public static void removePriceFilterByType(EntityType type,
			FilterInfo filterInfo) {

		if (filters.get(type) != null) {
			filters.get(type).remove(filterInfo.toString());
		}

	}

	public static void initPriceChosenState(EntityType type) {
		// Any type other than HOTEL_PRICE resets the merchant lists.
		if (type.equals(EntityType.HOTEL_PRICE)) {
			hotelPrice = new ArrayList<String>();
			hotelPricePositionChosen = new ArrayList<Integer>();
		}else {
			merchantPrice = new ArrayList<String>();
			merchantPricePositionChosen = new ArrayList<Integer>();
		}
		
	}
	
	public static void initAllPriceChosenState(){
		hotelPrice = new ArrayList<String>();
		hotelPricePositionChosen = new ArrayList<Integer>();
		merchantPrice = new ArrayList<String>();
		merchantPricePositionChosen = new ArrayList<Integer>();
	}
	
	public static void initFilters(){
		// Replaces the whole map, so references taken earlier from getFilters keep pointing at the
		// old one.
		filters = new ConcurrentHashMap<EntityType, Map<String,FilterInfo>>();
	}
	/**
	 * 是否施加过过滤条件
	 * @return
	 */
	public static boolean noFilter(){
		// True only when no group key exists; a group whose map was emptied still counts as a
		// filter.
		return (filters==null||filters.isEmpty());
	}
	
	public static boolean isLocation(){
		return filters.containsKey(EntityType.LOCATION);
	}
	public static boolean isArea(){
		return filters.containsKey(EntityType.AREA);
	}
	
	public static boolean isCurrent(){
		return filters.containsKey(EntityType.CURRENT);
	}
	
	/**
	 * Clears every location-kind group: the area choice, the chosen point's box and the
	 * current-position box.
	 */
	public static void earseLocationFilter(){
		removeFilterInfo(EntityType.AREA);
		removeFilterInfo(EntityType.LOCATION);		
		removeFilterInfo(EntityType.CURRENT);
	}
	
	public static void resetLongLatSpan(){
		TempContent.latSpan = 50000;
		TempContent.longSpan = 50000;		
	}
	
	/**
	 * Works in integer microdegrees before dividing. For example, latE6 39900000 with latSpan
	 * 50000 gives (39900000 - 25000) / 1E6 = 39.875, up to 39.925. isCurrent decides whether the
	 * box lands under CURRENT or LOCATION.
	 */
	public static void buildLonLatFilter(MyGeoPoint point,boolean isCurrent){
		Integer latE6 = point.getLatitudeE6();
		Integer longE6 = point.getLongitudeE6();
		
		Double glatBegin = (latE6 - latSpan/2)/1E6;
		Double glatEnd = (latE6 + latSpan/2)/1E6;
		Double glongBegin = (longE6 - longSpan/2)/1E6;
		Double glongEnd = (longE6 + longSpan/2)/1E6;
		
		if(isCurrent)
		buildLonLatFilter(glatBegin, glatEnd, glongBegin, glongEnd,EntityType.CURRENT);
		else
		buildLonLatFilter(glatBegin, glatEnd, glongBegin, glongEnd,EntityType.LOCATION);
	}
	
	/**
	 * Builds the same box around a list item, computed in degrees: a span of 50000 becomes 0.05,
	 * so lat 39.9 gives 39.875 to 39.925. With isBaiDu the item's gLat/gLon are used, matching the
	 * columns the helper below picks; the result always goes under LOCATION.
	 */
	public static void buildLonLatFilter(SourceIndex index){
		
		double lat = index.getLat();
		double lon = index.getLon();
		
		if (TempContent.isBaiDu) {
			lat = index.getgLat();
			lon = index.getgLon();
		}
		
		double latSpanDou = latSpan/1E6;
		double longSpanDou = longSpan/1E6;
		
		Double glatBegin = lat - latSpanDou/2;
		Double glatEnd = latSpanDou/2 + lat;
		Double glongBegin = lon - longSpanDou/2;
		Double glongEnd = longSpanDou/2 + lon;
		
		buildLonLatFilter(glatBegin, glatEnd, glongBegin, glongEnd, EntityType.LOCATION);
	}
	
	private static void buildLonLatFilter(Double glatBegin,Double glatEnd,Double glongBegin,
			Double glongEnd,EntityType entityType){
		// Dropping both groups first leaves at most one location box active, whichever kind it is.
		removeFilterInfo(EntityType.LOCATION);
		removeFilterInfo(EntityType.CURRENT);
		
		String lon = "lon";
		String lat = "lat";
		
		if (TempContent.isBaiDu) {
			lon = "gLon";
			lat = "gLat";
		}
		
		// The four conditions bound lon between glongBegin and glongEnd and lat between glatBegin
		// and glatEnd, with each bound passed to FilterInfo as a string.
		FilterInfo fi1 = new FilterInfo(lon, OperatorType.GE, glongBegin
				.toString());
		FilterInfo fi2 = new FilterInfo(lon, OperatorType.LE, glongEnd
				.toString());
		FilterInfo fi3 = new FilterInfo(lat, OperatorType.GE, glatBegin
				.toString());
		FilterInfo fi4 = new FilterInfo(lat, OperatorType.LE, glatEnd
				.toString());
		
		putFilterInfo(entityType, fi1);
		putFilterInfo(entityType, fi2);
		putFilterInfo(entityType, fi3);
		putFilterInfo(entityType, fi4);		
	}
	
	private static HashMap<String, Object> setPoimap(String title,boolean select){
		HashMap<String, Object> map = new HashMap<String ,Object>();
		map.put("title", title);
		map.put("select", select);
		return map;
	}
	
	/**
	 * 设置页面点击坐标的选中状态
	 * @param id 选中项的位置，-1表示重置
	 */
	public static void selectPointMap(int id){
		// pointMap must already exist, so getPointMap has to run first. Only row id is marked
		// selected; every other row loses its select flag and info. On a reset (-1), selectAreaId
		// returns to 0 and the area row gets back its whole-city text.
		if(id==-1)
			selectAreaId = 0;
		for(int i=0;i<pointMap.size();i++){
			HashMap<String ,Object> map = (HashMap<String ,Object>)pointMap.get(i);
			if(i==id){
				map.put("select", true);
			}else {
				map.put("select", false);	
				map.put("info", null);
				if(id==-1&&i==isExistMap("区域选择", pointMap))
					map.put("info", "全"+getCityName());
			}
		}
	}
	/**
	 * @return pointMap
	 */
	public static ArrayList<Map<String, Object>> getPointMap() {		
		
		// The first call builds the rows: the 我的位置 row only for the local city, then the area row
		// (selected, with the whole-city text), then the 指定位置 row.
		if(pointMap==null){
			HashMap<String, Object> map=new HashMap<String ,Object>();
			pointMap=new ArrayList<Map<String ,Object>>();
			if(isLocalCity){
				map = new HashMap<String, Object>();
				map.put("title", "我的位置");
				map.put("info", null);
				map.put("select", false);
				map.put("img", null);
				pointMap.add(map);
			}
		
			map = new HashMap<String, Object>();
			map.put("title", "区域选择");
			map.put("info", "全"+getCityName());
			map.put("select", true);
			map.put("img", "1");
			pointMap.add(map);
		
			map = new HashMap<String, Object>();
			map.put("title", "指定位置");
			map.put("info", null);
			map.put("select", false);
			map.put("img", "2");			
			pointMap.add(map);
			
			//移除景点列表的区域选择
			if(EntityType.SIGHT.equals(TempContent.currentType)&&isExistMap("区域选择", pointMap)>-1){
				pointMap.remove(isExistMap("区域选择", pointMap));
			}
		
		}else {
			// Later calls resync the area row with currentType. It is removed for sights, and for
			// other types it is put back at index 1 after the 我的位置 row, or at index 0 otherwise.
			// selectPointMap(-1) runs first, so the restored row becomes the only selected one.
			if(EntityType.SIGHT.equals(currentType)&&isExistMap("区域选择", pointMap)>-1){
					pointMap.remove(isExistMap("区域选择", pointMap));
			}else if(isExistMap("区域选择", pointMap)==-1&&!EntityType.SIGHT.equals(currentType)){
				selectPointMap(-1);
				HashMap<String, Object> map=new HashMap<String ,Object>();
				map.put("title", "区域选择");
				map.put("info", "全"+getCityName());
				map.put("select", true);
				map.put("img", "1");
				if(isExistMap("我的位置", pointMap)>-1){
					pointMap.add(1, map);
				}else {
					pointMap.add(0, map);
				}
				
			}
			//添加或移除地图所选区域
			if(selectPoint==null&&filters.containsKey(EntityType.LOCATION)){
				if(isExistMap("地图所选区域", pointMap)==-1){
					selectPointMap(-1);
					HashMap<String, Object> map=new HashMap<String ,Object>();
					map.put("title", "地图所选区域");
					map.put("info", null);
					map.put("select", true);
					pointMap.add(map);
				}
			}else if(isExistMap("地图所选区域", pointMap)>0){
					pointMap.remove(isExistMap("地图所选区域", pointMap));				
			}
		}
		return pointMap;
	}
	
	
	/**
	 * @param title 标题
	 * @param map 传递过来的pointmap中的内容
	 * @return index
	 */
	public static int isExistMap(String title,ArrayList<Map<String,Object>> map){
		// Returns the index of the last matching row, or -1 when none match. Every row needs a
		// title value or toString fails.
		int index=-1;
		for(int i=0;i<map.size();i++){
			if(title.equals(map.get(i).get("title").toString())){
				index=i;
			}
		}
		return index;
	}
	
	
	public static String getPointName() {
		return selectPoint != null ? selectPoint.getName() : null;
	}
	/**
	 * 获取位置点名称
	 * @param type 点类型
	 * @return
	 */
	public static String getLocationName(EntityType  type) {
		// Gives one of three results: null for types other than LOCATION and CURRENT, the selected
		// point's name, or an empty string when no point is selected.
		String str = "";
		if (type.equals(EntityType.LOCATION)||type.equals(EntityType.CURRENT)) {
			if (selectPoint!=null) {
				str = selectPoint.getName();
			}
		}else {
			str = null;
		}
		return str;
		
	}

	public static City getCity() {
		return city;
	}

	public static void setCity(City result) {
		TempContent.city = result;
	}
	
	//初始化离线包
	public static boolean initOfflineDB(Context context){
	
		// DB_NAME and DB_PATH must be set first. The asset named DB_NAME and the full database
		// path are handed to FileUtil.readFileAssets, and its boolean result is returned.
		return FileUtil.readFileAssets(context, DB_NAME, getDBFullPath());
	}
	
	
	public static Integer getCityId(){
		// Falls back to 0 when no city is set or the city has no id; getCityName likewise falls
		// back to an empty string.
		return TempContent.city!=null&&TempContent.city.getId()!=null?TempContent.city.getId():0;
	}
	
	public static String getCityName(){
		return TempContent.city!=null&&TempContent.city.getName()!=null?TempContent.city.getName():"";
	}

}
