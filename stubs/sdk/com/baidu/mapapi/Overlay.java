// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: something drawn over the map.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
