/* Stand-in for the Baidu map SDK's map view (not served; a map renderer): a plain view that lists
   the markers put on its map and, with a start and an end, the straight-line distance between the
   first and the last of them. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapView extends TextView {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	void render() {
		StringBuilder text = new StringBuilder();
		for (MarkerOptions m : map.markers) {
			text.append(m.title).append(": ").append(m.position.latitude).append(", ").append(m.position.longitude).append('\n');
		}
		if (map.markers.size() > 1) {
			MarkerOptions a = map.markers.get(0), b = map.markers.get(map.markers.size() - 1);
			text.append("直线距离: ").append(Math.round(distance(a.position.latitude, a.position.longitude,
					b.position.latitude, b.position.longitude))).append("米");
		}
		setText(text.toString().trim());
	}

	/** Metres between two points on the earth (haversine). */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}
}
