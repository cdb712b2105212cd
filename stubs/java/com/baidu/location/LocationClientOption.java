/* Stand-in for the Baidu location SDK (not served; a device: GPS): the request settings, which
   the stand-in's single fix from the settings does not need. */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
