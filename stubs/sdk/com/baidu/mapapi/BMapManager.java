// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: the map engine's manager.
// No engine is run; it holds the key and the location settings that the app hands it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private final MKLocationManager locationManager = new MKLocationManager();
	private String key;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public void destroy() {
		key = null;
	}
}
