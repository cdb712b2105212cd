package com.welvoza.market.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤
 * 
 */
public class CashierInputFilter implements InputFilter {
	/**
	 * Matches only digits and at most one point, so it also accepts an empty source.
	 */
	Pattern mPattern = Pattern.compile("[0-9]*\\.?[0-9]*");
	/** 小数点后默认限制两位 **/
	private static final int POINTER_LENGTH = 2;
	private static final String POINTER = ".";
	private static final String ZERO = "0";
	/** 最大值 **/
	private static final int MAX_VALUE = Integer.MAX_VALUE;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		String sourceText = source.toString();
		String destText = dest.toString();
		// 验证删除等按键
		if (TextUtils.isEmpty(sourceText)) {
			return "";
		}
		// 验证非数字或者小数点的情况
		Matcher matcher = mPattern.matcher(source);
		if (destText.contains(POINTER)) {
			if (!matcher.matches()) {
				return "";
			} else {
				if (sourceText.contains(POINTER)) {
					return "";
				}
			}
			// 验证小数位精度是否正确
			int index = destText.indexOf(POINTER);
			// Rejects digits past the second decimal: typing into "12.34" anywhere after the point
			// at 2 would leave 3 decimals. Input before the point passes.
			if (dstart > index && destText.length() - index - 1 - (dend - dstart) + sourceText.length() > POINTER_LENGTH) {
				return dest.subSequence(dstart, dend);
			}
		} else {
			if (!matcher.matches()) {
				return "";
			} else {
				// A point cannot be the first character.
				if ((POINTER.equals(source.toString())) && TextUtils.isEmpty(destText)) {
					return "";
				}
				// When the field holds only "0", only a point may follow, so "05" cannot be
				// entered.
				if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
					return "";
				}
			}
		}
		// 验证输入金额的大小
		double sumText = Double.parseDouble(destText + sourceText);
		// Rejects values above 2147483647 (Integer.MAX_VALUE).
		if (sumText > MAX_VALUE) {
			return dest.subSequence(dstart, dend);
		}

		// For a plain insert dstart equals dend, so this is just the typed text.
		return dest.subSequence(dstart, dend) + sourceText;
	}
}
