/* Stand-in for the Baidu map SDK (not served; a map renderer): the map of a MapView, which shows
   the markers added to it. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Takes only MarkerOptions and returns nothing, unlike the SDK's addOverlay, which takes any
	 * OverlayOptions and returns the new Overlay.
	 */
	public void addOverlay(MarkerOptions options) {
		markers.add(options);
		view.render();
	}
}
