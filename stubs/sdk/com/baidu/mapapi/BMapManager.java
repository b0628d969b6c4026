// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: the map engine's manager.
// No engine is run; it hands out the location settings.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public void destroy() {
	}
}
