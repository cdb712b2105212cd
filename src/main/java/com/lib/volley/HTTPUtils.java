/*
 * Sends GET requests through one process-wide Volley queue and hands the listener in as both the
 * success and the error callback.
 */
package com.lib.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class HTTPUtils {

	private static RequestQueue mQueue;

	/**
	 * GET the url on Volley's one shared queue; the answer comes to the listener on the main
	 * thread.
	 */
	public static void getVolley(Context context, String url, VolleyListener listener) {
		// Created on first use from the application context, so the static queue never holds an
		// activity; later calls reuse it.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue.add(new StringRequest(Request.Method.GET, url, listener, listener));
	}
}
