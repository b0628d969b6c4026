// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which can't be had: coordinate conversion.
// The stand-in map draws every point in the coordinates that the app's data holds, so a point stays as it is.
package com.baidu.mapapi;

public class CoordinateConvert {
	public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
		return point;
	}

	public static GeoPoint bundleDecode(GeoPoint point) {
		return point;
	}
}
