/* Stand-in for SwipeMenuListView (not served): fills the menu of a list row. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
