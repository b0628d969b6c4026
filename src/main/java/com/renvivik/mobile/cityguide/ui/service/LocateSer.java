/*
 * Holds the device location in static fields shared across the app. initLocation creates the
 * client and its listener, and startLocation applies options and then starts it. Each fix stores
 * latitude and longitude, builds a "lat,lon" string, and requests reverse geocoding over HTTP. The
 * JSON reply is kept in local_city_info and parsed by getCityName. Unless isListener is true, the
 * client stops after the first fix.
 */
package com.renvivik.mobile.cityguide.ui.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.mobile.core.event.IDataEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LocateSer {

	
	public static double latitude;
	public static double longitude;
	public static LocationClient mLocClient;
	public static String local_city_info = "";
	public static String cityName = "";
	public static BDLocation mLocation = null;
	public static boolean isListener = false;
	private static String locStr="";
	public static void getLocalAddr() {
		Plugin.getHttp4CityGuide().getLocalCityJson(
				new IDataEvent<String>() {
					@Override
					public void onProcessFinish(int what, String result) {
						// Keeps the raw response. getCityName parses it again on every call.
						local_city_info = result;
						
						Tools.showDebug(getCityName());
					}
		}, "json", locStr,
				"YOUR_BAIDU_API_KEY");
	}

	/**
	 * Resets cityName first, so a malformed or empty response yields "" instead of a stale name.
	 * The city is read from result.addressComponent.city.
	 */
	public static String getCityName() {
		cityName = "";
		try {
			cityName = new JSONObject(local_city_info).getJSONObject("result")
					.getJSONObject("addressComponent").getString("city").trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityName;
	}
	public static int getLatitudeE6() {
		// Scales degrees to integer microdegrees: 39.915 becomes 39915000. The cast truncates
		// toward zero.
		return (int) (latitude * 1E6);
	}
	public static int getLongitudeE6() {
		return (int) (longitude * 1E6);
	}
	
	public static LocationClient initLocation(Context mthis) {
		mLocClient = new LocationClient(mthis);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation location) {
			}
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					mLocation = location;
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// getLocalAddr sends this "lat,lon" string as the coordinates to geocode.
					locStr = location.getLatitude()+","+location.getLongitude();
					getLocalAddr();
					// With isListener false, location runs one-shot: the first non-null fix stops
					// the client.
					if(!isListener)
					{
						stopLocation();
					}
				}
			}
		});
		return mLocClient;
	}
	/**
	 * mLocClient must already exist, so initLocation has to be called first.
	 */
	public static void startLocation(Context mthis){
		setLocationOption();
		mLocClient.start();
	}
	
	public static void stopLocation(){
		mLocClient.stop();
	}
	
	private static void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// Requests coordinates of type bd09ll and repeats every 100000 ms, which is 100 seconds,
		// while the client runs.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(100000);
		mLocClient.setLocOption(option);
	}
}
