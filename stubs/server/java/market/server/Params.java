/* Stand-in backend: a request's parameters (query string and form body alike). */
package market.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Params {
	final Map<String, String> values = new LinkedHashMap<>();

	void parse(String encoded) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** The value, or null when absent. */
	public String get(String key) {
		return values.get(key);
	}

	public int getInt(String key, int def) {
		String v = values.get(key);
		try {
			return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The JSON object sent as one string under arg0. */
	public JsonObject arg0() {
		String v = values.get("arg0");
		return v == null || v.isEmpty() ? new JsonObject() : JsonParser.parseString(v).getAsJsonObject();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
