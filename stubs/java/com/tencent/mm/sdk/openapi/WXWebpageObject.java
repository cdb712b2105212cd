/* Stand-in for the old WeChat SDK (not served; a share service): a web-page link as message content. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
