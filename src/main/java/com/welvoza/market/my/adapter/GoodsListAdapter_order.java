package com.welvoza.market.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvoza.market.order.bean.SysOrderDetail;

import java.util.List;

public class GoodsListAdapter_order extends BaseAdapter {

	private List<SysOrderDetail> list;

	public GoodsListAdapter_order(Context context, List<SysOrderDetail> list) {
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
