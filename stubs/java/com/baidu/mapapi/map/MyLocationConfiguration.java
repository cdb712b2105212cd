/* Stand-in for the Baidu map SDK (not served; a map renderer): how the map shows the own location. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		/**
		 * Only NORMAL exists here; the SDK's LocationMode also has FOLLOWING and COMPASS.
		 */
		NORMAL
	}
}
