/* Stand-in for OkGo 3.x (not served): keeps the application context and starts GET requests. */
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

	public static <T> GetRequest<T> get(String url) {
		return new GetRequest<T>(url);
	}
}
