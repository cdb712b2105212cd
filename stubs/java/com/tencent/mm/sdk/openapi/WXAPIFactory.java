/* Stand-in for the old WeChat SDK (not served; a share/sign-in service). No WeChat app is there
   to hand requests to: the API accepts every request and keeps the last one in lastReq, so a
   test can see what was sent. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// No checkArgs validation is done, so a request that the WeChat SDK would refuse
				// as invalid still returns true here.
				lastReq = req;
				return true;
			}
		};
	}
}
