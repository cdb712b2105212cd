/* Stand-in backend: the server's data, tables of JSON rows held in memory, loaded at start (and
   again by reset()) from seed.json and each area's seed-<area>.json, whose tables add to it.
   "${base}" in a seed becomes the server's own address, so picture URLs point at it. */
package market.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class State {
	private final String base;
	private JsonObject data;

	public State(String base) {
		this.base = base;
		reset();
	}

	private static final String[] SEEDS = { "seed.json", "seed-account.json", "seed-shop.json", "seed-order.json",
			"seed-address.json", "seed-wallet.json", "seed-favor.json" };

	public synchronized void reset() {
		data = new JsonObject();
		for (String name : SEEDS) {
			try (InputStream in = State.class.getResourceAsStream("/" + name)) {
				String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
				for (Map.Entry<String, JsonElement> t : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
					table(t.getKey()).addAll(t.getValue().getAsJsonArray());
				}
			} catch (Exception e) {
				throw new IllegalStateException(name, e);
			}
		}
	}

	public String base() {
		return base;
	}

	/** The rows of a table; a table the seed doesn't hold starts empty. */
	public synchronized JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The first row whose field equals the value (compared as text), or null. */
	public synchronized JsonObject find(String table, String field, Object value) {
		List<JsonObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first row whose field equals the value and whose field2 equals value2, or null. */
	public synchronized JsonObject find(String table, String field, Object value, String field2, Object value2) {
		for (JsonObject row : where(table, field, value)) {
			if (matches(row, field2, value2)) {
				return row;
			}
		}
		return null;
	}

	/** Every row whose field equals the value (compared as text). */
	public synchronized List<JsonObject> where(String table, String field, Object value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : rows(table)) {
			if (matches(row, field, value)) {
				out.add(row);
			}
		}
		return out;
	}

	private static boolean matches(JsonObject row, String field, Object value) {
		return row.has(field) && !row.get(field).isJsonNull() && text(row.get(field)).equals(String.valueOf(value));
	}

	public synchronized List<JsonObject> rows(String table) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : table(table)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** Adds the row with the next free id and returns that id. */
	public synchronized int insert(String table, JsonObject row) {
		int max = 0;
		for (JsonObject r : rows(table)) {
			if (r.has("id")) {
				max = Math.max(max, r.get("id").getAsInt());
			}
		}
		row.addProperty("id", max + 1);
		table(table).add(row);
		return max + 1;
	}

	public synchronized boolean remove(String table, JsonObject row) {
		return table(table).remove(row);
	}

	/** The value as text; whole numbers without ".0". */
	static String text(JsonElement e) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
			double d = e.getAsDouble();
			return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
