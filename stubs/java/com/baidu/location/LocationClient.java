/* Stand-in for the Baidu location SDK (not served; a device: GPS). There is no receiver to ask:
   start() delivers one fix, on the main looper, at the place set by the string resources
   "stub_location_lat" and "stub_location_lng"; without them no fix comes. */
package com.baidu.location;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private Runnable pending;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Ignores the option, unlike the SDK, which follows its GPS, coordinate type and scan span
	 * settings.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		String lat = setting("stub_location_lat");
		String lng = setting("stub_location_lng");
		if (lat == null || lng == null) {
			return;
		}
		final BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng));
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		};
		main.post(pending);
	}

	/**
	 * Only drops a fix that has not been delivered yet, since no positioning service runs here.
	 */
	public void stop() {
		if (pending != null) {
			main.removeCallbacks(pending);
			pending = null;
		}
	}

	private String setting(String name) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : resources.getString(id);
	}
}
