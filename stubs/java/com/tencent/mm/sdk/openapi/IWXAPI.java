/* Stand-in for the old WeChat SDK (not served; a share/sign-in service): the app's handle to WeChat. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
