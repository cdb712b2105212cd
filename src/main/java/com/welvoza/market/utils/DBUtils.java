/*
 * Returns browsing history as a new ArrayList on every call, so a caller can add to or clear its
 * list without touching anyone else's.
 */
package com.welvoza.market.utils;

import com.welvoza.market.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

	/**
	 * Browsing history. Nothing in the app ever stores a history entry, so there is none to read
	 * and the list is always empty.
	 */
	public static List<GoodsInfo> getHistory() {
		return new ArrayList<GoodsInfo>();
	}
}
