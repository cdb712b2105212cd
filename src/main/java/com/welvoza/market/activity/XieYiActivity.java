/*
 * Shows the agreement layout and closes on the back image.
 */
package com.welvoza.market.activity;

import android.os.Bundle;
import android.view.View;

import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;

/**
 * 用户协议, from sign-up and from the merchant application: its title only (the agreement's text
 * is not given).
 */
public class XieYiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		// finish returns to whichever screen opened it.
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
