// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: told when the map has moved.
package com.baidu.mapapi;

public interface MKMapViewListener {
	void onMapMoveFinish();
}
