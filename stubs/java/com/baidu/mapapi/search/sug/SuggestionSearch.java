/* Stand-in for the Baidu search SDK (not served; a search service that can't be had here). It
   answers from the asset "stub_baidu_sug.json", rows {key, city, district, lat, lng}: those
   whose key contains the keyword and, with citylimit, whose city matches. The result comes on
   the main looper. Needs the context kept by SDKInitializer.initialize. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
		try {
			JSONArray rows = new JSONArray(readAsset("stub_baidu_sug.json"));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// The row's city is used only by the citylimit filter, because SuggestionInfo here
				// has no city field to put it in.
				String city = row.getString("city");
				if (!row.getString("key").contains(option.keyword)) {
					continue;
				}
				if (option.cityLimit && !(city.contains(option.city) || option.city.contains(city))) {
					continue;
				}
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = row.getString("key");
				info.district = row.getString("district");
				info.pt = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
				found.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetSuggestionResult(new SuggestionResult(found));
			}
		});
		return true;
	}

	private static String readAsset(String name) throws Exception {
		InputStream in = SDKInitializer.context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
