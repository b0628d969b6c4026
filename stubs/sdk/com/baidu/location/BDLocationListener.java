// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had: receives fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
