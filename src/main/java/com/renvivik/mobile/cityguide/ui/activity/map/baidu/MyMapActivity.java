/*
 * Base for Baidu map screens. It forwards onCreate, onResume and onPause to a TotalHolder for page
 * statistics, keyed by the subclass's getPageName. It also attaches the page to the application's
 * BMapManager. setKey must run before regMapViewListener, because registration uses the manager
 * that setKey stores.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKMapViewListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.renvivik.mobile.cityguide.CGApplication;
import com.renvivik.mobile.cityguide.ui.holder.TotalHolder;

/**
 * 百度地图页的基类，页面统计同TotalActivity
 */
public abstract class MyMapActivity extends MapActivity {
	/**
	 * Null until setKey runs.
	 */
	private BMapManager mapManager;

	TotalHolder total = new TotalHolder() {
		protected String getPageName() {
			return MyMapActivity.this.getPageName();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		total.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		total.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		total.onPause(this);
	}

	protected abstract String getPageName();

	/**
	 * 用应用的BMapManager初始化本页地图
	 */
	protected void setKey() {
		mapManager = ((CGApplication) getApplication()).getmBMapMan();
		initMapActivity(mapManager);
	}

	public void regMapViewListener(MKMapViewListener listener, MapView mapView) {
		mapView.regMapViewListener(mapManager, listener);
	}

	/**
	 * 缩放并移到能看见所有点的位置
	 */
	public void zoomToSpan(MapView mapView, GeoPoint[] points, int padding) {
		// Each extreme starts at the opposite int bound, so the first point sets all four.
		int north = Integer.MIN_VALUE, south = Integer.MAX_VALUE, east = Integer.MIN_VALUE, west = Integer.MAX_VALUE;
		for (GeoPoint point : points) {
			north = Math.max(north, point.getLatitudeE6());
			south = Math.min(south, point.getLatitudeE6());
			east = Math.max(east, point.getLongitudeE6());
			west = Math.min(west, point.getLongitudeE6());
		}
		// Spans are in E6 units, with padding added to both. Example: latitudes 26.5 and 26.7 give
		// a latitude span of 200000 plus padding. The map is then centred on the midpoint of the
		// box.
		mapView.getController().zoomToSpan(north - south + padding, east - west + padding);
		mapView.getController().setCenter(new GeoPoint((north + south) / 2, (east + west) / 2));
	}

	/**
	 * 数据中的gLat/gLon已是百度坐标(与定位的bd09ll相同)，不再转换
	 */
	public static GeoPoint getBaiduGeoPoint(GeoPoint point) {
		// Returns the same instance unchanged.
		return point;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
