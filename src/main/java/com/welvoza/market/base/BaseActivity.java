/*
 * Registers every screen with MyApp on create and removes it on destroy.
 */
package com.welvoza.market.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvoza.market.app.MyApp;

/**
 * Parent of the app's screens: keeps the screen in MyApp's list of open activities and
 * holds mContext for the subclasses.
 */
public class BaseActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Pairs with removeActivity in onDestroy, so the list holds only screens that are not yet
		// destroyed.
		MyApp.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApp.removeActivity(this);
		super.onDestroy();
	}
}
