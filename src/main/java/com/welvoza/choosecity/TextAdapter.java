/*
 * TextAdapter holds a reference to the caller's list and one selected position. getView styles
 * each row from that position and attaches a click handler that moves the selection, redraws, then
 * tells the listener. Subclasses supply only nameOf. Selection is kept by index, not by entry, so
 * after the list is refilled the same index stays marked until setSelectedPositionNoNotify changes
 * it.
 */
package com.welvoza.choosecity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A column of the area chooser: one text row per entry, showing its name. It shows the caller's list
 * itself, so the caller refills that list and calls notifyDataSetChanged. A click on a row marks
 * it selected (selectedResId background; the others get normalResId) and tells the listener.
 */
abstract class TextAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mList;
	/**
	 * -1 means no row is marked.
	 */
	private int selectedPos = -1;
	/**
	 * Applied to every row on each bind; it stays 0 until setTextSize is called.
	 */
	private float textSize;
	private int selectedResId;
	private int normalResId;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	TextAdapter(Context context, List<T> list, int sId, int nId) {
		mContext = context;
		mList = list;
		selectedResId = sId;
		normalResId = nId;
	}

	/** The name the row of that entry shows. */
	protected abstract String nameOf(T item);

	/** Marks the row without redrawing the list. */
	public void setSelectedPositionNoNotify(int pos) {
		// Takes effect on the next redraw, such as the one after the caller refills the list and
		// calls notifyDataSetChanged.
		selectedPos = pos;
	}

	/** Row text size in sp. */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			view.setPadding(pad, pad, pad, pad);
			view.setGravity(Gravity.CENTER_VERTICAL);
			// AbsListView params make each row fill the list's width.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		view.setText(nameOf(mList.get(position)));
		view.setTextSize(textSize);
		// Every row gets one of the two backgrounds, because a recycled row may still carry the
		// selected background from its last position.
		view.setBackgroundResource(position == selectedPos ? selectedResId : normalResId);
		// A new listener on each bind captures this row's current position. Because the row itself
		// is clickable, a list-level OnItemClickListener isn't reached, so this interface is how
		// clicks are heard.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// notifyDataSetChanged redraws every row, so the previously selected row loses its
				// background before the listener runs.
				selectedPos = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}
}
