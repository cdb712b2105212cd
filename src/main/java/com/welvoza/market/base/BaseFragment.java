/*
 * Captures the host as mContext when the fragment is attached.
 */
package com.welvoza.market.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Parent of the app's fragments: mContext is the hosting activity.
 */
public class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mContext is null until onAttach runs.
		mContext = context;
	}
}
