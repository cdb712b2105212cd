/*
 * Reads coordinates from string extras and puts marker overlays on the Baidu map; no route is
 * computed here.
 */
package com.welvoza.market.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;

/**
 * Route to a shop: the map shows the start ("lat"/"lng", the first location fix; null before
 * there is one, when only the end is shown) and the end ("endlat"/"endlng", the shop).
 */
public class RoutePlanDemo extends BaseActivity {

	MapView mMapView;
	BaiduMap mBaidumap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		Intent intent = getIntent();
		// Only lat is tested; when it is present lng must be too, since both are parsed.
		if (intent.getStringExtra("lat") != null) {
			mBaidumap.addOverlay(new MarkerOptions().title("起点").position(new LatLng(
					Double.parseDouble(intent.getStringExtra("lat")), Double.parseDouble(intent.getStringExtra("lng")))));
		}
		// The end marker is always added, so endlat and endlng must be present and numeric or
		// parseDouble throws.
		mBaidumap.addOverlay(new MarkerOptions().title("终点").position(new LatLng(
				Double.parseDouble(intent.getStringExtra("endlat")), Double.parseDouble(intent.getStringExtra("endlng")))));
	}
}
