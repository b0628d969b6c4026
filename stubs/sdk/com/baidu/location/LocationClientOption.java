// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had: the client's options,
// which the stand-in client does not need.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
