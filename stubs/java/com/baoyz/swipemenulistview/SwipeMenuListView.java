/* Stand-in for SwipeMenuListView (not served): a ListView whose rows carry a menu made by a
   SwipeMenuCreator. Without the library's swipe animation, a long press on a row shows the row's
   menu items in a dialog; choosing one calls the listener with the row's data index. */
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMenu(position - getHeaderViewsCount());
				return true;
			}
		});
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	private void showMenu(final int position) {
		final SwipeMenu menu = new SwipeMenu();
		menuCreator.create(menu);
		List<SwipeMenuItem> items = menu.getMenuItems();
		String[] titles = new String[items.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = items.get(i).getTitle();
		}
		new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (menuItemClickListener != null) {
					// The returned boolean is ignored: the library closes the swiped menu when it
					// is false, while here the dialog closes after any choice.
					menuItemClickListener.onMenuItemClick(position, menu, which);
				}
			}
		}).show();
	}
}
