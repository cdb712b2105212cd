/* Stand-in for OkGo 3.x (not served): the result callback of a request; both methods are
   called on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * In OkGo, convertResponse gets the okhttp3 Response, and the callback also has onStart, onFinish
 * and progress methods; this stub passes the body as text and has only these three.
 */
public interface Callback<T> {
	/* Turns the reply body into the callback's type; called on the worker thread. */
	T convertResponse(String body);

	void onSuccess(Response<T> response);

	void onError(Response<T> response);
}
