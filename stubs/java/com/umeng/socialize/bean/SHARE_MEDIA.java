/* Stand-in for Umeng share (not served; a share service): the share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only four of Umeng's share platforms are here.
	 */
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
