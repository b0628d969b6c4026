// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: the map's location settings.
package com.baidu.mapapi;

public class MKLocationManager {
	public boolean setNotifyInternal(int max, int min) {
		return true;
	}
}
