package com.welvoza.market.fragment;

import android.support.v4.app.Fragment;

public class FilterMenuFragment extends Fragment {

	public void setSelectedResult(String result) {
	}
}
