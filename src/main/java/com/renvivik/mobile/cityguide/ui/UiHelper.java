/*
 * Opens the detail screen for the item in TempContent.sourceIndex and measures distances between
 * GPS points. startInfo loads the entity by id through the offline DAO holder and stores it in
 * TempContent: a Line for the "line" table, otherwise a Resource whose class comes from
 * EntityType. The callback then runs doStarInfo, which picks the activity by table name and starts
 * it. Line entries open a Baidu or OSM route map depending on MapHelper, or nothing when the map
 * check returns true.
 */
package com.renvivik.mobile.cityguide.ui;

import android.content.Context;
import android.content.Intent;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.DetHotel;
import com.renvivik.mobile.cityguide.ui.activity.DetMerchant;
import com.renvivik.mobile.cityguide.ui.activity.DetSight;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.LineMapActivity;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.Resource;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;

/**
 * 定位跳转
 * 
 */
public class UiHelper {

	/**
	 * Created once when the class loads and shared by every startInfo call.
	 */
	static IOfflineDaoHolder dataHolder=Plugin.getOfflineDaoHolder();
	/**
	 * 计算两点之间的距离
	 * @param latA
	 * @param lngA
	 * @param latB
	 * @param lngB
	 */
    public static final double EARTH_RADIUS = 6378137.0;
	/**
	 * Haversine distance in metres on a sphere of EARTH_RADIUS; two points one degree of latitude
	 * apart on the same meridian give 111319.4908.
	 */
	public static double gps2m(double latA, double lngA, double latB, double lngB) 
    {  
        double radLat1 = (latA * Math.PI / 180.0);  
        double radLat2 = (latB * Math.PI / 180.0);  
        double a = radLat1 - radLat2;  
        double b = (lngA - lngB) * Math.PI / 180.0;  
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
        Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
        s = s *EARTH_RADIUS;
        // Rounds to four decimal places of a metre.
        s = Math.round(s * 10000) / 10000.0;  
        return s;  
    }  
	
	/**
	 * 启动详细信息页面
	 * 
	 * @param context
	 */
	public static void doStarInfo(Context context) {
		Class<?> activity = getActivity(TempContent.sourceIndex.getTableName());
		if (activity != null) {
			// With no context given, as from startInfo(), the shared application context is used.
			if(context == null){
				context=StaticContent.CONTEXT;
			}
			/**
			 * line 路线2map的做法
			 */
			Intent intent = new Intent(context, activity);
			context.startActivity(intent);
		}
	}

	public static void startInfo() {
		startInfo(null);
	}
	
	public static void startInfo(final Context context) {
		String tableName=TempContent.sourceIndex.getTableName();
		// Compared against the literal "line", while getActivity compares against
		// EntityType.LINE's table name.
		if (tableName.equals("line")){
			dataHolder.findEntityById(new IDataEvent<Line>(){
				public void onProcessFinish(int what,
						Line result) {
					TempContent.line=result;
					doStarInfo(context);
				}}
			,TempContent.sourceIndex.getId(),Line.class);
		}
		else{
			
			dataHolder.findEntityById(new IDataEvent<Resource>(){
				public void onProcessFinish(int what,
						Resource result) {
					TempContent.resource=result;
					doStarInfo(context);
				}
			}
			,TempContent.sourceIndex.getId(),(Class)EntityType.get(tableName).getClazz());
		}
		
	}

	private static Class<?> getActivity(String tableName) {
		// Any table not matched below, unknown ones included, opens DetSight.
		Class<?> clazz = DetSight.class;
		if (tableName.equals(EntityType.HOTEL.getTableName())) {
			clazz = DetHotel.class;
		} else if (tableName.equals(EntityType.MERCHANT.getTableName())) {
			clazz = DetMerchant.class;
		} else if (tableName.equals(EntityType.LINE.getTableName())) {
			clazz = LineMapActivity.class;
			if(!MapHelper.isBaiDu()) {
				// When checkMapState returns true, no activity is returned and doStarInfo starts
				// nothing.
				if(MapHelper.checkMapState(StaticContent.CONTEXT))
					return null;
				else{
					clazz = com.renvivik.mobile.cityguide.ui.activity.map.osm.LineMapActivity.class;
				}
			}else{
				clazz = LineMapActivity.class;
			}
		}
		return clazz;
	}
}
