package com.welvoza.market.activity;

import android.os.Bundle;
import android.view.View;

import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;

/**
 * 用户协议: the agreement text, from sign-up and from the merchant application.
 */
public class XieYiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
