/*
 * Shows two server-loaded lists for the current user, one of goods and one of SysShop entries,
 * with a tab header that keeps one list visible at a time. Each load or delete request runs on a
 * new background thread and reports back through the single handler field. The handler's message
 * code picks the goods path (11 delete, 12 full reload, 13 append) or the shop path (21, 22, 23),
 * and code 99 stops every spinner. Per-list page counters and end flags are advanced by the
 * handler and read by onRefresh and onLoadMore. chooseFlag tells those two callbacks which list
 * the gesture belongs to.
 */
package com.welvoza.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.lib.uil.ScreenUtils;
import com.lib.uil.UILUtils;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.GoodsInfo;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.guanZhu.webservice.WebThreadCancelGuanZhuGoods;
import com.welvoza.market.guanZhu.webservice.WebThreadCancelGuanZhuShangPu;
import com.welvoza.market.guanZhu.webservice.WebThreadGetGuanZhuGoodsList;
import com.welvoza.market.guanZhu.webservice.WebThreadGetGuanZhuShangPuList;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.NumberUtils;
import com.welvoza.market.utils.ToastUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavorActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private TextView mTvGoods;
	private TextView mTvStore;
	private TextView mTvDisc;
	private View indicator;
	private View indicator2;
	private XListView mListView;
	private XListView mListView_ShangPu;
	/**
	 * Supplies the user id sent with every request; taken from the static MainActivity.getmain in
	 * onCreate, so that reference must be set with a user before this screen opens.
	 */
	MainActivity activity;
	/**
	 * Rows shown by the goods list; rebuilt on a full reload (code 12) and appended to on
	 * load-more (code 13). Swipe and click positions index into it.
	 */
	private ArrayList<GoodsInfo> mData = new ArrayList<GoodsInfo>();
	/**
	 * Rows of the shop list, filled straight from the parsed SysShop page with no conversion.
	 */
	private ArrayList<SysShop> mData_ShangPu = new ArrayList<SysShop>();
	private FavorAdapter mAdapter;
	private FavorAdapter_ShangPu mAdapter_ShangPu;
	private TextView mBtnMore;
	/**
	 * "1" while the goods tab is shown, "2" for shops; onRefresh and onLoadMore treat any value
	 * other than "1" as the shop tab.
	 */
	private String chooseFlag;
	ProgressDialogNew dialogNew;
	/**
	 * Holds only the most recently parsed goods page; its size decides whether more pages exist.
	 */
	private List<SysGoods> goodsList = new ArrayList<SysGoods>();
	private List<SysShop> shopList = new ArrayList<SysShop>();
	/**
	 * Next goods page to request on load-more. Starts at 0 and is bumped only when a page comes
	 * back full: with pagerow 15, a first page of 15 items sets it to 1, so the next load-more
	 * asks for page 1.
	 */
	private int dpage = 0;
	/**
	 * Page size that the end check compares against; this class never sends it with a request.
	 */
	private int pagerow = 15;
	// 加载标记----是否加载全部
		private int ctrlLoadMore = 0;
		private int dpage_ShangPu = 0;
		private int pagerow_ShangPu = 15;
		// 加载标记----是否加载全部
		private int ctrlLoadMore_ShangPu = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favor);
		activity = MainActivity.getmain;
		chooseFlag="1";
		dialogNew = ProgressDialogNew.show(this,"加载中...");
		// Requests start before the list views are looked up. This works because handler is bound
		// to the main thread's looper, so no reply is handled until onCreate has returned and
		// initListView has assigned the list fields.
		initData(0,"0");
		initData_ShangPu(0,"0");
		// Must run before the visibility calls below, which dereference mListView and
		// mListView_ShangPu.
		initListView();

		mTvGoods = (TextView) findViewById(R.id.tv_goods);
		mTvStore = (TextView) findViewById(R.id.tv_store);
		mTvDisc = (TextView) findViewById(R.id.tv_disc);
		
		indicator = findViewById(R.id.indicator1);
		indicator2 = findViewById(R.id.indicator2);

		findViewById(R.id.img_back).setOnClickListener(this);
		mBtnMore = (TextView) findViewById(R.id.btn_more);
		mBtnMore.setOnClickListener(this);
		findViewById(R.id.layout_goods).setOnClickListener(this);
		findViewById(R.id.layout_store).setOnClickListener(this);


		// Start on the goods tab to match chooseFlag "1"; this repeats goodsClick except for the
		// button text.
		mListView.setVisibility(View.VISIBLE);
		mListView_ShangPu.setVisibility(View.GONE);
		mTvGoods.setTextColor(Color.RED);
		mTvStore.setTextColor(getResources().getColor(R.color.dark));
		indicator.setVisibility(View.VISIBLE);
		indicator2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds each list to its adapter and swipe menu, routes both lists' pull gestures to this
	 * activity, and opens a detail screen when a row is tapped.
	 */
	private void initListView() {
		mListView = (XListView) findViewById(R.id.listView1);
		mListView_ShangPu = (XListView) findViewById(R.id.listView2);
		mAdapter = new FavorAdapter();
		mAdapter_ShangPu = new FavorAdapter_ShangPu();

		mListView.setAdapter(mAdapter);
		mListView_ShangPu.setAdapter(mAdapter_ShangPu);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						FavorActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(ScreenUtils.getScreenWidth(FavorActivity.this)
						/ 3);
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator2 = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						FavorActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(ScreenUtils.getScreenWidth(FavorActivity.this)
						/ 3);
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		

		mListView.setMenuCreator(creator);
		mListView_ShangPu.setMenuCreator(creator2);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Both lists have a single-item menu, so index is ignored and any menu tap means
				// delete.
				deleteItem(position);
				// Returning false lets the swipe list close the open menu. The row itself stays
				// until a successful delete reply triggers a reload.
				return false;
			}
		});
		mListView_ShangPu.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				deleteItem_ShangPu(position);
				return false;
			}
		});

		// 加载更多启用
		mListView.setPullLoadEnable(true);
		// Both lists share this activity as listener, so onRefresh and onLoadMore must consult
		// chooseFlag to know which list fired.
		mListView.setXListViewListener(this);
		mListView.hidefooter();

		// 加载更多启用
		mListView_ShangPu.setPullLoadEnable(true);
		mListView_ShangPu.setXListViewListener(this);
		mListView_ShangPu.hidefooter();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavorActivity.this, DetailActivity.class);
				intent.putExtra("flag", "1");
				// The code treats position 0 as the list's header row, so the data index is one
				// less: tapping the first goods row gives position 1 and reads mData.get(0).
				intent.putExtra("id", mData.get(position-1).getGoodsId().toString());
				startActivityForResult(intent, 0);
			}
		});
		mListView_ShangPu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavorActivity.this, SpDetailActivity.class);
				intent.putExtra("id", mData_ShangPu.get(position-1).getShopId().toString());
				startActivityForResult(intent, 0);
			}
		});
	}
	
	
	/**
	 * Shows the dialog and starts a one-shot thread that fetches goods page pageNo for the current
	 * user. Callers pass flag "0" for a full reload and "1" for load-more. The result comes back
	 * later as a handler message, never as a return value.
	 */
	private void initData(int pageNo,String flag){
		dialogNew.show();
		WebThreadGetGuanZhuGoodsList webThread=new WebThreadGetGuanZhuGoodsList(""+activity.getSysUser().getId(),pageNo,flag, FavorActivity.this,  handler);
		Thread thread=new Thread(webThread);
		thread.start();
	}
	
	private void initData_ShangPu(int pageNo,String flag){
		dialogNew.show();
		WebThreadGetGuanZhuShangPuList webThread=new WebThreadGetGuanZhuShangPuList(""+activity.getSysUser().getId(),pageNo,flag, FavorActivity.this,  handler);
		Thread thread=new Thread(webThread);
		thread.start();
	}
	
	/**
	 * Sends a delete request for the goods at position in mData; the list is not changed here,
	 * only reloaded once the handler sees a success reply.
	 */
	private void deleteItem(int position){
		dialogNew.show();
		WebThreadCancelGuanZhuGoods webThread=new WebThreadCancelGuanZhuGoods(""+mData.get(position).getGoodsId(),""+activity.getSysUser().getId(), FavorActivity.this,  handler);
		Thread thread=new Thread(webThread);
		thread.start();
	}
	
	/**
	 * Shop-list counterpart of deleteItem, keyed by getShopId.
	 */
	private void deleteItem_ShangPu(int position){
		dialogNew.show();
		WebThreadCancelGuanZhuShangPu webThread=new WebThreadCancelGuanZhuShangPu(""+mData_ShangPu.get(position).getShopId(),""+activity.getSysUser().getId(), FavorActivity.this,  handler);
		Thread thread=new Thread(webThread);
		thread.start();
	}
	
	
	/**
	 * Runs on the main thread because the Handler is created there while the activity is
	 * constructed, so it may touch views and the adapters' lists. Every message must carry a
	 * "json" string in its data bundle, because that value is read before the switch, even for
	 * code 99.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String json = data.getString("json").toString();
			switch (msg.what) {
			case 11:
				// 刪除完成
				if (!json.equals("") && json != "") {
					SussBean stateBean = JsonPluginsUtil
							.jsonToBean(json, SussBean.class);
					if (stateBean.getSuccess().equals("false")) {
						Toast.makeText(FavorActivity.this,
								"删除失败，请重新尝试", Toast.LENGTH_LONG).show();
					} else if (stateBean.getSuccess().equals("true")) {
						// On success the whole goods list is reloaded from page 0 instead of
						// removing the row locally.
						initData(0,"0");
					}
					dialogNew.dismiss();
				}
				break;
			case 12:
				// 首次加载完成。(全部刷新)
				if (!json.equals("") && json != "") {
					// A full reload replaces mData and restarts paging at 0 before this page is
					// counted.
					goodsList = new ArrayList<SysGoods>();
					Type type = new TypeToken<List<SysGoods>>() {
					}.getType();
					goodsList = (List<SysGoods>) JsonPluginsUtil.jsonToBeanList(json, type);

					mData.clear();
					dpage = 0;
					if (goodsList != null) {
						for (int i = 0; i < goodsList.size(); i++) {
							// Id, name and icon are converted with toString, so each parsed goods
							// entry needs them non-null; the other fields are copied through
							// setters.
							GoodsInfo goodsInfo = new GoodsInfo(
									goodsList.get(i).getGoodsId().toString(),
									goodsList.get(i).getName().toString(),
									goodsList.get(i).getIcon().toString(), "",
									goodsList.get(i).getPrice(),"", 0, 0, 0);
							goodsInfo.setDetailImgs(goodsList.get(i).getDetailImgs());
							goodsInfo.setShop(goodsList.get(i).getShop());
							goodsInfo.setGoodsClass(goodsList.get(i).getGoodsClass());
							goodsInfo.setBrand(goodsList.get(i).getBrand());
							goodsInfo.setDescription(goodsList.get(i).getDescription());
							goodsInfo.setGoodsDetail(goodsList.get(i).getGoodsDetail());
							goodsInfo.setPostage(goodsList.get(i).getPostage());
							goodsInfo.setDiscountPrice(goodsList.get(i).getDiscountPrice());
							goodsInfo.setVideo(goodsList.get(i).getVideo());
							goodsInfo.setSoldNum(goodsList.get(i).getSoldNum());
							goodsInfo.setPreviewImgs(goodsList.get(i).getPreviewImgs());
							mData.add(goodsInfo);
						}
						// 判断是否还要加载更多
						if (goodsList.size() < pagerow) {
							ctrlLoadMore = 1;
						} else {
							dpage++;
							ctrlLoadMore = 0;
						}
						mAdapter.notifyDataSetChanged();
						// The goods list is hidden when it has no rows; the shop paths never
						// change visibility.
						if (mData.size() == 0) {
							mListView.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.VISIBLE);
						}
					}
					// Stops the goods list's spinners; it also runs when parsing yields null.
					onLoad();
					dialogNew.dismiss();
				}
				break;
			case 13:
				// 加载更多完成
				if (!json.equals("") && json != "") {
					// Appends without clearing, so mData grows page by page.
					goodsList = new ArrayList<SysGoods>();
					Type type = new TypeToken<List<SysGoods>>() {
					}.getType();
					goodsList = (List<SysGoods>) JsonPluginsUtil.jsonToBeanList(json, type);

					if (goodsList != null) {
						for (int i = 0; i < goodsList.size(); i++) {
							GoodsInfo goodsInfo = new GoodsInfo(
									goodsList.get(i).getGoodsId().toString(),
									goodsList.get(i).getName().toString(),
									goodsList.get(i).getIcon().toString(), "",
									goodsList.get(i).getPrice(),"", 0, 0, 0);
							goodsInfo.setDetailImgs(goodsList.get(i).getDetailImgs());
							goodsInfo.setShop(goodsList.get(i).getShop());
							goodsInfo.setGoodsClass(goodsList.get(i).getGoodsClass());
							goodsInfo.setBrand(goodsList.get(i).getBrand());
							goodsInfo.setDescription(goodsList.get(i).getDescription());
							goodsInfo.setGoodsDetail(goodsList.get(i).getGoodsDetail());
							goodsInfo.setPostage(goodsList.get(i).getPostage());
							goodsInfo.setDiscountPrice(goodsList.get(i).getDiscountPrice());
							goodsInfo.setVideo(goodsList.get(i).getVideo());
							goodsInfo.setSoldNum(goodsList.get(i).getSoldNum());
							goodsInfo.setPreviewImgs(goodsList.get(i).getPreviewImgs());
						
							mData.add(goodsInfo);
						}
						// 判断是否还要加载更多
						if (goodsList.size() < pagerow) {
							ctrlLoadMore = 1;
						} else {
							dpage++;
							ctrlLoadMore = 0;
						}
						mAdapter.notifyDataSetChanged();
						if (mData.size() == 0) {
							mListView.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.VISIBLE);
						}
					
					}
					onLoad();
					dialogNew.dismiss();
				}
				break;
				
				
			case 21:
				// 刪除完成
				if (!json.equals("") && json != "") {
					SussBean stateBean = JsonPluginsUtil
							.jsonToBean(json, SussBean.class);
					if (stateBean.getSuccess().equals("false")) {
						Toast.makeText(FavorActivity.this,
								"删除失败，请重新尝试", Toast.LENGTH_LONG).show();
					} else if (stateBean.getSuccess().equals("true")) {
						// Same as code 11, but a success reloads the shop list.
						initData_ShangPu(0,"0");
					}
					dialogNew.dismiss();
				}
				break;
			case 22:
				// 首次加载完成。(全部刷新)
				if (!json.equals("") && json != "") {
					shopList = new ArrayList<SysShop>();
					Type type = new TypeToken<List<SysShop>>() {
					}.getType();
					shopList = (List<SysShop>) JsonPluginsUtil.jsonToBeanList(json, type);
					// Shops are stored as the parsed SysShop objects, with no conversion like the
					// goods path.
					mData_ShangPu.clear();
					dpage_ShangPu = 0;
					if (shopList != null) {
						mData_ShangPu.addAll(shopList);
						mAdapter_ShangPu.notifyDataSetChanged();
							// 判断是否还要加载更多
							if (shopList.size() < pagerow_ShangPu) {
								ctrlLoadMore_ShangPu = 1;
							} else {
								dpage_ShangPu++;
								ctrlLoadMore_ShangPu = 0;
							}
					}
					onLoadShangPu();
					dialogNew.dismiss();
				}
				break;
			case 23:
				// 加载更多完成
				if (!json.equals("") && json != "") {
					shopList = new ArrayList<SysShop>();
					Type type = new TypeToken<List<SysShop>>() {
					}.getType();
					shopList = (List<SysShop>) JsonPluginsUtil.jsonToBeanList(json, type);

					if (shopList != null) {
								mData_ShangPu.addAll(shopList);
								mAdapter_ShangPu.notifyDataSetChanged();
							// 判断是否还要加载更多
							if (shopList.size() < pagerow_ShangPu) {
								ctrlLoadMore_ShangPu = 1;
							} else {
								dpage_ShangPu++;
								ctrlLoadMore_ShangPu = 0;
							}
					}
					onLoadShangPu();
					dialogNew.dismiss();
				}
				break;
				
			// Dismisses the dialog and stops both lists' spinners at once, because this code does
			// not say which request it belongs to.
			case 99:
				dialogNew.dismiss();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView_ShangPu.stopRefresh();
				mListView_ShangPu.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.layout_goods:
			goodsClick();
			break;
		case R.id.layout_store:
			stroeClick();
			break;
		case R.id.btn_more:
			gotoHomePage();
			break;
		}
	}

	/**
	 * Only switches visibility and styling; it triggers no reload, so the goods list keeps
	 * whatever was last loaded.
	 */
	private void goodsClick() {
		chooseFlag="1";
		mListView.setVisibility(View.VISIBLE);
		mListView_ShangPu.setVisibility(View.GONE);
		mBtnMore.setText("去首页逛逛");
		mTvGoods.setTextColor(Color.RED);
		mTvStore.setTextColor(getResources().getColor(R.color.dark));
		indicator.setVisibility(View.VISIBLE);
		indicator2.setVisibility(View.INVISIBLE);
	}

	private void stroeClick() {
		chooseFlag="2";
		mListView.setVisibility(View.GONE);
	
		mListView_ShangPu.setVisibility(View.VISIBLE);
		mBtnMore.setText("去好店铺逛逛");
		mTvStore.setTextColor(Color.RED);
		mTvGoods.setTextColor(getResources().getColor(R.color.dark));
		indicator.setVisibility(View.INVISIBLE);
		indicator2.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends a broadcast with action "broadcast_filter" and extra "from_favor" to any receiver
	 * registered for it, then finishes with no transition animation. Both tabs use this path,
	 * whatever the button text says.
	 */
	private void gotoHomePage() {
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "from_favor");
		sendBroadcast(intent);
		this.overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public void onRight() {

	}

	@Override
	public void onLeft() {

	}

	/**
	 * Called by whichever list was pulled down. The page counter reset here is repeated by the
	 * handler on code 12 or 22.
	 */
	@Override
	public void onRefresh() {
		if(chooseFlag.equals("1")){
			dpage = 0;
			initData(0,"0");
		}else{
			dpage_ShangPu = 0;
			initData_ShangPu(0,"0");
		}
	}

	/**
	 * Requests the next page only while the matching end flag is 0, using the page counter
	 * advanced by the last full page.
	 */
	@Override
	public void onLoadMore() {
		if(chooseFlag.equals("1")){
			if (ctrlLoadMore == 0) {
				initData(dpage,"1");
			} else {
				ToastUtils.showShortToast(mContext, "已经全部加载完毕");
			}
		}else{
			if (ctrlLoadMore_ShangPu == 0) {
				initData_ShangPu(dpage_ShangPu,"1");
			} else {
				ToastUtils.showShortToast(mContext, "已经全部加载完毕");
			}
		}
	}
	

	
	
	/**
	 * Ends the goods list's refresh and load-more animations and stamps the refresh time. The
	 * pattern's hh is the 12-hour field, so 14:05 shows as 02:05.
	 */
	private void onLoad() {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String strTime = format1.format(new Date());
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(strTime);
	}
	/**
	 * Same as onLoad, for the shop list.
	 */
	private void onLoadShangPu() {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String strTime = format1.format(new Date());
		mListView_ShangPu.stopRefresh();
		mListView_ShangPu.stopLoadMore();
		mListView_ShangPu.setRefreshTime(strTime);
	}
	
	/**
	 * Renders shops into the same row layout as goods and hides the price view. getItem returns
	 * null, so the click and swipe handlers read mData_ShangPu by position instead.
	 */
	class FavorAdapter_ShangPu extends BaseAdapter {
		@Override
		public int getCount() {
			return mData_ShangPu.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder_ShangPu holder;
			// A row is inflated once and its subviews are cached in a holder set as the view tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_favor_list,
						null);
				holder = new ViewHolder_ShangPu();
				holder.imgGoods = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.tvGoodsName = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvGoodsPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_ShangPu) convertView.getTag();
			}
			SysShop item = mData_ShangPu.get(position);
			holder.tvGoodsName.setText(item.getShopName());
			holder.tvGoodsPrice.setVisibility(View.GONE);
			UILUtils.displayImage(FavorActivity.this,item.getLogo(),
					holder.imgGoods);
			return convertView;
		}
	}

	/**
	 * Renders each goods row's name, price formatted by NumberUtils.formatPrice, and icon from
	 * mData by position; getItem and getItemId carry no data.
	 */
	class FavorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_favor_list,
						null);
				holder = new ViewHolder();
				holder.imgGoods = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.tvGoodsName = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvGoodsPrice = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GoodsInfo item = mData.get(position);
			holder.tvGoodsName.setText(item.getGoodsName());
			holder.tvGoodsPrice.setText(NumberUtils.formatPrice(item.getGoodsPrice()));
			
			UILUtils.displayImage(FavorActivity.this,item.getGoodsIcon(), holder.imgGoods);
			return convertView;
		}
		 
	}
	/**
	 * Cached subviews of one goods row, stored as that row's tag.
	 */
	class ViewHolder {
		ImageView imgGoods;
		TextView tvGoodsName;
		TextView tvGoodsPrice;
	}
	/**
	 * Cached subviews of one shop row; tvGoodsPrice is hidden for shops.
	 */
	class ViewHolder_ShangPu {
		ImageView imgGoods;
		TextView tvGoodsName;
		TextView tvGoodsPrice;
	}
}
