/*
 * Shows the signed-in user's cart lines and keeps them in step with the server. Each action (load,
 * change quantity, delete, clear) shows dialogNew and starts a request thread, and the reply comes
 * to handler tagged by msg.what. A load replaces cartList and redraws through showList, a quantity
 * change patches one line locally, and a delete or clear reloads the whole cart. Loads happen
 * whenever the fragment becomes visible, and a logged-out user sees an empty list with a login
 * prompt. The view is inflated once and reused on later onCreateView calls.
 */
package com.welvoza.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lib.uil.UILUtils;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.ShangjiaActivity;
import com.welvoza.market.base.BaseFragment;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.bean.SysShopCart;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysOrderDetail;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.NumberUtils;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.shopCart.webservice.WebThreadClearShopCart;
import com.welvoza.shopCart.webservice.WebThreadDeleteShopCart;
import com.welvoza.shopCart.webservice.WebThreadGetShopCartList;
import com.welvoza.shopCart.webservice.WebThreadUpdateShopCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车: the cart tab. Lists the user's cart lines with +/- quantity and delete, clears the cart,
 * and "去结算" takes the lines as an order to ShangjiaActivity, where the delivery shop is chosen.
 * The cart count on the tab follows the lines.
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener {

	private View layout;
	private ListView listView;
	private TextView tv_total, tv_empty;
	private List<SysShopCart> cartList = new ArrayList<SysShopCart>();
	/**
	 * Created with the fragment, before any view exists. It reads cartList directly, so every
	 * change to the list must be followed by showList.
	 */
	private CartAdapter adapter = new CartAdapter();
	MainActivity activity;
	ProgressDialogNew dialogNew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Refreshed on every call, including when the cached layout is returned.
		activity = (MainActivity) getActivity();
		// The first inflated layout is returned again when the view is recreated, so the views and
		// listeners below are set up only once.
		if (null != layout) {
			return layout;
		}
		layout = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		dialogNew = ProgressDialogNew.show(getActivity(), "加载中...");
		listView = (ListView) layout.findViewById(R.id.lv_cart);
		listView.setAdapter(adapter);
		tv_total = (TextView) layout.findViewById(R.id.tv_cart_total);
		tv_empty = (TextView) layout.findViewById(R.id.tv_cart_empty);
		layout.findViewById(R.id.btn_clear_cart).setOnClickListener(this);
		layout.findViewById(R.id.btn_checkout).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs while the fragment is hidden, and this check keeps a hidden tab from
		// loading. onHiddenChanged covers the moment it is shown.
		if (!isHidden()) {
			initData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initData();
		}
	}

	private void initData() {
		if (activity.getLogined()) {
			dialogNew.show();
			new Thread(new WebThreadGetShopCartList(activity.getSysUser().getId() + "", mContext, handler)).start();
		} else {
			// When logged out, the list is emptied locally without a request, and showList
			// switches the empty text to the login prompt.
			cartList.clear();
			showList();
		}
	}

	/** Shows the lines, their total and the count on the cart tab. */
	private void showList() {
		adapter.notifyDataSetChanged();
		// Example: lines of 12.5 x 2 and 3.0 x 1 give a total of 28.0 and a count of 3; an empty
		// list gives 0 and 0.
		double total = 0;
		int count = 0;
		for (SysShopCart line : cartList) {
			total += line.getPrice() * line.getNum();
			count += line.getNum();
		}
		tv_total.setText(NumberUtils.formatPrice(total));
		tv_empty.setText(activity.getLogined() ? "购物车还是空的" : "请先登录");
		tv_empty.setVisibility(cartList.size() == 0 ? View.VISIBLE : View.GONE);
		// The tab shows the sum of quantities, not the number of lines.
		activity.initInCartNum(count);
	}

	private void updateNum(int position, int num) {
		dialogNew.show();
		// Sends the line's server id, the new quantity and its position. Handler case 4 reads
		// position and num back from the reply and patches the line at that index, so cartList is
		// expected not to change in between.
		new Thread(new WebThreadUpdateShopCart(cartList.get(position).getId() + "", num + "", "1", position + "",
				mContext, handler)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_cart:
			// Does nothing when logged out.
			if (activity.getLogined()) {
				dialogNew.show();
				new Thread(new WebThreadClearShopCart(activity.getSysUser().getId() + "", mContext, handler)).start();
			}
			break;
		case R.id.btn_checkout:
			if (!activity.getLogined()) {
				ToastUtils.showShortToast(mContext, "请先登录");
			} else if (cartList.size() == 0) {
				ToastUtils.showShortToast(mContext, "购物车还是空的");
			} else {
				// Only the goods id, name, picture and quantity of each line are copied into the
				// order. The price and the cart line id are not set on it.
				SysOrder sysOrder = new SysOrder();
				sysOrder.setUser(activity.getSysUser());
				sysOrder.setOrderType((short) 0);
				List<SysOrderDetail> orderDetails = new ArrayList<SysOrderDetail>();
				for (SysShopCart line : cartList) {
					SysGoods goods = new SysGoods();
					goods.setId(line.getGoodid());
					goods.setName(line.getGoodName());
					goods.setIcon(line.getGoodImg());
					SysOrderDetail detail = new SysOrderDetail();
					detail.setGoods(goods);
					detail.setGoodsNum(line.getNum());
					orderDetails.add(detail);
				}
				sysOrder.setOrderDetails(orderDetails);
				Intent intent = new Intent(mContext, ShangjiaActivity.class);
				intent.putExtra("to_chooseShangjia", sysOrder);
				startActivity(intent);
			}
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json");
			// Every reply, whether it succeeded or not, closes the progress dialog shown before
			// the request.
			dialogNew.dismiss();
			if (msg.what == 0) {
				List<SysShopCart> list = JsonPluginsUtil.jsonToBeanList(json, new TypeToken<List<SysShopCart>>() {
				}.getType());
				// Replacing instead of appending means repeated loads never duplicate lines.
				cartList.clear();
				cartList.addAll(list);
				showList();
				return;
			}
			if (msg.what == 99) {
				ToastUtils.showShortToast(mContext, "网络连接失败，请重新尝试");
				return;
			}
			// Codes other than 0 and 99 are action results. A null bean, or a status other than
			// the string "true", counts as failure.
			SussBean bean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
			if (bean == null || !"true".equals(bean.getStatus())) {
				ToastUtils.showShortToast(mContext, "操作失败，请重新尝试");
			} else if (msg.what == 4) {
				// Only the local line changes, with no reload. E.g. position "2" and num "3" set
				// the third line's quantity to 3.
				cartList.get(Integer.parseInt(msg.getData().getString("position")))
						.setNum(Integer.valueOf(msg.getData().getString("num")));
				showList();
			} else {
				// 2: a line deleted, 3: the cart cleared
				initData();
			}
		}
	};

	class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cartList.size();
		}

		@Override
		public Object getItem(int position) {
			return cartList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart, parent, false);
			}
			// line and position are captured for each bind, so the buttons of a recycled row act
			// on the line it now shows.
			final SysShopCart line = cartList.get(position);
			UILUtils.displayImage(mContext, line.getGoodImg(), (ImageView) convertView.findViewById(R.id.img_icon));
			((TextView) convertView.findViewById(R.id.tv_title)).setText(line.getGoodName());
			((TextView) convertView.findViewById(R.id.tv_price)).setText(NumberUtils.formatPrice(line.getPrice()));
			((TextView) convertView.findViewById(R.id.tv_num)).setText(line.getNum() + "");
			Button reduce = (Button) convertView.findViewById(R.id.btn_cart_reduce);
			// the quantity stays at one at least; a line goes by delete
			reduce.setEnabled(line.getNum() > 1);
			reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateNum(position, line.getNum() - 1);
				}
			});
			convertView.findViewById(R.id.btn_cart_add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateNum(position, line.getNum() + 1);
				}
			});
			convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogNew.show();
					// The line is not removed locally; the list changes only when handler reloads
					// it.
					new Thread(new WebThreadDeleteShopCart(line.getId() + "", mContext, handler)).start();
				}
			});
			return convertView;
		}
	}
}
