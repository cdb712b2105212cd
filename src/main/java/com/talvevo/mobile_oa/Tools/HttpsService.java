/*
 * Joins the path fragments into a URL, form-encodes the map as UTF-8, and runs one blocking
 * HttpURLConnection exchange, so callers must stay off the main thread. GET appends the encoded
 * map after a question mark, and POST writes it as the body. Every failure, whether connection,
 * timeout, status or read, becomes the string NETERROR, so callers compare the result against it
 * instead of catching exceptions.
 */
package com.talvevo.mobile_oa.Tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls the server: the items of the string array para, joined, name the endpoint's URL; the
 * map goes as query parameters (GET) or as a form (POST). Returns the reply body, or
 * "NETERROR" on any failure.
 */
public class HttpsService {

	public String getDataByParas(String[] para, Map<String, Object> map, Context context) {
		String query = encode(map);
		// No question mark is added when the map is empty or all its values are null.
		return request(join(para) + (query.length() > 0 ? "?" + query : ""), null);
	}

	public String postDataByParas(String[] para, Map<String, Object> map, Context context) {
		// A non-null form, even an empty one, is what makes request send a POST.
		return request(join(para), encode(map));
	}

	private static String join(String[] para) {
		StringBuilder url = new StringBuilder();
		// Fragments are concatenated exactly as given, with no separators added, so each must
		// carry its own slashes.
		for (String p : para) {
			url.append(p);
		}
		return url.toString();
	}

	private static String encode(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				// A null value drops the whole pair instead of sending an empty one; other values
				// are sent as their toString.
				if (e.getValue() == null) {
					continue;
				}
				// The & goes before every pair but the first, in the map's iteration order: {a=1,
				// b=2} gives a=1&b=2.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 5 s to connect and 15 s for each read before the exchange ends as NETERROR.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any status outside 200–299, such as 404 or 500, returns NETERROR without reading the
			// body.
			if (conn.getResponseCode() / 100 != 2) {
				return "NETERROR";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies up to 8 KB per read until read signals end of stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "NETERROR";
		} finally {
			if (conn != null) {
				// Runs on every path, including the early NETERROR returns.
				conn.disconnect();
			}
		}
	}
}
