// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: a pin of an ItemizedOverlay (not drawn).
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	public OverlayItem(GeoPoint point, String title, String snippet) {
	}

	public void setMarker(Drawable marker) {
	}
}
