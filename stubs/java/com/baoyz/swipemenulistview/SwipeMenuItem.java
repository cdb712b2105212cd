/* Stand-in for SwipeMenuListView (not served): one menu item; the menu shows only its title, so
   how it looks is not kept. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private String title;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
	}

	public void setWidth(int width) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleSize(int titleSize) {
	}

	public void setTitleColor(int titleColor) {
	}
}
