/*
 * Shows the more layout, with a back image that closes the screen.
 */
package com.welvoza.market.activity;

import android.os.Bundle;
import android.view.View;

import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;

/**
 * 更多: its title only (no text about the app is given).
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// finish returns to the screen below.
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
