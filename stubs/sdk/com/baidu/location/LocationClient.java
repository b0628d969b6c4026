// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had.
// start() reads the last known GPS location of Android's LocationManager and hands it to the registered listeners;
// with no fix it hands nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Ignored; Baidu's client applies its coordinate type and scan span.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix != null) {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude()));
			}
		}
	}

	public void stop() {
	}
}
