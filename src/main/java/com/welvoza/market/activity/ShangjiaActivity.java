/*
 * Lists shops around a location in a pull-to-refresh list, fetching them page by page on
 * background web threads whose replies all come back to one Handler. In the normal mode the first
 * location fix from the Baidu location client starts the first load, and tapping a shop opens its
 * detail page. When an order arrives in the intent extra, shops are searched around the default
 * delivery address instead, and only those within the delivery distance are kept. Tapping a shop
 * in that mode attaches it to the order and submits the order. A search result, a new distance
 * choice or a pull-to-refresh each restart from the first page, while scrolling to the end appends
 * the next page.
 */
package com.welvoza.market.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.CategoryItem;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.my.activity.AddressActivity;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysReturnOrder;
import com.welvoza.market.order.webservice.WebThreadInsertOrder;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.webservice.WebThreadGetShopList_byname;
import com.sysadex.adapter.NewsEntity;
import com.sysadex.adapter.NewsListAdapter;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the XListView listener so pull-down calls onRefresh and pull-up calls onLoadMore.
 */
public class ShangjiaActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	ProgressDialogNew dialogNew;
	private SDKReceiver mReceiver;
	LocationClient mLocClient;
	/**
	 * Filled from the first location fix; until then the normal-mode requests send empty
	 * coordinates.
	 */
	String lng = "", lat = "";
	/**
	 * Set only by a first-page load in choose mode, then reused by that mode's paging requests.
	 */
	String defaultLat;
	String defaultLng;
	BitmapDescriptor mCurrentMarker;
	List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	NewsListAdapter newsListAdapter;
	TextView tv_search;
	/***
	 * 定位SDK监听函数
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	RelativeLayout layout_category_search;
	Button requestLocButton;
	/**
	 * Lets only one location fix start a load even though the client keeps reporting; onRefresh
	 * sets it back to true so the next fix reloads with fresh coordinates.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	List<SysShop> list = new ArrayList<SysShop>();
	SysOrder sysOrder;
	/**
	 * Published in onCreate so this instance can be reached through the class.
	 */
	public static ShangjiaActivity shangjiaActivity;

	// -----------产品筛选
	private String[] mapspinner2 = { "最近", "1千米", "3千米", "5千米", "全部" };
	private String[] mapspinner3 = { "智能排序", "离我最近" };
	/**
	 * Runs parallel to mapspinner2: the distance spinner's position picks the value sent, so
	 * position 2 ("3千米") sends "3000".
	 */
	private String[] mapspinnerjl = { "", "1000", "3000", "5000", "1000000" };
	Spinner spinner2, spinner3;
	/**
	 * Counts spinner callbacks so the one Android fires for the initial selection can be told
	 * apart from a user's choice.
	 */
	int spinnerSelections = 0;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	public static XListView listView1;
	/**
	 * dpage counts pages already received and page is the row offset sent with the next request:
	 * after one full page of 10, dpage is 1 and page is 10.
	 */
	private int dpage;
	private int page = 0, pagerow = 10;
	ProgressDialogNew progressDialog;
	/**
	 * Set to 0 when more pages may exist and to 1 after a short page, which makes onLoadMore do
	 * nothing.
	 */
	private int ctrlLoadMore = 0;
	String name = "";
	CategoryItem categoryItem;
	boolean isChooseShangJia = false;//是否为选择商家（去结算过程中选择的配送商家）
	private int mPeisongDistance = 1000;// 配送距离上限，超出的商家不显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any other setup so the static reference is set as soon as the activity
		// starts.
		shangjiaActivity = this;
		setContentView(R.layout.activity_fujin);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		categoryItem = (CategoryItem) intent.getSerializableExtra("category_menu");
		spinnerSelections = 0;
		// Created before initData and before location starts, because every load calls
		// dialogNew.show.
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		initData();
		// Views must exist before location starts, since the first fix calls initData("0"), which
		// reads spinner2, and its reply fills listView1.
		initveiw();
		setEvent();
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks the client to report a fix every second; isFirstLoc keeps the repeated fixes from
		// reloading the list.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initData() {
		// The order extra decides the mode for the whole life of the activity.
		sysOrder=(SysOrder) getIntent().getSerializableExtra("to_chooseShangjia") ;
		if (sysOrder != null) {
			isChooseShangJia = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen was started with request code 1, but the branch is chosen by the
		// result code it sets; result 1 carries the new search name.
		switch (resultCode) {
			case 1:
				name = data.getStringExtra("name");
				tv_search.setText(name);
				initData("0");
				break;

			default:
				break;
		}
	}



	/**
	 * Flag "0" resets paging and requests offset 0; any other flag requests the offset held in
	 * page. The flag is also passed to the web thread.
	 */
	private void initData(String flag) {
		if (flag.equals("0")) {
			dialogNew.show();
			dpage = 0;
			page = 0;
			if (isChooseShangJia) { // 选择配送商家
				// Choose mode searches around the default delivery address held by MainActivity,
				// not the device's position.
				SysAddress address = MainActivity.getmain.getDefaultAdds();
				if (address != null && !TextUtils.isEmpty(address.getBaiduLng())) {
					defaultLng = address.getBaiduLng();
					defaultLat = address.getBaiduLat();
					WebThreadGetShopList_byname webThread = new WebThreadGetShopList_byname(
							name, "1",
							mapspinnerjl[spinner2.getSelectedItemPosition()],
							defaultLat, defaultLng, page + "", pagerow + "",
							this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
				} else {
					ToastUtils.showShortToast(mContext, "您还没有设置收货地址！");
					startActivity(new Intent(mContext, AddressActivity.class));
					// Without an address with coordinates there is nothing to search around, so
					// the user is sent to the address screen and this activity closes.
					finish();
				}
			} else {
				if (categoryItem == null) {
					WebThreadGetShopList_byname webThread = new WebThreadGetShopList_byname(
							name, "", "", lat, lng, "0", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
				} else {
					WebThreadGetShopList_byname webThread = new WebThreadGetShopList_byname(
							name, categoryItem.getId(), mapspinnerjl[spinner2.getSelectedItemPosition()], lat, lng, "0", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
				}
			}
		} else {
			dialogNew.show();
			if (isChooseShangJia) {
				// Relies on defaultLat and defaultLng from an earlier first-page load in this
				// mode.
				WebThreadGetShopList_byname webThread = new WebThreadGetShopList_byname(
						name, "1",
						mapspinnerjl[spinner2.getSelectedItemPosition()],
						defaultLat, defaultLng, page + "", pagerow + "",
						this, handler, flag);
				Thread thread = new Thread(webThread);
				thread.start();
			} else {
				if (categoryItem == null) {
					WebThreadGetShopList_byname webThread = new WebThreadGetShopList_byname(
							name, "", "", lat, lng, page + "", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
				} else {
					WebThreadGetShopList_byname webThread = new WebThreadGetShopList_byname(
							name, categoryItem.getId(), mapspinnerjl[spinner2.getSelectedItemPosition()], lat, lng, page + "", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
				}
			}
		}
	}



	private void setEvent() {
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
									   long arg3) {
				// Android calls onItemSelected once for the initial selection, taking the count to
				// 1; only later calls, which come from the user, reload the list.
				spinnerSelections++;
				if (spinnerSelections > 1) {
					initData("0");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	private void initveiw() {
		listView1 = (XListView) findViewById(R.id.lv_nearby_klist);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner3 = (Spinner) findViewById(R.id.spinner3);
		layout_category_search = (RelativeLayout) findViewById(R.id.layout_category_search);
		layout_category_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearch();
			}
		});
		// 建立数据适配器
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.myspinner, mapspinner2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				R.layout.myspinner, mapspinner3);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 绑定 Adapter到控件
		spinner2.setAdapter(adapter2);
		spinner3.setAdapter(adapter3);

		listView1.setPullLoadEnable(true);
		// 设置监听器
		listView1.setXListViewListener(this);
		listView1.hidefooter();
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position counts the XListView's header row, so the shop at list index 0 is at
				// position 1.
				SysShop info = list.get(position - 1);
				if (isChooseShangJia) {
					showChooseShopDialog(list.get(position - 1).getName(), position - 1);
				} else {
					gotoDetail(info);
				}
			}
		});

		findViewById(R.id.img_back).setOnClickListener(this);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setText(name);

	}


	private void gotoSearch() {
		if (isChooseShangJia) {
			Intent intent = new Intent(this, SearchActivity.class);
			// The two modes open the same search screen with different extras; both return through
			// onActivityResult.
			intent.putExtra("flag", "3");
			intent.putExtra("which", "5");
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		} else {
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("flag", "2");
			intent.putExtra("which", "2");
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		}

	}


	private void gotoDetail(SysShop info) {
		Intent intent = new Intent(this, SpDetailActivity.class);
		intent.putExtra("id", info.getId() + "");
		startActivity(intent);
	}


	@Override
	public void onDestroy() {
		// Undoes the two registrations made in onCreate: the SDK broadcast receiver and the
		// running location client.
		super.onDestroy();
		// 取消监听 SDK 广播
		unregisterReceiver(mReceiver);
		// 退出时销毁定位
		mLocClient.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * num indexes list directly, so it is the already shifted index, not the list position.
	 */
	private void showChooseShopDialog(final String name, final int num) {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否选择" + name);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SysShop sysShop = list.get(num);

				// Writes the chosen shop into the order from the intent; the insert reply is
				// handled in the Handler's case 40.
				sysOrder.setShop(sysShop);

				dialogNew.show();
				WebThreadInsertOrder webThread = new WebThreadInsertOrder(
						sysOrder, ShangjiaActivity.this, handler);
				Thread thread = new Thread(webThread);
				thread.start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
			}
		});
		builder.show();
	}

	@Override
	public void onRefresh() {
		// The next location fix will also reload the list using the new position.
		isFirstLoc = true;
		initData("0");
	}

	@Override
	public void onLoadMore() {
		// Skipped after a short page so the list does not ask past its end.
		if (ctrlLoadMore == 0) {
			initData("1");
		}

	}

	@Override
	public void onRight() {

	}

	@Override
	public void onLeft() {

	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Every message these threads send must carry a "json" string in its data bundle.
			String json = data.getString("json").toString();

			switch (msg.what) {
				case 40:
					Logger.json(json);
					Logger.d(json);

					if (!json.equals("") && json != "") {
						// Reply to the order insert; on success the returned order opens
						// OrdersDetail and this screen closes, otherwise a toast asks the user to
						// submit again.
						SysReturnOrder sysOrder = JsonPluginsUtil.jsonToBean(json, SysReturnOrder.class);

						if(sysOrder!=null){
							if(sysOrder.getSuccess().equals("false")){
								Toast.makeText(ShangjiaActivity.this, "订单生成失败，请重新提交", Toast.LENGTH_LONG)
										.show();
							}else{
								Intent intent = new Intent(ShangjiaActivity.this,
										OrdersDetail.class);
								intent.putExtra("to_order",sysOrder.getOrder());
								startActivity(intent);
								finish();
							}
						}else{
							Toast.makeText(ShangjiaActivity.this, "订单生成失败，请重新提交", Toast.LENGTH_LONG)
									.show();
						}

						dialogNew.dismiss();
					}
					break;

				case 99:
					// Ends the refresh and load-more indicators and hides the loading dialog
					// without touching the list.
					onLoad();
					dialogNew.dismiss();
					break;
				case 0:// 初始化
					if (!json.equals("") && json != "") {
						Type type = new TypeToken<List<SysShop>>() {}.getType();
						// A first page replaces the list content and a new adapter is set on the
						// view, so earlier pages are dropped.
						list.clear();
						if (isChooseShangJia) {
							List<SysShop> sysShops = JsonPluginsUtil.jsonToBeanList(json, type);
							for (SysShop shop : sysShops) {
								// The check is strict, so with the 1000 m limit a shop at exactly
								// 1000 is dropped. Later pages are filtered the same way.
								if (shop.getDistance().intValue() < mPeisongDistance) {
									list.add(shop);
								}
							}

							newsListAdapter = new NewsListAdapter(
									ShangjiaActivity.this, list);
							listView1.setAdapter(newsListAdapter);
							// Also shown when the reply is not empty but every shop lies beyond
							// the delivery distance.
							if (list.size() == 0) {
								AlertDialog dialog = new AlertDialog.Builder(mContext)
										.setTitle("提醒")
										.setMessage("您当前的收货地址附近没有配送站，请咨询附近配送站，或者更换默认收货地址！")
										.setPositiveButton("确认",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														startActivity(new Intent(mContext, AddressActivity.class));
													}
												})
										.create();
								dialog.show();
							}
						} else {
							// The parsed list replaces the field, so later pages are appended to
							// this new object, which the new adapter holds.
							list = JsonPluginsUtil.jsonToBeanList(json, type);
							newsListAdapter = new NewsListAdapter(
									ShangjiaActivity.this, list);
							listView1.setAdapter(newsListAdapter);
						}
						// With pagerow 10, a reply of 10 shops moves page to 10 and allows paging;
						// a reply of 7 blocks further load-more calls.
						if (list.size() < pagerow) {
							ctrlLoadMore = 1;
						} else {
							dpage = dpage + 1;
							page = dpage * pagerow;
							ctrlLoadMore = 0;
						}
						onLoad();
						dialogNew.dismiss();
					}

					break;
				case 1:// 分页
					if (!json.equals("") && json != "") {
						Type type = new TypeToken<List<SysShop>>() {}.getType();
						List<SysShop> pageShops = JsonPluginsUtil.jsonToBeanList(json, type);
						// This adds to the list the adapter from the first page already holds.
						// That means a first-page reply must have arrived before any paging reply.
						// In choose mode only shops within the delivery distance are added.
						for (SysShop shop : pageShops) {
							if (!isChooseShangJia || shop.getDistance().intValue() < mPeisongDistance) {
								list.add(shop);
							}
						}
						// The adapter shares this list, so it only needs to be told to redraw.
						newsListAdapter.chageData();
						// Decides paging from the raw reply size, so shops removed by the distance
						// check do not end paging early.
						if (pageShops.size() < pagerow) {
							ctrlLoadMore = 1;
						} else {
							dpage = dpage + 1;
							page = dpage * pagerow;
							ctrlLoadMore = 0;
						}
						onLoad();
						dialogNew.dismiss();
					}

					break;
				default:
					break;
			}
		}
	};

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix leaves isFirstLoc set, so the next fix can still start the first load.
			if (location == null) {
				Toast.makeText(ShangjiaActivity.this, "无法获取定位，请确定手机定位服务已经开启", Toast.LENGTH_LONG).show();
			} else {
				if (isFirstLoc) {
					isFirstLoc = false;
					lat = location.getLatitude() + "";
					lng = location.getLongitude() + "";
					initData("0");
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Formats the current time for the list's "last refreshed" label.
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String strTime = format1.format(new Date());
		// Called after every load so both pull indicators stop whichever one started the request.
		listView1.stopRefresh();
		listView1.stopLoadMore();
		listView1.setRefreshTime(strTime);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// The status text view is looked up on each broadcast and colored red by default,
			// turning yellow only when the key check succeeds.
			TextView text = (TextView) findViewById(R.id.text_Info);
			text.setTextColor(Color.RED);
			if (s.equals("permission check error")) {
				text.setText("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s
					.equals("permission check ok")) {
				text.setText("key 验证成功! 功能可以正常使用");
				text.setTextColor(Color.YELLOW);
			} else if (s
					.equals("network error")) {
				text.setText("网络出错");
			}
		}
	}

}
