package com.lib.volley;

import com.android.volley.Response;

/**
 * Both answers of a Volley string request: onResponse(String) with the body, or
 * onErrorResponse(VolleyError).
 */
public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener {
}
