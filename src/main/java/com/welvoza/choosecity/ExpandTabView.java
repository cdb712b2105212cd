/*
 * setValue builds the tabs and should run once, because each call appends another set of tabs to
 * the row. mSelectPosition holds the open tab, or -1 when none is open. The PopupWindow's dismiss
 * listener is the only place that clears it, so every way of closing, including a dismissal by the
 * system, resets the tab state the same way.
 */
package com.welvoza.choosecity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of toggle tabs, one per title. A tab opens its view in a drop-down below the row, over a
 * dimmed rest of the screen; the same tab, a tap on the dimmed part or onPressBack closes it, and
 * another tab switches to its own view. Views that implement ViewBaseAction are told show() and
 * hide().
 */
public class ExpandTabView extends LinearLayout {

	/**
	 * Kept in the same order as mViewArray, so one index names both a tab and its view.
	 */
	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * The popup opened last; null until the first open.
	 */
	private PopupWindow mPopupWindow;
	private int mSelectPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
	}

	/** One tab per title; textArray.get(i) opens viewArray.get(i). */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		mViewArray = viewArray;
		// 10 dp of padding, converted to pixels.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		// Loops over the views; textArray must have at least as many entries as viewArray.
		for (int i = 0; i < viewArray.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(textArray.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read before onPressBack, because the dismissal it causes resets
					// mSelectPosition to -1.
					boolean wasOpen = mSelectPosition == position;
					// Closes any open popup first, so pressing another tab closes the old view
					// before opening the new one.
					onPressBack();
					if (!wasOpen) {
						open(position);
					}
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
		}
	}

	private void open(final int position) {
		final View view = mViewArray.get(position);
		// A view can have only one parent, so it is detached from the previous popup's container
		// before being reused.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		FrameLayout container = new FrameLayout(getContext());
		// Semi-transparent black dims the screen below the dropped-down view.
		container.setBackgroundColor(0x80000000);
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Fills the window, so the dimmed layer covers everything below the tab row.
		mPopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTabs.get(position).setSelected(false);
				// Only clears the position if this popup's tab is still the current one.
				if (mSelectPosition == position) {
					mSelectPosition = -1;
				}
				if (view instanceof ViewBaseAction) {
					((ViewBaseAction) view).hide();
				}
			}
		});
		mSelectPosition = position;
		mTabs.get(position).setSelected(true);
		// Anchors the popup just below this row's bottom edge.
		mPopupWindow.showAsDropDown(this);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
	}

	/** Closes the open drop-down: true, or false if none was open. */
	public boolean onPressBack() {
		// The isShowing check makes a repeated call return false.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return true;
		}
		return false;
	}

	public String getTitle(int position) {
		return mTabs.get(position).getText().toString();
	}

	public void setTitle(String valueText, int position) {
		mTabs.get(position).setText(valueText);
	}
}
