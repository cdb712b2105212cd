/* Stand-in for OkGo 3.x (not served): the outcome of a request; body() is null after an error. */
package com.lzy.okgo.model;

/**
 * Unlike OkGo's Response, this one keeps no exception, code or message, so a failed call reaches
 * onError with nothing but a null body.
 */
public class Response<T> {
	private final T body;

	public Response(T body) {
		this.body = body;
	}

	public T body() {
		return body;
	}
}
