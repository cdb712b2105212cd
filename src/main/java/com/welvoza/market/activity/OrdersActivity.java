/*
 * Shows the signed-in user's orders, filtered by an order type taken from the launching intent, as
 * a paged pull-to-refresh list. Each fetch runs a web request on a plain background thread, and
 * the result comes back through the Handler on the main thread. Message 41 replaces the list, 42
 * appends to it, and 99 only closes the spinners. The static orderList, the query object
 * sysOrderPage, dpage and ctrlLoadMore are shared by the listeners, the Handler and the adapter.
 * Deleting goes through a confirm dialog and a delete thread, whose reply (message 1) triggers a
 * reload from the first page.
 */
package com.welvoza.market.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.DensityUtils;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysOrderPage;
import com.welvoza.market.order.webservice.WebThreadDelOrder;
import com.welvoza.market.order.webservice.WebThreadGetOrderList;
import com.sysadex.adapter.ImageLoader;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for the back and tab views, and as the XListView's refresh and
 * load-more listener.
 */
public class OrdersActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private TextView mTvMallOrders;
	private TextView mTvStoreOrders;
	private View indicator;
	private View indicator2;
	public XListView mListView;
	private TextView tv_title;
	MainActivity activity;
	/**
	 * The next load-more request starts at dpage * pagerow. Case 41 sets dpage to 1 after a full
	 * first page, and case 42 increments it after each full appended page.
	 */
	private int dpage = 0;// 页码
	private int pagerow = 10;// 页长
	/**
	 * When this is 1, onLoadMore does nothing until a first-page load finds a full page again.
	 */
	private int ctrlLoadMore = 0;// 0正常状态 1没有更多内容

	private OrdersAdapter ordersAdapter;
	ProgressDialogNew dialogNew;
	SysOrderPage sysOrderPage;
	/**
	 * Static and shared by position with the item click, pay button and delete dialog, so those
	 * positions must match the adapter's rows.
	 */
	public static List<SysOrder> orderList = new ArrayList<SysOrder>();
	private TextView tvNoOrders;
	private String orderType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		// The extra must be present, because the title chain below calls equals on orderType.
		orderType = getIntent().getStringExtra("orderType");
		mTvMallOrders = (TextView) findViewById(R.id.TextView01);
		mTvStoreOrders = (TextView) findViewById(R.id.TextView02);
		tvNoOrders = (TextView) findViewById(R.id.textView1);
		indicator = findViewById(R.id.indicator1);
		indicator2 = findViewById(R.id.indicator2);
		mListView = (XListView) findViewById(R.id.lv_nearby_klist);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.layout_order1).setOnClickListener(this);
		findViewById(R.id.layout_order2).setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// A type outside these five leaves the title as the layout sets it.
		if(orderType.equals("waitpay")){
			tv_title.setText("待付款");
		}else if(orderType.equals("waitsend")){
			tv_title.setText("待发货");
		}else if(orderType.equals("waitreceive")){
			tv_title.setText("待收货");
		}else if(orderType.equals("waitComment")){
			tv_title.setText("待评价");
		}else if(orderType.equals("")){
			tv_title.setText("全部订单");
		}
		// getmain must already hold a MainActivity with a logged-in user, because getSysUser is
		// read here, in onRefresh and in onLoadMore.
		activity = MainActivity.getmain;
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		sysOrderPage = new SysOrderPage();
		sysOrderPage.setId(activity.getSysUser().getId());
		sysOrderPage.setType(orderType);
		// With dpage 0 and pagerow 10, the first request begins at offset 0.
		sysOrderPage.setBegin(dpage * pagerow);
		ordersAdapter = new OrdersAdapter(this, orderList);

		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.hidefooter();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				// 列表带有头部，位置需减一
				final SysOrder info = orderList.get(position - 1);
				gotoDetail(info);
			}
		});
		initData("0");
	}
	private void gotoDetail(SysOrder info){
		Intent intent = new Intent(this, OrdersDetail.class);
		intent.putExtra("to_order", info);
		// onActivityResult below switches on resultCode, not on this request code 1.
		startActivityForResult(intent, 1);
	}

	/**
	 * The id string goes to the web thread: "0" from create, refresh and after a delete, and "1"
	 * from load more. The dialog shown here is dismissed by Handler cases 41, 42 and 99.
	 */
	private void initData(String id) {
		// 获取集合数据的方法
		dialogNew.show();
		WebThreadGetOrderList webThread = new WebThreadGetOrderList(sysOrderPage, id, OrdersActivity.this, handler);
		Thread thread = new Thread(webThread);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		// The two tabs only swap the indicator and the text colours, and they never refetch.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.layout_order1:
			indicator.setVisibility(View.VISIBLE);
			indicator2.setVisibility(View.INVISIBLE);
			mTvMallOrders.setTextColor(Color.RED);
			mTvStoreOrders.setTextColor(this.getResources()
					.getColor(R.color.dark));
			break;
		case R.id.layout_order2:
			indicator2.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.INVISIBLE);
			mTvStoreOrders.setTextColor(Color.RED);
			mTvMallOrders.setTextColor(this.getResources()
					.getColor(R.color.dark));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 1 from the detail screen resets the filter to all orders and reloads
		// from offset 0.
		switch (resultCode) {
		case 1:
			orderType = "";
			sysOrderPage.setType(orderType);
			sysOrderPage.setBegin(0);
			initData("0");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A fresh query at offset 0 is built here. dpage is not reset here; case 41 sets it when
		// the reply arrives.
		sysOrderPage = new SysOrderPage();
		sysOrderPage.setId(activity.getSysUser().getId());
		sysOrderPage.setType(orderType);
		sysOrderPage.setBegin(0 * pagerow);
		initData("0");
	}

	@Override
	public void onLoadMore() {
		// Example: if dpage is 2, the request begins at 20 and asks for the third page of 10.
		if (ctrlLoadMore == 0) {
			sysOrderPage = new SysOrderPage();
			sysOrderPage.setId(activity.getSysUser().getId());
			sysOrderPage.setType(orderType);
			sysOrderPage.setBegin(dpage * pagerow);
			initData("1");
		}
	}

	@Override
	public void onRight() {
	}

	@Override
	public void onLeft() {
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1 = sdf.format(new Date());
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(date1);
	}

	// 线程消息获取
	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		// Created in a field initializer during activity construction, so messages from the worker
		// threads are handled on the main thread, where views may be touched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 删除订单结果，成功后重新加载列表
				String jsonstring = msg.getData().getString("json").toString();
				// An empty reply is treated like a failure and posted as 99 so the spinner closes.
				if (!(jsonstring.equals("")) && !(jsonstring == "")) {
					try {
						JSONTokener jsonParser = new JSONTokener(jsonstring);
						JSONObject result = (JSONObject) jsonParser
								.nextValue();
						// The reply's success field is read as a string and compared with "true".
						String msgResult = result.getString("success");
						if (msgResult.equals("true")) {
							// The progress dialog is restarted and the list is reloaded from its
							// first page with "0".
							dialogNew.dismiss();
							dialogNew.show();
							sysOrderPage.setBegin(0);
							WebThreadGetOrderList webThread = new WebThreadGetOrderList(
									sysOrderPage, "0", OrdersActivity.this, handler);
							Thread thread = new Thread(webThread);
							thread.start();
						} else {
							handler.sendEmptyMessage(99);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(99);
					}
				} else {
					handler.sendEmptyMessage(99);
				}
				break;
			case 41:
				// 填充数据
				String json = msg.getData().getString("json").toString();
				if (!(json.equals("")) && !(json == "")) {
					// orderList is static and is replaced here, so the adapter is rebuilt below
					// to point at the new list.
					orderList = new ArrayList<SysOrder>();
					Type type = new TypeToken<List<SysOrder>>() {
					}.getType();
					// A null from jsonToBeanList is taken to mean no orders: the empty-state text
					// shows and an empty list is used so the code below can run.
					orderList = (List<SysOrder>) JsonPluginsUtil
							.jsonToBeanList(json, type);
					if(orderList==null){
						Toast.makeText(OrdersActivity.this, "暂无订单", Toast.LENGTH_LONG).show();
						tvNoOrders.setVisibility(View.VISIBLE);
						orderList = new ArrayList<SysOrder>();
					}else{
						tvNoOrders.setVisibility(View.GONE);
					}
					// Drops orders whose showStatus is not 0, and steps i back so the element
					// shifted into slot i is checked. Example: statuses [0,2,2,0] become [0,2,0]
					// at i=1, then i returns to 1 and the list becomes [0,0].
					for(int i=0;i<orderList.size();i++){
						Log.e("订单状态", "订单状态："+orderList.get(i).getShowStatus());
						if(orderList.get(i).getShowStatus()!=0){
							orderList.remove(i);
							i--;
						}
					}
					
					ordersAdapter = new OrdersAdapter(OrdersActivity.this, orderList);
					mListView.setAdapter(ordersAdapter);
					// The size is taken after filtering. Example: a reply of 10 with one hidden
					// order leaves 9, which is fewer than 10, so load more is turned off.
					if (orderList.size() < pagerow) {
						ctrlLoadMore = 1;// 不可再加载内容
					} else {
						// A full first page sets dpage to 1. The next onLoadMore starts at
						// dpage * pagerow, so dpage 1 gives begin 10.
						dpage = 1;
						ctrlLoadMore = 0;// 可加载内容
					}
				}
				onLoad();
				dialogNew.dismiss();
				break;
			case 42:
				// 填充数据（底部加载）
				String json2 = msg.getData().getString("json").toString();
				if (!(json2.equals("")) && !(json2 == "")) {
					Type type = new TypeToken<List<SysOrder>>() {
					}.getType();
					List<SysOrder> listitem = (List<SysOrder>) JsonPluginsUtil
							.jsonToBeanList(json2, type);
					if (listitem == null) {
						listitem = new ArrayList<SysOrder>();
					}
					// The new page is appended and then the whole list is filtered again with the
					// same showStatus rule as case 41.
					orderList.addAll(listitem);
					for(int i=0;i<orderList.size();i++){
						if(orderList.get(i).getShowStatus()!=0){
							orderList.remove(i);
							i--;
						}
					}

					ordersAdapter.chageData(orderList);
					// Unlike case 41, this tests the unfiltered page size. Example: 10 returned
					// moves dpage from 1 to 2, so the next request begins at 20.
					if (listitem.size() < pagerow) {
						ctrlLoadMore = 1;// 不可再加载内容
					} else {
						dpage++;
						ctrlLoadMore = 0;// 可加载内容
					}
				}
				onLoad();
				dialogNew.dismiss();
				break;
			// Closes the progress dialog and both list animations and leaves the list unchanged.
			case 99:
				dialogNew.dismiss();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				break;
			}
		}
	};

	/**
	 * Keeps a reference to the list it is given, which is orderList in both the create path and
	 * case 41.
	 */
	public class OrdersAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<SysOrder> list;
		Context mContext;
		private ImageLoader imageloader;

		public OrdersAdapter(Context context, List<SysOrder> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			mContext = context;
			imageloader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		// 为动态刷新提供
		public void chageData(List<SysOrder> list) {
			// Swaps in the list and asks the ListView to redraw the rows.
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * A new holder is built for every row and is never stored, because the row's tag holds the
		 * SysOrder.
		 */
		class ViewHolder {
			ImageView iv_shangpintubiao;
			TextView shifukuan;
			ImageView iv_shanchu;
			Button button2;
			TextView bt_quxiao;
			Button bt_zhifu;
			LinearLayout ll_dianji;
			TextView bt_xiajia;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call instead of reusing convertView, so the images
			// added to ll_dianji below start from an empty layout.
			convertView = inflater.inflate(R.layout.activity_orders_adapter,
					null);

			convertView.setTag(list.get(position));
			ViewHolder viewholder = new ViewHolder();
			viewholder.iv_shangpintubiao = (ImageView) convertView
					.findViewById(R.id.iv_shangpintubiao);
			viewholder.shifukuan = (TextView) convertView
					.findViewById(R.id.shifukuan);
			viewholder.iv_shanchu = (ImageView) convertView
					.findViewById(R.id.iv_shanchu);
			viewholder.button2 = (Button) convertView.findViewById(R.id.button2);
			viewholder.bt_quxiao = (TextView) convertView.findViewById(R.id.bt_quxiao);
			viewholder.bt_zhifu = (Button) convertView.findViewById(R.id.bt_zhifu);
			viewholder.ll_dianji = (LinearLayout) convertView.findViewById(R.id.ll_dianji);
			viewholder.bt_xiajia = (TextView) convertView.findViewById(R.id.bt_xiajia);
			TextView dingdanhao = (TextView) convertView
					.findViewById(R.id.tv_dingdanhao);
			TextView zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			//删除
			viewholder.iv_shanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogDelete(position);
				}
			});
			//支付
			viewholder.bt_zhifu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the activity's orderList, not this adapter's list. Positions match
					// because the adapter is always given orderList in cases 41 and 42.
					SysOrder info= orderList.get(position);
					gotoDetail(info);
				}
			});
			//取消订单
			viewholder.bt_quxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogDelete(position);
				}
			});

			// getShop must not return null here. A null or empty shop name shows placeholder text
			// instead.
			String sname = list.get(position).getShop().getName();
			if (sname != null && !sname.equals("")) {
				dingdanhao.setText(sname);
			} else {
				dingdanhao.setText("示例店铺");
			}
			// Any other pay status leaves the status text as the layout sets it.
			switch(list.get(position).getPayStatus()){
			case 0:
				zhuangtai.setText("待付款");
				//是否显示下架
				int flag = 1;
				if(list.get(position).getOrderDetails() != null && list.get(position).getOrderDetails().size()>0){
					for(int i=0;i<list.get(position).getOrderDetails().size();i++){
						if(list.get(position).getOrderDetails().get(i).getGoods()==null || list.get(position).getOrderDetails().get(i).getGoods().getStatus()!=3){
							flag=0;
						};
					}
				}
				if(flag==1){
					viewholder.bt_quxiao.setVisibility(View.VISIBLE);
					viewholder.bt_zhifu.setVisibility(View.VISIBLE);
					viewholder.bt_xiajia.setVisibility(View.GONE);
				}else{
					viewholder.bt_quxiao.setVisibility(View.VISIBLE);
					viewholder.bt_zhifu.setVisibility(View.GONE);
					viewholder.bt_xiajia.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				
				// For a paid order, only delivery status 3 reveals the delete icon and button2.
				switch(list.get(position).getDeliveryStatus()){
				case 0:
					zhuangtai.setText("待发货");
					break;
				case 1:
					zhuangtai.setText("发货中");
					break;
				case 2:
					zhuangtai.setText("已发货");
					break;
				case 3:
					zhuangtai.setText("已收货");
					viewholder.iv_shanchu.setVisibility(View.VISIBLE);
					viewholder.button2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;
			case 2:
				zhuangtai.setText("支付失败");
				break;
			case 3:
				zhuangtai.setText("取消支付");
				break;
			}
			
			name.setText(list.get(position).getOrderDesc());
			// Example: a pay amount of 12.5 is shown as "12.50". A null amount leaves the layout's
			// text.
			if(list.get(position).getPayMoney()!=null){
				double newprice = list.get(position).getPayMoney();
				DecimalFormat df1 = new DecimalFormat("0.00");// 格式化小数
				String p = df1.format(newprice);// 返回的是String类型的
				viewholder.shifukuan.setText(p);
			}
			
			// Orders of type 4 get a fixed label and no product icon, whatever their details hold.
			if(list.get(position).getOrderType()==4){
				
				name.setText("当面付");
				viewholder.iv_shangpintubiao.setVisibility(View.GONE);
			}else{
				if (list.get(position).getOrderDetails() != null
						&& list.get(position).getOrderDetails().size() > 0) {
					// A single item loads its icon into the row's own image view. The multi-item
					// branch hides that view and adds images to ll_dianji instead.
					if(list.get(position).getOrderDetails().size()==1){
						if(list.get(position).getOrderDetails().get(0).getGoods()!=null){
							String url = list.get(position).getOrderDetails().get(0).getGoods().getIcon();
							imageloader.addTask(url,viewholder.iv_shangpintubiao);
						}
					}else{
						// 多件商品：最多显示两张图，第三件起显示“更多”
						name.setVisibility(View.GONE);
						viewholder.iv_shangpintubiao.setVisibility(View.GONE);
						// Indices with null goods are skipped but still counted. Example: four
						// items with goods give two icons and one "more" tile, but if index 2 has
						// null goods no "more" tile is added.
						for(int i=0;i<list.get(position).getOrderDetails().size();i++){
							if(list.get(position).getOrderDetails().get(i).getGoods()!=null){
								if(i<2){
									String url = list.get(position).getOrderDetails().get(i).getGoods().getIcon();
									ImageView iv_order =new ImageView(mContext);
									// Each added tile is 90dp square. The 15 passed to setMargins
									// is in pixels, not dp.
									LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 90), DensityUtils.dp2px(mContext, 90));
									lp.setMargins(0, 0, 15, 0);
									iv_order.setLayoutParams(lp);
									iv_order.setBackgroundResource(R.drawable.biankuan);
									viewholder.ll_dianji.addView(iv_order);
									imageloader.addTask(url,iv_order);
								}else if(i==2){
										
										ImageView iv_order =new ImageView(mContext);
										LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 90), DensityUtils.dp2px(mContext, 90));
										lp.setMargins(0, 0, 15, 0);
										iv_order.setLayoutParams(lp);
										iv_order.setImageResource(R.drawable.dingdanmore);
										viewholder.ll_dianji.addView(iv_order);
								}
							}
							}
					}
				}
			}

			return convertView;
		}

	}

	/**
	 * Asks for confirmation before deleting the order at position in orderList. Both the delete
	 * icon and the cancel button call this.
	 */
	private void dialogDelete(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The order is read from orderList at the moment of confirming, by the row
				// position captured when the view was built.
				SysOrder sysOrder = orderList.get(position);
				dialogNew.show();
				// Sets showStatus to 2, the value the list filters drop, before the order is sent
				// to the delete thread. The reply arrives as Handler message 1.
				sysOrder.setShowStatus((short) 2);
				WebThreadDelOrder webThread =new WebThreadDelOrder(sysOrder, OrdersActivity.this, handler);
				Thread thread = new Thread(webThread);
				thread.start();
			}
		});
		// The cancel listener does nothing; the dialog closes without sending a request.
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {

					}
				});
		builder.show();
	}
}
