/*
 * Gets the ACache instance for this activity after the base setup.
 */
package com.welvoza.market.base;

import android.os.Bundle;

import com.welvoza.market.utils.ACache;

/**
 * Parent of the screens that host fragment pages; adds the response cache mACache.
 */
public class BaseFragmentActivity extends BaseActivity {

	protected ACache mACache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ready for subclasses once their call to super.onCreate returns.
		mACache = ACache.get(this);
	}
}
