/*
 * Turns JSON text into objects of a caller-chosen generic type with Gson, making a new Gson
 * instance on every call.
 */
package com.lib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JSONUtils {

	/**
	 * Parses a JSON array with Gson into the given collection type, for example
	 * new TypeToken<ArrayList<X>>(){}.getType(). The result is typed by the caller's cast or
	 * assignment.
	 */
	public static <T> T parseJSONArray(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
