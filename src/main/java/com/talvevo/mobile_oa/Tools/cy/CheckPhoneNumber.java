/*
 * Returns true only for eleven digits: 1, then 3, 4, 5, 7 or 8; null fails.
 */
package com.talvevo.mobile_oa.Tools.cy;

import android.text.TextUtils;

public class CheckPhoneNumber {
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][34578]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
