/* Stand-in for SuperRecyclerView 1.1.x (its own layout can't be inflated here: the AAR's
   resources are not merged into the app's): a FrameLayout holding one RecyclerView. */
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperRecyclerView extends FrameLayout {
	private final RecyclerView recyclerView;

	public SuperRecyclerView(Context context) {
		this(context, null);
	}

	public SuperRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setLayoutManager(RecyclerView.LayoutManager manager) {
		recyclerView.setLayoutManager(manager);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
		recyclerView.addOnItemTouchListener(listener);
	}
}
