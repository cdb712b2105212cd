/* Stand-in for Android-PickerView 4.x (not served; its wheels need the library's own layouts):
   collects the picker's settings. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * The library's builder offers many more settings, such as cancel and submit text; this stub keeps
 * only the title, divider colour, centre text colour and text size.
 */
public class OptionsPickerBuilder {
	private final Context context;
	private final OnOptionsSelectListener listener;
	private String titleText = "";
	private int dividerColor = 0xFFd5d5d5;
	private int textColorCenter = 0xFF2a2a2a;
	private int contentTextSize = 18;

	public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public OptionsPickerBuilder setTitleText(String titleText) {
		this.titleText = titleText;
		return this;
	}

	public OptionsPickerBuilder setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		return this;
	}

	public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
		this.textColorCenter = textColorCenter;
		return this;
	}

	public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
		this.contentTextSize = contentTextSize;
		return this;
	}

	public <T> OptionsPickerView<T> build() {
		return new OptionsPickerView<T>(context, listener, titleText, dividerColor, textColorCenter, contentTextSize);
	}
}
