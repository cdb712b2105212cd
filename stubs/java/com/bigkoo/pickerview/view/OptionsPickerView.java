/* Stand-in for Android-PickerView 4.x (not served; its wheels need the library's own layouts):
   the three-level picker as a light AlertDialog with three lists side by side. Choosing in a level
   refills the levels below it from position 0; "确定" calls the listener with the three chosen
   positions. Items show IPickerViewData.getPickerViewText(), else toString(). */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
	/**
	 * Fixed here, whereas the library's builder lets setTextColorOut change the colour of the
	 * items off the selected line.
	 */
	private static final int TEXT_COLOR_OUT = 0xFFa8a8a8;

	private final Context context;
	private final OnOptionsSelectListener listener;
	private final String titleText;
	private final int dividerColor;
	private final int textColorCenter;
	private final int contentTextSize;

	private List<T> options1Items;
	private List<List<T>> options2Items;
	private List<List<List<T>>> options3Items;
	private final int[] selected = new int[3];
	private final BaseAdapter[] levels = new BaseAdapter[3];

	public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
			int dividerColor, int textColorCenter, int contentTextSize) {
		this.context = context;
		this.listener = listener;
		this.titleText = titleText;
		this.dividerColor = dividerColor;
		this.textColorCenter = textColorCenter;
		this.contentTextSize = contentTextSize;
	}

	public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
	}

	public void show() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < 3; i++) {
			Level level = new Level(i);
			levels[i] = level;
			ListView list = new ListView(context);
			list.setDivider(new ColorDrawable(dividerColor));
			list.setDividerHeight(1);
			list.setAdapter(level);
			list.setOnItemClickListener(level);
			row.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
		}
		new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
				.setTitle(titleText)
				.setView(row)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onOptionsSelect(selected[0], selected[1], selected[2],
								((AlertDialog) dialog).getButton(which));
					}
				})
				.show();
	}

	private List<?> items(int level) {
		List<?> items;
		if (level == 0) {
			items = options1Items;
		} else if (level == 1) {
			items = options2Items == null || options2Items.isEmpty() ? null : options2Items.get(selected[0]);
		} else {
			items = options3Items == null || options3Items.isEmpty() ? null
					: options3Items.get(selected[0]).get(selected[1]);
		}
		return items == null ? Collections.emptyList() : items;
	}

	private class Level extends BaseAdapter implements AdapterView.OnItemClickListener {
		private final int level;

		Level(int level) {
			this.level = level;
		}

		@Override
		public int getCount() {
			return items(level).size();
		}

		@Override
		public Object getItem(int position) {
			return items(level).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
			Object item = getItem(position);
			text.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
			text.setTextColor(position == selected[level] ? textColorCenter : TEXT_COLOR_OUT);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, contentTextSize / 2, 0, contentTextSize / 2);
			return text;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selected[level] = position;
			for (int i = level + 1; i < 3; i++) {
				selected[i] = 0;
			}
			for (int i = level; i < 3; i++) {
				levels[i].notifyDataSetChanged();
			}
		}
	}
}
