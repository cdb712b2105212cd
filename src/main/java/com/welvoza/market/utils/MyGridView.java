/*
 * Extends GridView with one optional callback, hooked into overScrollBy, the method the framework
 * calls when scrolling goes past the content edge. A screen registers the callback through the
 * setter. The view then calls it on each upward over-scroll, and the normal over-scroll handling
 * still runs afterwards.
 */
package com.welvoza.market.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that reports when a scroll or fling runs into its top edge, so a screen can react to
 * the grid being back at the top.
 */
public class MyGridView extends GridView {

	public interface OnGridScroll2TopListener {
		public void scroll2Top();
	}

	private OnGridScroll2TopListener mScroll2TopListener;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A later call replaces the earlier listener; null turns the report off.
	 */
	public void setOnGridScroll2TopListener(OnGridScroll2TopListener l) {
		mScroll2TopListener = l;
	}

	/**
	 * The list asks for over-scroll when it is at an edge and still moved; a negative deltaY is
	 * past the top.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// Runs on every such over-scroll step, not once per gesture, so the listener may be called
		// many times while the grid is held at the top.
		if (deltaY < 0 && mScroll2TopListener != null) {
			mScroll2TopListener.scroll2Top();
		}
		// The base call still runs, so the grid's own over-scroll behaviour and return value are
		// unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
}
