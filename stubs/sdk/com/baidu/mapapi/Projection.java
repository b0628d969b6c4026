// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: maps points to the view's pixels.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
