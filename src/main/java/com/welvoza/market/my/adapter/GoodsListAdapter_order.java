/*
 * Turns a list of SysOrderDetail into rows. getView reuses a recycled row when it gets one, reads
 * the detail's goods, queues the goods icon on the ImageLoader, and fills in the name, price and
 * quantity. The list is kept by reference, so changes made to it show after notifyDataSetChanged.
 */
package com.welvoza.market.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.adapter.ImageLoader;
import com.welvoza.market.R;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.order.bean.SysOrderDetail;
import com.welvoza.market.utils.NumberUtils;

import java.util.List;

/**
 * 订单商品: one row per goods line of an order, with its picture, name, price and quantity.
 */
public class GoodsListAdapter_order extends BaseAdapter {

	private List<SysOrderDetail> list;
	private LayoutInflater inflater;
	private ImageLoader imageloader;

	public GoodsListAdapter_order(Context context, List<SysOrderDetail> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageloader = ImageLoader.getInstance(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_list_order, parent, false);
		}
		SysGoods goods = list.get(position).getGoods();
		// A detail without goods still gets a row: the empty SysGoods gives a null icon, name and
		// price.
		if (goods == null) {
			goods = new SysGoods();
		}
		imageloader.addTask(goods.getIcon(), (ImageView) convertView.findViewById(R.id.img_icon));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(goods.getName());
		// The discount price wins when it is set. Price 20.0 with discount 15.0 shows 15.0, no
		// discount shows 20.0, and with neither the text is empty.
		Double price = goods.getDiscountPrice() != null ? goods.getDiscountPrice() : goods.getPrice();
		((TextView) convertView.findViewById(R.id.tv_price)).setText(price == null ? "" : NumberUtils.formatPrice(price));
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + list.get(position).getGoodsNum());
		return convertView;
	}
}
