/*
 * Adds tap-to-select to a RecyclerView without putting a click listener on every row. Every touch
 * passes through onInterceptTouchEvent. There a GestureDetector recognises a completed single tap
 * on the row under the finger, and the callback gets that row's view and position.
 */
package com.welvoza.market.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerUtils {

	/**
	 * Item clicks for a RecyclerView: a single tap on a row reports that row and its adapter
	 * position. The touch is not consumed, so the row still scrolls and shows its pressed state.
	 */
	public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

		public interface OnItemClickListener {
			public void onItemClick(View view, int position);
		}

		private OnItemClickListener mListener;
		private GestureDetector mGestureDetector;

		public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
			mListener = listener;
			// Because onSingleTapUp returns true, the detector reports true only for the up event
			// that ends a tap. Down and move events, and the up event after a scroll or a long
			// press, report false.
			mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
				// The position comes from the adapter and can be RecyclerView.NO_POSITION while
				// the adapter's data is changing.
				mListener.onItemClick(child, rv.getChildAdapterPosition(child));
			}
			// It never intercepts, so the two methods below are never called and are left empty.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}
}
