/* Stand-in for OkGo 3.x (not served): a real HTTP GET with the params in the query string, run
   on a worker thread (to the server the setting okgo_server names, see OkGo); the callback gets
   the reply on the main looper. Status 404 and 5xx, and failed connections, go to onError. */
package com.lzy.okgo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetRequest<T> {
	private final String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public GetRequest(String url) {
		this.url = url;
	}

	public GetRequest<T> params(String key, String value, boolean... isReplace) {
		// The isReplace flag is ignored: a second value for the same key always replaces the
		// first, while OkGo can keep both.
		params.put(key, value);
		return this;
	}

	/**
	 * The tag is dropped, so OkGo.getInstance().cancelTag cannot find this request as it could in
	 * OkGo.
	 */
	public GetRequest<T> tag(Object tag) {
		return this;
	}

	public void execute(final Callback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response<T> response;
				boolean ok;
				try {
					response = new Response<T>(callback.convertResponse(load()));
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
					response = new Response<T>(null);
					ok = false;
				}
				final Response<T> result = response;
				final boolean success = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							callback.onSuccess(result);
						} else {
							callback.onError(result);
						}
					}
				});
			}
		}).start();
	}

	private static String server(String url) {
		Context app = OkGo.getInstance().getContext();
		int id = app == null ? 0 : app.getResources().getIdentifier("okgo_server", "string", app.getPackageName());
		return id == 0 ? url : url.replaceFirst("^[a-z]+://[^/]+", app.getString(id));
	}

	private String load() throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		String address = server(url);
		address = query.length() == 0 ? address : address + (address.contains("?") ? "&" : "?") + query;
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			int status = connection.getResponseCode();
			if (status == 404 || status >= 500) {
				throw new IOException("HTTP status " + status + " for " + address);
			}
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
