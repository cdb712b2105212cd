/* Stand-in for Umeng share (not served; a share service): the screen WeChat calls back into
   after a share. No WeChat app answers here, so it has nothing to hand on and closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
