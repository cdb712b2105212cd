/*
 * Subclasses WXCallbackActivity unchanged, inheriting all of its callback handling.
 */
package com.welvoza.market.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
