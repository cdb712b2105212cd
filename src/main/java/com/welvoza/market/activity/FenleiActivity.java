/*
 * Shows a shop's goods categories as a left-hand list of top-level categories beside a right-hand
 * grid of the selected category's subcategories. onCreate builds the views and starts a
 * WebThreadGetShopClass worker, which reports back through the handler; case 0 turns the flat
 * class list into CategoryMenu entries in menuList. Both adapters read menuList and the shared
 * selectedPosition, so a left-hand tap only has to change that index and refresh both. Grid taps
 * open GoodsListActivity and the search bar opens SearchActivity, each carrying the same shop.
 */
package com.welvoza.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.lib.json.JSONUtils;
import com.lib.uil.UILUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.CategoryItem;
import com.welvoza.market.bean.CategoryMenu;
import com.welvoza.market.bean.CategoryMenuTest;
import com.welvoza.market.bean.SysClass;
import com.welvoza.market.bean.SysClassNew;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.utils.ListViewForScrollView;
import com.welvoza.market.webservice.WebThreadGetShopClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FenleiActivity extends BaseActivity implements View.OnClickListener {
	ProgressDialogNew dialogNew;
	private ScrollView mScrollView;
	private ListViewForScrollView mListView;
	private GridView mGridView;
	private CategoryListAdapter mListAdapter;
	private CategoryGridAdapter mGridAdapter;
	/**
	 * Top-level categories in display order; filled only by the handler's case 0, which appends to
	 * it.
	 */
	private ArrayList<CategoryMenu> menuList = new ArrayList<CategoryMenu>();
	/**
	 * Subcategories of the selected menu entry, reassigned by CategoryGridAdapter.getCount; grid
	 * taps index into this list, so it holds whatever the grid last counted.
	 */
	private List<CategoryItem> categoryitem;// 当前选中分类下的子分类项

	/**
	 * Index into menuList shared by both adapters; starts at 0, so the first category is selected
	 * on first load.
	 */
	private int selectedPosition; // 选中的position

	private TextView tvSearchHint;
	SysShop shop;
	TextView zanwentianjia;
	SysClass sysClass = new SysClass();
	private TextView tv_wangluoyichang;
	RelativeLayout layout_category_topbar;

	/**
	 * Runs on the main thread; every message must carry a "json" string, because it is read before
	 * the switch for every what value.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String json = b.getString("json").toString();

			switch (msg.what) {
			case 0:
				// An empty reply skips the rebuild but still dismisses the dialog below.
				if (!json.equals("") && json != "") {

					Type type = new TypeToken<List<SysClassNew>>() {
					}.getType();
					List<SysClassNew> listsys = JsonPluginsUtil.jsonToBeanList(
							json, type);
					listsys.size();
					// Shows the "nothing added" label when the server returns no classes at all.
					if (listsys.size() == 0) {
						zanwentianjia.setVisibility(View.VISIBLE);
					} else {
						zanwentianjia.setVisibility(View.GONE);
					}
					List<CategoryItem> listCategoryItem = null;

					ArrayList<CategoryMenu> list = new ArrayList<CategoryMenu>();
					// Two-pass grouping over the flat list: each level "1" entry becomes a menu,
					// and every other entry whose parent id equals its id becomes one of its grid
					// items. Example: A(id 5, level 1), B(parent 5, level 2), C(parent 5, level 2)
					// gives one menu "A" holding B and C.
					for (int i = 0; i < listsys.size(); i++) {
						if (listsys.get(i).getLevel().equals("1")) {
							CategoryMenu categoryMenu = new CategoryMenu();
							listCategoryItem = new ArrayList<CategoryItem>();
							for (int j = 0; j < listsys.size(); j++) {
								// Entries with no parent are top-level classes and can't belong to
								// a menu, so they are skipped.
								if (listsys.get(j).getParent() != null) {
									if (listsys.get(j).getParent().getId()
											.equals(listsys.get(i).getId())) {
										// A child that is itself marked level "1" is left out of
										// the grid because it already forms its own menu.
										if (!listsys.get(j).getLevel()
												.equals("1")) {
											CategoryItem categoryItem = new CategoryItem();
											categoryItem.setTypename(listsys
													.get(j).getName());
											categoryItem.setImgurl(listsys.get(
													j).getIcon());
											categoryItem.setId(listsys.get(j)
													.getId());
											listCategoryItem.add(categoryItem);
										}
									}
								}
							}
							categoryMenu.setCategory(listsys.get(i).getName());
							categoryMenu.setCategoryitem(listCategoryItem);
							list.add(categoryMenu);
						}
					}
					// Both adapters are refreshed together because the grid's count depends on
					// menuList and selectedPosition.
					menuList.addAll(list);
					mListAdapter.notifyDataSetChanged();// 刷新左侧list
					mGridAdapter.notifyDataSetChanged();// 刷新右侧grid
				}
				dialogNew.dismiss();
				break;
			case 99:
				// Reveals the network-error label; tapping it re-sends the request in onClick.
				tv_wangluoyichang.setVisibility(View.VISIBLE);
				dialogNew.dismiss();
				break;
			default:
				dialogNew.dismiss();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_category);
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		// The "shop" extra must be present: its id is sent with every class request, and it is
		// passed on to the search and goods screens.
		shop = (SysShop) this.getIntent().getSerializableExtra("shop");
		initData();

		findViewById(R.id.img_category_search_code).setOnClickListener(this);
		findViewById(R.id.layout_category_search).setOnClickListener(this);

		// 店铺的时候切换内容
		tvSearchHint = (TextView) findViewById(R.id.textView2);
		// The label views and adapters must exist before the worker thread starts below, because
		// the handler uses them as soon as a reply arrives.
		zanwentianjia = (TextView) findViewById(R.id.zanwentianjia);
		tvSearchHint.setText("店铺内搜索");

		mScrollView = (ScrollView) findViewById(R.id.scrollView_category);
		tv_wangluoyichang = (TextView) findViewById(R.id.tv_wangluoyichang);
		tv_wangluoyichang.setOnClickListener(this);
		initListView();
		initGridView();
		dialogNew.show();
		// Requests the shop's classes off the main thread; the "2" argument and the shop id are
		// passed unchanged to the worker, and the result comes back through handler.
		WebThreadGetShopClass webThread = new WebThreadGetShopClass(sysClass,
				"2", shop.getId() + "", this, handler);

		Thread thread = new Thread(webThread);
		thread.start();

	}

	private void initData() {

		// Fetches a JSON menu with Volley and parses it into CategoryMenuTest objects inside the
		// response callback; the parsed list stays local to that callback.
		HTTPUtils
				.getVolley(
						this,
						"http://cdn.example/@/server_anime/menujson/menujson.txt",
						new VolleyListener() {

							@Override
							public void onResponse(String arg0) {

								Type type = new TypeToken<ArrayList<CategoryMenuTest>>() {
								}.getType();
								ArrayList<CategoryMenuTest> menuListTest = JSONUtils
										.parseJSONArray(arg0, type);
							}

							@Override
							public void onErrorResponse(VolleyError arg0) {
							}
						});
	}

	// 初始化listView
	private void initListView() {
		mListView = (ListViewForScrollView) findViewById(R.id.listView_category);
		mListAdapter = new CategoryListAdapter();
		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the row already selected does nothing, which avoids a redundant scroll
				// and refresh.
				if (selectedPosition == position)
					return;
				// 选中第4行以后的项时滚动，让选中项保持可见
				if (position > 3)
					mScrollView.smoothScrollTo(0, (position - 3)
							* view.getHeight());
				else
					mScrollView.smoothScrollTo(0, 0);
				// Changing the shared index is all the grid needs; its getCount and getView then
				// read the new menu's items.
				selectedPosition = position;
				mListAdapter.notifyDataSetChanged();// 刷新左侧选中背景
				mGridAdapter.notifyDataSetChanged();// 刷新右侧内容

			}

		});
	}

	// 初始化GridView
	private void initGridView() {
		mGridView = (GridView) findViewById(R.id.gridView1);
		mGridAdapter = new CategoryGridAdapter();
		mGridView.setAdapter(mGridAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(FenleiActivity.this,
						GoodsListActivity.class);
				// Relies on categoryitem having been set by getCount for the category now shown,
				// so position lines up with the visible cell.
				intent.putExtra("category_menu", categoryitem.get(position));
				intent.putExtra("shop", shop);
				intent.putExtra("isShangJia", "1");
				startActivity(intent);
			}
		});

	}

	// 跳转到搜素页
	private void gotoSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("flag", "1");
		intent.putExtra("shop", shop);
		intent.putExtra("which", "3");
		startActivity(intent);
		// Passing 0 and 0 switches to the search screen with no transition animation.
		overridePendingTransition(0, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜素栏搜索
		case R.id.layout_category_search:
			gotoSearch();
			break;
		// Retry path: hides the error label and starts a fresh class request with the same
		// arguments as onCreate.
		case R.id.tv_wangluoyichang:
			tv_wangluoyichang.setVisibility(View.GONE);
			WebThreadGetShopClass webThread = new WebThreadGetShopClass(
					sysClass, "2", shop.getId() + "", this, handler);

			Thread thread = new Thread(webThread);
			thread.start();
			break;
		}

	}

	class CategoryListAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so background and text colour are set from
			// scratch from selectedPosition each time.
			View view = getLayoutInflater().inflate(R.layout.item_category_list,
					null);
			TextView tvCategoryList = (TextView) view
					.findViewById(R.id.tv_category_list);
			view.setTag(tvCategoryList);

			String categoryType = menuList.get(position).getCategory();
			tvCategoryList.setText(categoryType);

			// 点击item 确定选中位置做出相应变化
			if (selectedPosition == position) {
				view.setBackgroundResource(R.drawable.drawable_common_category_list_s);
				tvCategoryList.setTextColor(getResources().getColor(R.color.red));
			} else {
				view.setBackgroundResource(R.drawable.drawable_common_category_list);
				tvCategoryList.setTextColor(getResources().getColor(R.color.text));
			}

			return view;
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
		public int getCount() {
			return menuList.size();
		}
	}

	class CategoryGridAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_category_grid, null);
				holder.imgCategoryGrid = (ImageView) convertView
						.findViewById(R.id.img_category_grid);
				holder.tvCategoryGrid = (TextView) convertView
						.findViewById(R.id.tv_category_grid);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			// Items are read from the selected menu, so position indexes that menu's subcategory
			// list, not menuList.
			holder.tvCategoryGrid.setText(menuList.get(selectedPosition)
					.getCategoryitem().get(position).getTypename());

			UILUtils.displayImage(
					FenleiActivity.this,
					menuList.get(selectedPosition).getCategoryitem()
							.get(position).getImgurl(), holder.imgCategoryGrid);
			return convertView;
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
		public int getCount() {
			// With no menus yet the grid is empty; otherwise it caches the selected menu's items
			// in categoryitem for the click handler.
			if (menuList.size() > 0) {
				categoryitem = menuList.get(selectedPosition).getCategoryitem();
				return categoryitem.size();
			}
			return 0;
		}


	}
	/**
	 * Holds the two child views of a grid cell so recycled cells skip findViewById.
	 */
	class GridViewHolder {
		TextView tvCategoryGrid;
		ImageView imgCategoryGrid;
	}


}
