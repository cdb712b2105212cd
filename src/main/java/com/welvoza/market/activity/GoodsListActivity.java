/*
 * Shows a paged list of goods for one shop or for the whole market, found by browsing a category
 * or by a search term, as a pull-to-refresh list or as a grid that both draw from the same
 * goodsList. Each load starts a WebThreadGoodsList on a new thread, and its reply comes back as a
 * Message to handler on the main thread, where what 0 replaces goodsList, what 1 appends to it,
 * and both adapters are refreshed. Sorting, search results and pull-to-refresh all call
 * initData("0") to start again at the first page. Load-more calls initData("1") only while
 * ctrlLoadMore is 0. The list rows' add and reduce buttons start cart requests, and their replies
 * make handler fetch a new cart total into MainActivity.cartNum and redraw the cart badge.
 */
package com.welvoza.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.lib.uil.UILUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseFragmentActivity;
import com.welvoza.market.bean.CategoryItem;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.bean.SysShopCart;
import com.welvoza.market.fragment.FilterMenuFragment;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.MyGridView;
import com.welvoza.market.utils.NumberUtils;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.webservice.WebThreadGoodsList;
import com.welvoza.shopCart.webservice.WebThreadAddShopCart_goodslist;
import com.welvoza.shopCart.webservice.WebThreadDeleteShopCartByGoodsId;
import com.welvoza.shopCart.webservice.WebThreadGetShopCartNum_Goodslist;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsListActivity extends BaseFragmentActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(R.layout.activity_goods_list);
		// Only whether isShangJia and isSearch are null matters later; their string values are
		// never compared.
		name = intent.getStringExtra("name");
		shop = (SysShop) intent.getSerializableExtra("shop");
		isShangJia = intent.getStringExtra("isShangJia");
		isSearch = intent.getStringExtra("isSearch");
		String shopStr ="";
		if(shop!=null){
			shopStr = shop.getShopName() + shop.getId();
		}
		Logger.d("name: "+name+" shop: "+shopStr+" isShangJia: "+isShangJia+" isSearch: "+isSearch);
		// activity supplies the login state and the user id for every request and cart action.
		activity = MainActivity.getmain;
		// categoryItem can be absent for searches, because initData reads its id only in the
		// browse branches, where isSearch is null.
		categoryItem = (CategoryItem) intent.getSerializableExtra("category_menu");
		// page is the row offset of the next page and dpage counts full pages loaded; both start
		// at zero so the first load asks for offset "0".
		page = 0;
		dpage = 0;
		dialogNew = ProgressDialogNew.show(GoodsListActivity.this, "加载中...");
		// initView must run before setOnListener, which registers clicks on views that initView
		// looks up. initGridView assigns tv_search and btn_goto_cart, which the next lines and
		// initInCartNum need.
		initMenu();
		initView();
		setOnListener();
		initListView();
		initGridView();
		tv_search.setText(name);
		initData("0");
		initInCartNum();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1, which carries a new search, is handled; a cancelled search
		// (result 0) keeps the current list and filters.
		switch (resultCode) {
		case 1:
			name = data.getStringExtra("name");
			isSearch = data.getStringExtra("isSearch");
			shop = (SysShop) data.getSerializableExtra("shop");
			isShangJia = data.getStringExtra("isShangJia");
			// The badge and search hint depend on isShangJia, which may have just changed, so they
			// are redrawn before the new first page loads.
			initInCartNum();
			tv_search.setText(data.getStringExtra("name"));
			initData("0");
			break;

		}
	}

	private void initMenu() {

	}

	/**
	 * A flag of "0" reloads from row offset 0 and resets paging; any other value fetches the next
	 * page at row offset page. The shop id is sent only when shop is set, and the category id only
	 * when isSearch is null, which gives four request shapes. Example: after two full pages dpage
	 * is 2 and page is 20, so load-more asks for offset "20" with "10" rows.
	 */
	private void initData(String flag) {
		String userid = "";
		// Without a login the request goes out with an empty user id.
		if (activity.getLogined()) {
			userid = activity.getSysUser().getId().toString();
		}
		if (flag.equals("0")) {
			dialogNew.show();
			// Reset before the request so that a full first page leaves dpage 1 and page 10 after
			// the handler updates them.
			dpage = 0;
			page = 0;
			if (shop != null) {
				// 店铺中的分类浏览
				if (isSearch == null) {
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", shop.getId() + "", categoryItem.getId(), name,
							"2", paixuString, orderDes, "0", pagerow + "", this,
							handler, flag);
					// Each request runs on its own plain thread and reports back only through
					// handler.
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("店铺浏览");
				} else {
					// 店铺搜索
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", shop.getId() + "", "", name, "2", paixuString,
							orderDes, "0", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("店铺搜索");
				}
			} else {
				// 全局分类
				if (isSearch == null) {
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", "", categoryItem.getId(), name, "2",
							paixuString, orderDes, "0", pagerow + "", this,
							handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("全局浏览");
				} else {
					// 全局搜索
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", "", "", name, "2", paixuString, orderDes, "0",
							pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("店铺搜索");
				}
			}
		} else {
			// 更多
			dialogNew.show();
			if (shop != null) {
				// 店铺中的分类浏览
				if (isSearch == null) {
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", shop.getId() + "", categoryItem.getId(), name,
							"2", paixuString, orderDes, page + "", pagerow + "",
							this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("店铺浏览更多");
				} else {
					// 店铺搜索
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", shop.getId() + "", "", name, "2", paixuString,
							orderDes, page + "", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("店铺搜索更多");
				}
			} else {
				// 全局分类
				if (isSearch == null) {
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", "", categoryItem.getId(), name, "2",
							paixuString, orderDes, page + "", pagerow + "",
							this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("全局浏览更多");
				} else {
					// 全局搜索
					WebThreadGoodsList webThread = new WebThreadGoodsList(userid
							+ "", "", "", name, "2", paixuString, orderDes, page
							+ "", pagerow + "", this, handler, flag);
					Thread thread = new Thread(webThread);
					thread.start();
					Logger.d("全局搜索更多");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The grid shares goodsList with the list, but its item positions match goodsList indices
	 * directly.
	 */
	private void initGridView() {
		mGridView = (MyGridView) findViewById(R.id.gridView1);
		mGridAdapter = new GoodsGridAdapter();
		mGridView.setAdapter(mGridAdapter);

		mTvPriceGrid = (TextView) findViewById(R.id.tv_price);
		mTvSaleVolumeGrid = (TextView) findViewById(R.id.tv_salse_volume);
		mImgPriceGrid = (ImageView) findViewById(R.id.img_price);
		mImgGlobalGrid = (ImageView) findViewById(R.id.img_global);
		mImgMenuGrid = (ImageView) findViewById(R.id.img_category_menu);
		tv_search=(TextView) findViewById(R.id.tv_search);
		btn_goto_cart = (RelativeLayout) findViewById(R.id.btn_goto_cart);
		mImgMenuGrid.setOnClickListener(this);
		findViewById(R.id.btn_global).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_price).setOnClickListener(this);
		findViewById(R.id.btn_salse_volume).setOnClickListener(this);
		findViewById(R.id.layout_category_search_bar).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SysGoods info = goodsList.get(position);
				gotoDetail(info);
			}
		});

		// When the grid reaches the top, the overlay header is hidden.
		mGridView.setOnGridScroll2TopListener(new MyGridView.OnGridScroll2TopListener() {

			@Override
			public void scroll2Top() {
				mOverlayHeader.setVisibility(View.INVISIBLE);
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Scrolling up (first visible row going from 5 to 3) shows the header; scrolling
				// down (3 to 6) hides it; an unchanged position leaves it as it is.
				if (firstVisibleItem < mLastFirstPosition) {
					mOverlayHeader.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem > mLastFirstPosition) {
					mOverlayHeader.setVisibility(View.INVISIBLE);
				}
				mLastFirstPosition = firstVisibleItem;
				// The back-to-top button appears once the first row has left the screen. Only the
				// grid drives it, because the list has no scroll listener.
				if (firstVisibleItem > 0) {
					mImgOverlay.setVisibility(View.VISIBLE);
				} else {
					mImgOverlay.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Every click lands in onClick. An id with no case there, such as overlayHeader's, gets no
	 * action.
	 */
	private void setOnListener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_global).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_price).setOnClickListener(this);
		findViewById(R.id.btn_salse_volume).setOnClickListener(this);
		findViewById(R.id.layout_category_search_bar).setOnClickListener(this);
		findViewById(R.id.btn_goto_cart).setOnClickListener(this);
		mOverlayHeader.setOnClickListener(this);
		mLayoutGlobalMenu.setOnClickListener(this);
		mImgOverlay.setOnClickListener(this);
		mImgMenu.setOnClickListener(this);
	}

	private void initView() {
		mImgPrice = (ImageView) findViewById(R.id.img_price);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		zanwu = (TextView) findViewById(R.id.zanwu);
		mTvSaleVolume = (TextView) findViewById(R.id.tv_salse_volume);
		mLayoutGlobalMenu = findViewById(R.id.layout_global_menu);
		mOverlayHeader = findViewById(R.id.overlayHeader);
		mImgOverlay = (ImageView) findViewById(R.id.img_overlay);
		mImgGlobal = (ImageView) findViewById(R.id.img_global);
		mImgMenu = (ImageView) findViewById(R.id.img_category_menu);
		mTvInCartNum = (TextView) findViewById(R.id.tv_incart);
		im_car = (ImageView) findViewById(R.id.im_car);
	}

	/**
	 * setPullLoadEnable turns on the load-more footer, and the listener routes pulls to onRefresh
	 * and onLoadMore.
	 */
	private void initListView() {
		mListView = (XListView) findViewById(R.id.listView1);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this); // 监听XList回调
		mListAdapter = new GoodsListAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions run one ahead of goodsList indices, so the first goods row
				// arrives as 1. The grid reports positions that match goodsList directly.
				SysGoods info = goodsList.get(position - 1);
				gotoDetail(info);
			}
		});

		// findViewById returns the first view with each id, so these fields point at the same
		// views as their Grid and plain counterparts unless the layout repeats the ids.
		mImgPriceList = (ImageView) findViewById(R.id.img_price);
		mTvPriceList = (TextView) findViewById(R.id.tv_price);
		mTvSaleVolumeList = (TextView) findViewById(R.id.tv_salse_volume);
		mImgGlobalList = (ImageView) findViewById(R.id.img_global);
		mImgMenuList = (ImageView) findViewById(R.id.img_category_menu);

		mImgMenuList.setOnClickListener(this);
		findViewById(R.id.btn_global).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_price).setOnClickListener(this);
		findViewById(R.id.btn_salse_volume).setOnClickListener(this);
		findViewById(R.id.layout_category_search_bar).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	/**
	 * The goods id is passed as a string. The shop is added only when browsing inside one, so
	 * DetailActivity gets it only in that case.
	 */
	private void gotoDetail(SysGoods info) {
		Intent intent = new Intent(GoodsListActivity.this, DetailActivity.class);
		intent.putExtra("flag", "1");
		if (shop != null) {
			intent.putExtra("shop", shop);
		}
		intent.putExtra("id",info.getId()+"");
		startActivity(intent);
	}

	/**
	 * Reads the count shown on a row's number button; Integer.valueOf needs plain integer text,
	 * which the adapter always writes there.
	 */
	private int getNum(TextView tvNum) {
		String num = tvNum.getText().toString().trim();
		return Integer.valueOf(num);
	}

	/**
	 * One holder type serves both adapters; grid rows fill only imgIcon, tvTitle and tvPrice.
	 */
	class ViewHolder {
		ImageView imgIcon, imgVip;
		TextView tvTitle, tvPrice, tvPercent, tvNum, tv_shangjia, tv_discountPrice;
		Button btn_cart_reduce, btnNumEdit, btn_cart_add;
	}

	public void setSelectedResult(String result) {
		filterMenuFragment.setSelectedResult(result);
	}

	@Override
	public void onClick(View v) {
		// btn_global and layout_global_menu both toggle the menu, so tapping the open menu closes
		// it.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_goto_cart:
			gotoHomePage();
			break;
		case R.id.img_overlay:
			// Both views are reset so that the hidden one also starts at the top after a later
			// changeGrid.
			mListView.setSelection(0);
			mGridView.setSelection(0);
			break;
		case R.id.layout_global_menu:
			showGlobalMenu();
			break;
		case R.id.layout_category_search_bar:
			gotoSearch();
			break;
		case R.id.img_category_menu:
			changeGrid();
			break;
		case R.id.btn_global:
			showGlobalMenu();
			break;
		case R.id.btn_salse_volume:
			sortBysoldNum();
			break;
		case R.id.btn_price:
			sortByPrice();
			break;
		case R.id.btn_filter:
			toggleFilterMenu();
			break;
		}

	}

	/**
	 * Each tap flips isSortUp and reloads page one. The first tap sends orderDes "1" and the
	 * second sends "0". isSortUp and soldNum flip independently, so switching between the two
	 * sorts resumes each one's last direction.
	 */
	private void sortByPrice() {
		dialogNew.show();
		isSortUp = !isSortUp;
		paixuString = "price";
		if (isSortUp) {
			orderDes = "1";
		} else {
			orderDes = "0";
		}
		initData("0");
	}

	/**
	 * The first tap turns soldNum true and sends orderDes "0", the same value as the default
	 * soldNum sort, so the first tap repeats that order.
	 */
	private void sortBysoldNum() {
		dialogNew.show();
		soldNum = !soldNum;
		paixuString = "soldNum";
		if (soldNum) {
			orderDes = "0";
		} else {
			orderDes = "1";
		}
		initData("0");
	}

	/**
	 * The first visible position carries over so the other view opens near the same place. Every
	 * menu icon then shows the mode the button will switch to next: the list icon in grid mode and
	 * the grid icon in list mode.
	 */
	private void changeGrid() {
		isGrid = !isGrid;
		if (isGrid) {
			mGridView.setSelection(mListView.getFirstVisiblePosition());
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mImgMenu.setImageResource(R.drawable.product_list_top_list_normal);
			mImgMenuList
					.setImageResource(R.drawable.product_list_top_list_normal);
			mImgMenuGrid
					.setImageResource(R.drawable.product_list_top_list_normal);
		} else {
			mListView.setSelection(mGridView.getFirstVisiblePosition());
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mImgMenu.setImageResource(R.drawable.product_list_top_grid_normal);
			mImgMenuList
					.setImageResource(R.drawable.product_list_top_grid_normal);
			mImgMenuGrid
					.setImageResource(R.drawable.product_list_top_grid_normal);
		}
	}

	public void toggleFilterMenu() {
	}

	/**
	 * Without isShangJia the search covers the whole market (which "1"); otherwise it stays inside
	 * the passed shop (which "4"). Both return through onActivityResult with request code 1, and
	 * overridePendingTransition(0, 0) turns off the transition animation.
	 */
	private void gotoSearch() {
		if (isShangJia == null) {
			Intent intent = new Intent(GoodsListActivity.this, SearchActivity.class);
			intent.putExtra("flag", "1");
			// which 为1跳转到搜索品牌 为2为全局搜索商家 为3店铺搜索为每个店铺 为4店铺内搜
			intent.putExtra("which", "1");
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		} else {
			Intent intent = new Intent(GoodsListActivity.this, SearchActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("shop", shop);
			// which 为1跳转到搜索品牌 为2为全局搜索商家 为3店铺搜索为每个店铺 为4店铺内搜
			intent.putExtra("which", "4");
			startActivityForResult(intent, 1);
			overridePendingTransition(0, 0);
		}

	}

	/**
	 * Opening turns the arrows from 0 to 180 degrees, and closing turns them from 180 to 360,
	 * which lands them back in their first position. The menu is made visible before it fades in;
	 * on close it is hidden only after durationAlpha (500 ms), so the fade can finish.
	 */
	private void showGlobalMenu() {
		isGlobalMenuShow = !isGlobalMenuShow;
		if (isGlobalMenuShow) {
			ObjectAnimator.ofFloat(mImgGlobal, "rotation", 0,
					180).setDuration(durationRotate).start();
			ObjectAnimator.ofFloat(mImgGlobalList, "rotation", 0,
					180).setDuration(durationRotate).start();
			ObjectAnimator.ofFloat(mImgGlobalGrid, "rotation", 0,
					180).setDuration(durationRotate).start();
			mLayoutGlobalMenu.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(mLayoutGlobalMenu, "alpha", 0,
					1).setDuration(durationAlpha).start();
		} else {
			ObjectAnimator.ofFloat(mImgGlobal, "rotation", 180,
					360).setDuration(durationRotate).start();
			ObjectAnimator.ofFloat(mImgGlobalList, "rotation", 180,
					360).setDuration(durationRotate).start();
			ObjectAnimator.ofFloat(mImgGlobalGrid, "rotation", 180,
					360).setDuration(durationRotate).start();
			ObjectAnimator.ofFloat(mLayoutGlobalMenu, "alpha", 1,
					0).setDuration(durationAlpha).start();
			mLayoutGlobalMenu.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLayoutGlobalMenu.setVisibility(View.INVISIBLE);
				}
			}, durationAlpha);
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		fm.getBackStackEntryCount();
		super.onBackPressed();
	}

	/**
	 * Rows are recycled through the tagged holder, so each bind resets every visibility, enabled
	 * state, colour and paint flag a row could have kept from earlier goods.
	 */
	class GoodsListAdapter extends BaseAdapter {
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_goods_list_list, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) view.findViewById(R.id.img_icon);
				holder.btn_cart_add = (Button) view
						.findViewById(R.id.btn_cart_add);
				holder.btn_cart_reduce = (Button) view
						.findViewById(R.id.btn_cart_reduce);
				holder.btnNumEdit = (Button) view
						.findViewById(R.id.btn_cart_num_edit);
				holder.imgVip = (ImageView) view.findViewById(R.id.img_icon_vip);

				holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
				holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				holder.tv_discountPrice = (TextView) view
						.findViewById(R.id.tv_discountPrice);
				holder.tvPercent = (TextView) view.findViewById(R.id.tv_percent);
				holder.tvNum = (TextView) view.findViewById(R.id.tv_num);
				holder.tv_shangjia = (TextView) view.findViewById(R.id.tv_shangjia);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Cart buttons appear only for goods whose shopid is 1; other goods show the shop-name
			// label instead.
			if (goodsList.get(position).getShopid() == 1) {
				holder.btn_cart_add.setVisibility(View.VISIBLE);
				holder.btn_cart_reduce.setVisibility(View.VISIBLE);
				holder.btnNumEdit.setVisibility(View.VISIBLE);
				holder.tv_shangjia.setVisibility(View.GONE);
			} else {
				holder.btn_cart_add.setVisibility(View.GONE);
				holder.btn_cart_reduce.setVisibility(View.GONE);
				holder.btnNumEdit.setVisibility(View.GONE);
				holder.tv_shangjia.setVisibility(View.VISIBLE);
			}
			SysGoods goodsInfo = goodsList.get(position);
			holder.tvTitle.setText(goodsInfo.getName());
			if (goodsInfo.getShop() != null) {
				holder.tv_shangjia.setText(goodsInfo.getShop().getName());
			}
			holder.tvPrice.setText(NumberUtils.formatPrice(goodsInfo.getPrice().doubleValue()));
			// A null cart count shows "0". The reduce button is disabled at 0, so the count cannot
			// be taken below zero from this row.
			if (goodsInfo.getCartNum() == null) {
				holder.btnNumEdit.setText("0");
				holder.btn_cart_reduce.setEnabled(false);
			} else {
				holder.btnNumEdit.setText(goodsInfo.getCartNum() + "");
				if (goodsInfo.getCartNum() > 0) {
					holder.btn_cart_reduce.setEnabled(true);
				} else {
					holder.btn_cart_reduce.setEnabled(false);
				}
			}
			// setFlags replaces the price paint's flags with strike-through alone. The else branch
			// masks that flag out again, because a recycled row may still carry it.
			if (goodsInfo.getDiscountPrice() != null) {
				holder.tvPrice.setTextColor(Color.GRAY);
				holder.tvPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_discountPrice.setText(NumberUtils.formatPrice(goodsInfo.getDiscountPrice().doubleValue()));
				holder.tv_discountPrice.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setTextColor(getResources().getColor(R.color.red));
				holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_discountPrice.setVisibility(View.GONE);
			}

			holder.tvPercent.setText("" + "");
			// The sold count is shown with the 个 suffix, and a null count shows as "0个".
			if (goodsInfo.getSoldNum() == null) {
				holder.tvNum.setText("0个");
			} else {
				holder.tvNum.setText(goodsInfo.getSoldNum() + "个");
			}
			UILUtils.displayImage(GoodsListActivity.this, goodsInfo.getIcon(),
					holder.imgIcon);

			holder.imgVip.setVisibility(View.INVISIBLE);
			// Listeners are rebuilt on each bind, so position always refers to the goods now in
			// this row. After starting the add request, whose reply handler reads as what 4, the
			// local count becomes the shown number plus one (e.g. "2" becomes 3); the button text
			// changes only when rows are redrawn.
			holder.btn_cart_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isLogined = activity.getLogined();
					if (isLogined) {
						SysShopCart sysShopCart = new SysShopCart();
						sysShopCart.setGoodid(goodsList.get(position)
								.getId().intValue());
						sysShopCart.setUserid(activity.getSysUser()
								.getId());
						sysShopCart.setPrice(goodsList.get(position)
								.getPrice());
						sysShopCart.setJsFlag(0);
						sysShopCart.setNum(1);
						sysShopCart.setShopid(goodsList.get(position)
								.getShop().getId());
						sysShopCart
								.setGoodImg(goodsList.get(position).getIcon());
						sysShopCart.setGoodName(goodsList.get(position)
								.getName());
						dialogNew.show();
						WebThreadAddShopCart_goodslist webThread = new WebThreadAddShopCart_goodslist(
								sysShopCart, GoodsListActivity.this,
								handler, 4);
						Thread thread = new Thread(webThread);
						thread.start();
						int num = getNum(holder.btnNumEdit);
						num++;
						goodsList.get(position).setCartNum(num);
					} else {
						Toast.makeText(GoodsListActivity.this, "请先登录", Toast.LENGTH_LONG).show();
					}

				}
			});
			// Removes this goods from the cart by goods id and user id, and lowers the local count
			// by one (e.g. "3" becomes 2). Handler case 5 is where delete replies are handled.
			holder.btn_cart_reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isLogined = activity.getLogined();
					if (isLogined) {
						WebThreadDeleteShopCartByGoodsId webThread = new WebThreadDeleteShopCartByGoodsId(
								goodsList.get(position).getId() + "",
								activity.getSysUser().getId() + "",
								GoodsListActivity.this, handler);
						Thread thread = new Thread(webThread);
						thread.start();
						int num = getNum(holder.btnNumEdit);
						num--;
						goodsList.get(position).setCartNum(num);
					} else {
						Toast.makeText(GoodsListActivity.this, "请先登录", Toast.LENGTH_LONG).show();
					}
				}
			});
			return view;
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		/**
		 * getItem returns null and getItemId returns 0; click handlers read goodsList directly
		 * instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void chageData() {
			notifyDataSetChanged();
		}

	}

	class GoodsGridAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_goods_list_grid,
						null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) view.findViewById(R.id.img_icon);
				holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
				holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			SysGoods goodsInfo = goodsList.get(position);
			holder.tvTitle.setText(goodsInfo.getName());
			holder.tvPrice.setText(NumberUtils.formatPrice(goodsInfo.getPrice().doubleValue()));
			UILUtils.displayImage(GoodsListActivity.this, goodsInfo.getIcon(),
					holder.imgIcon);

			return view;
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Ends both the refresh and the load-more states and stamps the refresh time; hh is the
	 * 12-hour field, so 14:05:09 prints as 02:05:09.
	 */
	private void onLoad() {

		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String strTime = format1.format(new Date());
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(strTime);
	}

	/**
	 * In market mode (isShangJia null) the cart button always shows, and the badge shows
	 * MainActivity.cartNum only when it is above 0. In shop mode the cart button appears only for
	 * category id "1", and the badge text is left untouched.
	 */
	private void initInCartNum() {
		if (isShangJia == null) {
			btn_goto_cart.setVisibility(View.VISIBLE);
			mTvInCartNum.setVisibility(View.VISIBLE);
			int num = MainActivity.cartNum;
			if (num > 0) {
				mTvInCartNum.setVisibility(View.VISIBLE);
				mTvInCartNum.setText(num + "");
			} else {
				mTvInCartNum.setVisibility(View.INVISIBLE);
			}
			tv_search.setHint("搜索商家或店铺");
			
		} else {
			if(categoryItem==null){
				btn_goto_cart.setVisibility(View.GONE);
				mTvInCartNum.setVisibility(View.GONE);
			}else{
				if (categoryItem.getId().equals("1")) {
					btn_goto_cart.setVisibility(View.VISIBLE);
					mTvInCartNum.setVisibility(View.VISIBLE);
				} else {
					btn_goto_cart.setVisibility(View.GONE);
					mTvInCartNum.setVisibility(View.GONE);
				}
			}
			tv_search.setHint("店铺内搜索");
		}
	}

	/**
	 * Reads the logged-in user's id. It runs only after a successful add or delete, both of which
	 * require a login, and its reply reaches handler as what 3.
	 */
	private void loadCartNum() {
		WebThreadGetShopCartNum_Goodslist webThread = new WebThreadGetShopCartNum_Goodslist(
				activity.getSysUser().getId() + "", this, handler);
		Thread thread = new Thread(webThread);
		thread.start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there. Every case reads the
	 * "json" string from the message bundle and ignores an empty reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json").toString();
			switch (msg.what) {
			case 0:
				/** 0：初始化1：加载更多2获取详情3获取购物车特定用户的数量4加入购物车5删除购物车 */
				if (!json.equals("") && json != "") {
					// A first-page reply replaces goodsList outright. Both adapters read the field
					// itself, and setting the list adapter again returns the list to the top.
					goodsList = new ArrayList<SysGoods>();
					Type type = new TypeToken<List<SysGoods>>() {
					}.getType();
					goodsList.clear();
					goodsList = JsonPluginsUtil.jsonToBeanList(json, type);
					mListView.setAdapter(mListAdapter);
					mListAdapter.chageData();
					mGridAdapter.notifyDataSetChanged();
					// A short page marks the end. Example: 10 rows give dpage 1, page 10 and
					// ctrlLoadMore 0, while 7 rows set ctrlLoadMore to 1 and leave page at 0.
					if (goodsList.size() < pagerow) {
						ctrlLoadMore = 1;
					} else {
						dpage = dpage + 1;
						page = dpage * pagerow;
						ctrlLoadMore = 0;
					}
					dialogNew.dismiss();
					// zanwu is the empty-state label shown when the first page has no rows.
					if (goodsList.size() == 0) {
						zanwu.setVisibility(View.VISIBLE);
					} else {
						zanwu.setVisibility(View.GONE);
					}
					onLoad();
				}
				break;
			case 1:
				if (!json.equals("") && json != "") {
					Type type = new TypeToken<List<SysGoods>>() {
					}.getType();
					List<SysGoods> goodsListTemp = JsonPluginsUtil
							.jsonToBeanList(json, type);
					Logger.d("count : "+goodsListTemp.size());
					// The end-of-data check uses only the new batch's size: with 20 rows already
					// loaded, a batch of 4 sets ctrlLoadMore to 1.
					goodsList.addAll(goodsListTemp);
					mListAdapter.chageData();
					mGridAdapter.notifyDataSetChanged();

					if (goodsListTemp.size() < pagerow) {
						ctrlLoadMore = 1;
					} else {
						dpage = dpage + 1;
						page = dpage * pagerow;
						ctrlLoadMore = 0;
					}
					dialogNew.dismiss();
					onLoad();
				}
				break;
			// The server's cart count is stored in the static MainActivity.cartNum and the badge
			// is redrawn, but only when status is "true".
			case 3:
				if (!json.equals("") && json != "") {
					SussBean bean = JsonPluginsUtil.jsonToBean(
							json, SussBean.class);
					if (bean != null) {
						if (!bean.getStatus().equals("false")) {
							if (bean.getStatus().equals("true")) {
								MainActivity.cartNum = bean.getCount();
								initInCartNum();
							}
						}
					}
				}
				break;
			case 4:
				if (!json.equals("") && json != "") {
					SussBean bean = JsonPluginsUtil.jsonToBean(
							json, SussBean.class);
					// A "false" status shows a failure toast and a "true" status refreshes the
					// cart total; any other status only dismisses the dialog.
					if (bean.getStatus().equals("false")) {
						Toast.makeText(GoodsListActivity.this, "添加失败，请重新尝试", Toast.LENGTH_LONG)
								.show();
					} else if (bean.getStatus().equals("true")) {
						// loadCartNum asks for a fresh cart total. initInCartNum here redraws with
						// the total stored in MainActivity.cartNum at this moment.
						ToastUtils.showShortToast(GoodsListActivity.this, "已添加至购物车");
						loadCartNum();
						initInCartNum();
						// Redrawing the rows shows the count the add button stored in goodsList.
						mListAdapter.chageData();
					}
					dialogNew.dismiss();
				}
				break;
			case 5:
				if (!json.equals("") && json != "") {
					SussBean bean = JsonPluginsUtil.jsonToBean(
							json, SussBean.class);
					// Mirrors case 4 for deletes, with its own failure message.
					if (bean.getStatus().equals("false")) {
						Toast.makeText(GoodsListActivity.this, "删除失败，请重新尝试", Toast.LENGTH_LONG)
								.show();
					} else if (bean.getStatus().equals("true")) {
						loadCartNum();
						initInCartNum();
						mListAdapter.chageData();
					}
					dialogNew.dismiss();
				}
				break;
			// Code 99 only dismisses the dialog; any code without a case is ignored.
			case 99:
				dialogNew.dismiss();
				break;
			}
		}
	};
	/**
	 * Reads the same bundle format as handler, with its own code meanings: 0 only dismisses the
	 * dialog, 1 stores the cart count, and 2 handles an add result by fetching the cart total.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json").toString();
			switch (msg.what) {
			case 0:
				if (!json.equals("") && json != "") {
					dialogNew.dismiss();
				}
				break;
			case 1:
				if (!json.equals("") && json != "") {
					SussBean bean = JsonPluginsUtil.jsonToBean(
							json, SussBean.class);
					if (bean != null) {
						if (!bean.getStatus().equals("false")) {
							if (bean.getStatus().equals("true")) {
								MainActivity.cartNum = bean.getCount();
								initInCartNum();
							}
						}
					}
				}
				break;
			case 2:
				if (!json.equals("") && json != "") {
					SussBean bean = JsonPluginsUtil.jsonToBean(
							json, SussBean.class);
					if (bean.getStatus().equals("false")) {
						Toast.makeText(GoodsListActivity.this, "添加失败，请重新尝试", Toast.LENGTH_LONG)
								.show();
					} else if (bean.getStatus().equals("true")) {
						loadCartNum();
					}
					dialogNew.dismiss();
				}
				break;

			case 99:
				dialogNew.dismiss();
				break;
			}
		}
	};

	/**
	 * Pull-to-refresh reloads the first page with the current filters and sort order.
	 */
	@Override
	public void onRefresh() {
		initData("0");

	}

	@Override
	public void onLoadMore() {
		// ctrlLoadMore becomes 1 after a short page, so further pulls only show the all-loaded
		// toast until a first-page reload resets it through a full page.
		if (ctrlLoadMore == 0) {
			initData("1");
		} else {
			ToastUtils.showShortToast(mContext, "已经全部加载完毕");
		}

	}

	@Override
	public void onRight() {

	}

	@Override
	public void onLeft() {

	}

	/**
	 * Any receiver registered for the "broadcast_filter" action gets the "from_detail" extra, and
	 * this screen then closes.
	 */
	private void gotoHomePage() {
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "from_detail");
		sendBroadcast(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	MainActivity activity;
	CategoryItem categoryItem;
	String isSearch;
	String isShangJia;
	private RelativeLayout btn_goto_cart;
	/**
	 * Shared by both adapters and every click handler; a first-page reply swaps in a new list.
	 */
	private List<SysGoods> goodsList = new ArrayList<SysGoods>();
	private MyGridView mGridView;
	private View mOverlayHeader;
	private ImageView mImgPriceGrid, mImgMenuGrid, mImgGlobalGrid;
	private TextView mTvPriceGrid, mTvSaleVolumeGrid;
	private boolean isSortUp, soldNum;
	private ImageView im_car;
	private ImageView mImgOverlay;
	private ImageView mImgPriceList, mImgMenuList, mImgGlobalList;
	private TextView mTvPriceList, mTvSaleVolumeList;
	private GoodsListAdapter mListAdapter;
	private GoodsGridAdapter mGridAdapter;
	private int dpage;
	ProgressDialogNew dialogNew;
	SysShop shop;
	private TextView zanwu;
	private TextView tv_search,mTvInCartNum;
	private ImageView mImgGlobal, mImgMenu, mImgPrice;
	private int page = 0;
	private TextView mTvSaleVolume, mTvPrice;
	private View mLayoutGlobalMenu;
	private int durationRotate = 700;
	private int durationAlpha = 500;
	private FilterMenuFragment filterMenuFragment;
	private int mLastFirstPosition;
	/**
	 * By default, pages are requested sorted by soldNum with orderDes "0".
	 */
	private String paixuString = "soldNum";
	private String orderDes = "0";
	/**
	 * The page size; it sets both the requested row count and the end-of-data test.
	 */
	private int pagerow = 10;
	/**
	 * 0 lets onLoadMore request another page; 1 means the last page was short.
	 */
	private int ctrlLoadMore = 0;
	private boolean isGrid;
	String name = "";
	private int menuSize;
	private XListView mListView;
	private boolean isGlobalMenuShow;
}
