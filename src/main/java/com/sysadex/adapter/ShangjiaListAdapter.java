/*
 * Lists shops, each row with a picture, name, info and a radio button, and lets the user choose a
 * single shop. The selection lives in states, keyed by row position as a string. getView reads
 * states to set each button and attaches a listener that rewrites states and refreshes the list.
 * The first picture's path is queued on the image loader for the row image.
 */
package com.sysadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvoza.market.R;
import com.welvoza.market.bean.SysShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShangjiaListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<SysShop> list;
	private ImageLoader imageloader;

	public ShangjiaListAdapter(Context context, List<SysShop> newsList) {
		inflater = LayoutInflater.from(context);
		list = newsList;
		imageloader = ImageLoader.getInstance(context);
	}

	public void chageData(ArrayList<SysShop> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.shangjia_list_adpter, null);
			holder.tv_newsTitle = (TextView) convertView.findViewById(R.id.tv_newslist_item_newstitle);
			holder.tv_newsString = (TextView) convertView.findViewById(R.id.tv_newslist_item_newsstring);
			holder.iv_newsPhoto = (ImageView) convertView.findViewById(R.id.iv_newslist_item_newsphoto);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up on every call, not only for new rows, and stored in the holder so the listener
		// below acts on this row's button.
		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.rb_chooseshangjia);
		holder.radioButton = radio;
		// Positions never clicked have no entry, and Boolean.TRUE.equals treats that as unchecked;
		// this also resets the button on a recycled row.
		radio.setChecked(Boolean.TRUE.equals(states.get(String.valueOf(position))));
		String url = "";
		// Only the first picture is used; a shop with no pictures gets an empty url.
		if (list.get(position).getPictures() != null && list.get(position).getPictures().size() > 0) {
			url = list.get(position).getPictures().get(0).getPath();
		}
		imageloader.addTask(url, holder.iv_newsPhoto);
		holder.tv_newsTitle.setText(list.get(position).getName());
		holder.tv_newsString.setText(list.get(position).getInfo());

		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重置，确保最多只有一项被选中
				for (String key : states.keySet()) {
					states.put(key, false);

				}
				// Stores the button's state as it stands after the click, under this row's
				// position.
				states.put(String.valueOf(position), radio.isChecked() == true ? true : false);
				// Redraws every visible row so the other rows' buttons show as unchecked.
				ShangjiaListAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Entries survive chageData, so after a list swap the same position number stays selected.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	class ViewHolder {
		TextView tv_newsTitle;
		TextView tv_newsString;
		ImageView iv_newsPhoto;
		RadioButton radioButton;
	}

}
