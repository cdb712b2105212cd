/* Stand-in for OkGo 3.x (not served): a callback that takes the reply body as text. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

	@Override
	public String convertResponse(String body) {
		return body;
	}

	@Override
	public void onError(Response<String> response) {
	}
}
