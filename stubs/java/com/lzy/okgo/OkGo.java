/* Stand-in for OkGo 3.x (not served): keeps the application context and starts GET requests;
   the setting okgo_server, when the app has it, takes the place of each URL's scheme and host. */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
	private static final OkGo instance = new OkGo();
	private Application context;

	public static OkGo getInstance() {
		return instance;
	}

	public OkGo init(Application app) {
		context = app;
		return this;
	}

	public Application getContext() {
		return context;
	}

	public static <T> GetRequest<T> get(String url) {
		return new GetRequest<T>(url);
	}
}
