/*
 * Turns a price into display text, with a new DecimalFormat on each call because DecimalFormat is
 * not synchronized. A negative price keeps its sign after the yuan sign: -3 gives "¥-3.00".
 */
package com.welvoza.market.utils;

import java.text.DecimalFormat;

public class NumberUtils {

	/**
	 * Price text with the yuan sign and two decimals: 12.5 gives "¥12.50".
	 */
	public static String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat("0.00");
		return "¥" + df.format(price);
	}
}
