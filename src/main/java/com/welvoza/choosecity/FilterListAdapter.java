/*
 * Adapts a string list to plain TextViews, reusing recycled rows and building new ones with 12 dp
 * padding only when none is recycled.
 */
package com.welvoza.choosecity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a filter pop-up menu: one text line per string.
 */
public class FilterListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	private ArrayList<String> list;

	public FilterListAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids don't stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only because every row this adapter returns is a TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			view.setPadding(pad, pad, pad, pad);
		}
		view.setText(list.get(position));
		return view;
	}
}
