/*
 * Reads tile bounds for each zoom level from the app's map data JSON once, on the first lookup,
 * and keeps them in a static map keyed by zoom.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import com.mobile.core.util.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.BoundingBoxE6;

public class MapDataHelper {
	
	
	private static Map<Integer,BoundingBoxE6> boxMap = null;
	public static BoundingBoxE6 getBoundingBoxE6(int zoom){
		if(boxMap == null){
			boxMap = new ConcurrentHashMap<Integer, BoundingBoxE6>();
			initBoxMap();
		}
		// Returns null for a zoom with no TileRanges entry, including zooms left unread when a
		// JSONException stopped parsing part way.
		return boxMap.get(zoom);
	}
	private static void initBoxMap() {
		try {
			JSONObject json = new JSONObject(AppUtil.getMapData());
			JSONArray jsonArray = json.optJSONArray("TileRanges");
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject object = (JSONObject) jsonArray.get(i);
				// optInt gives 0 when "Zoom" is missing, so such an entry is stored under zoom 0.
				Integer zoom = object.optInt("Zoom");
				double top = object.optDouble("Top");
				double bottom = object.optDouble("Bottom");
				double left = object.optDouble("Left");
				double right = object.optDouble("Right");
				// BoundingBoxE6 takes north, east, south and west in that order, hence top, right,
				// bottom and left.
				BoundingBoxE6 bbBoxE6 = new BoundingBoxE6(top, right, bottom, left);
				boxMap.put(zoom, bbBoxE6);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
