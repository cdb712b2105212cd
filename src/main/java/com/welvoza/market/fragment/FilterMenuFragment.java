/*
 * Keeps the chosen filter text and shows it in a TextView, whether the text is set before or after
 * the view exists.
 */
package com.welvoza.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoza.market.R;

/**
 * 筛选: the goods list's filter menu; shows the filter result chosen.
 */
public class FilterMenuFragment extends Fragment {

	private TextView tv_result;
	private String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter_menu, container, false);
		tv_result = (TextView) view.findViewById(R.id.tv_filter_result);
		// result is still null if nothing was chosen yet, and the TextView then shows nothing.
		tv_result.setText(result);
		return view;
	}

	/**
	 * Stores the text first so that onCreateView can apply it later. tv_result is updated at once
	 * only after the view has been created, because it is null before that.
	 */
	public void setSelectedResult(String result) {
		this.result = result;
		if (tv_result != null) {
			tv_result.setText(result);
		}
	}
}
