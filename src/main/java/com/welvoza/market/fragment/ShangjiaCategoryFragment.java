/*
 * Shows a two-pane category browser, with a left list of top-level categories and a right grid of
 * the entries under the selected one. onCreateView inflates and caches the view, registers a
 * broadcast receiver and starts a background fetch whose result reaches the Handler. Message 0
 * parses a JSON array into CategoryMenu objects and then queues message 10 to scroll and refresh.
 * The static selectedPosition is the shared state: the list click listener, the receiver and both
 * adapters read it. The grid adapter's getCount stores the selected menu's items in categoryitem,
 * which the grid click listener later reads.
 */
package com.welvoza.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.DensityUtils;
import com.lib.uil.UILUtils;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.SearchActivity;
import com.welvoza.market.activity.ShangjiaActivity;
import com.welvoza.market.base.BaseFragment;
import com.welvoza.market.bean.CategoryItem;
import com.welvoza.market.bean.CategoryMenu;
import com.welvoza.market.bean.SysClass;
import com.welvoza.market.bean.SysClassNew;
import com.welvoza.market.utils.ListViewForScrollView;
import com.welvoza.market.webservice.WebThreadGetShopClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShangjiaCategoryFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Built once per fragment instance; later onCreateView calls return this same view, so the
	 * receiver registration and data load run only on its first creation.
	 */
	private View layout;
	private ScrollView mScrollView;
	private ArrayList<CategoryMenu> menuList = new ArrayList<CategoryMenu>();
	private CategoryListAdapter mListAdapter;
	private CategoryGridAdapter mGridAdapter;
	/**
	 * Index into menuList of the highlighted top-level category; being static, it outlives this
	 * instance and is shared by every instance of the class.
	 */
	public static int selectedPosition = 0;
	/**
	 * Set as a side effect of CategoryGridAdapter.getCount, so it holds the item list of
	 * menuList[selectedPosition] as of the last count.
	 */
	private List<CategoryItem> categoryitem;
	MyReceiver receiver;

	/**
	 * Passed unchanged to every WebThreadGetShopClass created here, both on first load and on
	 * retry.
	 */
	SysClass sysClass = new SysClass();
	private TextView tv_wangluoyichang;
	ProgressDialogNew dialogNew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cached view can be returned again because onDestroyView detached it from its
		// previous parent.
		if (layout != null) {
			return layout;
		} else {

			dialogNew = ProgressDialogNew.show(getActivity(), "加载中...");
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvoza.shangjia");
			getActivity().registerReceiver(receiver, filter);

			layout = inflater.inflate(R.layout.fragment_category, container, false);
			layout.findViewById(R.id.img_category_search_code).setOnClickListener(this);
			layout.findViewById(R.id.layout_category_search).setOnClickListener(this);
			mScrollView = (ScrollView) layout.findViewById(R.id.scrollView_category);
			// Both adapters must exist before the fetch starts, since the Handler calls
			// notifyDataSetChanged on them.
			initListView();
			initGridView();

			tv_wangluoyichang = (TextView) layout.findViewById(R.id.tv_wangluoyichang);
			tv_wangluoyichang.setOnClickListener(this);

			dialogNew.show();
			// The fetch runs on its own thread; results come back through handler, so the UI
			// updates run on the thread that created the Handler.
			WebThreadGetShopClass webThread = new WebThreadGetShopClass( sysClass, "1",
					"1", getActivity(), handler);
			Thread thread = new Thread(webThread);
			thread.start();
			return layout;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialogNew.dismiss();
				Bundle bundleData = msg.getData();
				// Message 0 carries the response text under the key "json" in its data bundle; an
				// empty string leaves menuList and both adapters untouched, though the dialog is
				// already dismissed.
				String json = bundleData.getString("json").toString();
				if (!json.equals("")&& json!="") {
					Type type = new TypeToken<List<SysClassNew>>() {
					}.getType();
					List<SysClassNew> listsys = JsonPluginsUtil.jsonToBeanList(
							json, type);

					ArrayList<CategoryMenu> list = new ArrayList<CategoryMenu>();
					// The outer pass turns each level "1" record into a menu; the inner pass
					// rescans the whole list for records whose parent id matches, so the work
					// grows with the square of the record count. Example: A(level 1, id 1),
					// B(level 2, parent 1) and C(level 1, id 5) give menu A with items [A, B] and
					// menu C with no items.
					for (int i = 0; i < listsys.size(); i++) {

						if (listsys.get(i).getLevel().equals("1")) {
							CategoryMenu categoryMenu = new CategoryMenu();
							ArrayList<CategoryItem> listCategoryItem = new ArrayList<CategoryItem>();

							// A menu lists itself as its first item only when its own id is "1".
							if (listsys.get(i).getId().equals("1")) {
								CategoryItem categoryItem = new CategoryItem();
								categoryItem.setTypename(listsys.get(i)
										.getName());
								categoryItem.setImgurl(listsys.get(i)
										.getIcon());
								categoryItem.setId(listsys.get(i).getId());
								listCategoryItem.add(categoryItem);
							}
							for (int j = 0; j < listsys.size(); j++) {
								if (listsys.get(j).getParent() != null) {
									if (listsys.get(j).getParent().getId()
											.equals(listsys.get(i).getId())) {

										if (!listsys.get(j).getLevel()
												.equals("1")) {
											CategoryItem categoryItem = new CategoryItem();
											categoryItem.setTypename(listsys
													.get(j).getName());
											categoryItem.setImgurl(listsys
													.get(j).getIcon());
											categoryItem.setId(listsys.get(j)
													.getId());
											listCategoryItem.add(categoryItem);
										}

									}
								}
							}

							categoryMenu
									.setCategory(listsys.get(i).getName());
							categoryMenu.setCategoryitem(listCategoryItem);
							list.add(categoryMenu);
						}
					}
					menuList.addAll(list);
					Log.e("ppppppppp", "ppppppppp" + selectedPosition);
					mListAdapter.notifyDataSetChanged();
					mGridAdapter.notifyDataSetChanged();
					// Queues message 10 instead of scrolling here, so the scroll and second
					// refresh run on a later pass of the message loop.
					handler.sendEmptyMessage(10);
				}
				break;
			case 99:
				dialogNew.dismiss();
				// Shows tv_wangluoyichang; tapping it hides it again and starts a new fetch.
				tv_wangluoyichang.setVisibility(View.VISIBLE);
				break;
			case 10:
				// Scrolls 60dp per row. For example, selectedPosition 4 at density 2.0 gives 4 *
				// 120 = 480 px.
				int myheight = DensityUtils.dp2px(getActivity(), 60);
				mScrollView.smoothScrollTo(0, selectedPosition * myheight);
				mListAdapter.notifyDataSetChanged();
				mGridAdapter.notifyDataSetChanged();
				break;
			// Any other message code only dismisses the dialog.
			default:
				dialogNew.dismiss();
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached layout from its container so onCreateView can hand it to a new
		// parent.
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver that onCreateView registered with the cached view.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	ListViewForScrollView listView;

	private void initListView() {
		listView = (ListViewForScrollView) layout
				.findViewById(R.id.listView_category);
		mListAdapter = new CategoryListAdapter();
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the already selected row does nothing. Otherwise the scroll keeps three
				// rows above the tapped one: position 6 with 120 px rows scrolls to 3 * 120 = 360,
				// and positions 0 to 3 scroll to the top.
				if (selectedPosition != position) {
					if (position > 3) {
						mScrollView.smoothScrollTo(0, (position - 3)
								* view.getHeight());
					} else {
						mScrollView.smoothScrollTo(0, 0);
					}
					// Both adapters redraw from the new index; the list moves its highlight and
					// the grid's getCount switches to the new menu's items.
					selectedPosition = position;
					mListAdapter.notifyDataSetChanged();
					mGridAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initGridView() {
		GridView gridView = (GridView) layout.findViewById(R.id.gridView1);
		mGridAdapter = new CategoryGridAdapter();
		gridView.setAdapter(mGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ShangjiaActivity.class);
				// The list used is the one last set by the grid adapter's getCount.
				intent.putExtra("category_menu", categoryitem.get(position));
				startActivity(intent);

			}
		});
	}

	private void gotoSearch() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		// Both transition ids passed below are 0, so no enter or exit animation is played.
		intent.putExtra("flag", "2");
		intent.putExtra("which", "0");
		startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_category_search:
			gotoSearch();
			break;
		case R.id.img_category_search_code:
			((MainActivity) getActivity()).scanQRCode();
			break;
		case R.id.tv_wangluoyichang:
			tv_wangluoyichang.setVisibility(View.GONE);
			// Retry uses the same arguments as the first load, with the error text hidden and no
			// progress dialog shown.
			WebThreadGetShopClass webThread = new WebThreadGetShopClass(
					sysClass, "1", "1", getActivity(), handler);
			Thread thread = new Thread(webThread);
			thread.start();
			break;
		default:
			break;
		}
	}

	class CategoryListAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call rather than reusing convertView.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.item_category_list, null);
			TextView tvCategoryList = (TextView) view
					.findViewById(R.id.tv_category_list);
			view.setTag(tvCategoryList);

			String categoryType = menuList.get(position).getCategory();
			tvCategoryList.setText(categoryType);

			// The row at selectedPosition gets the selected background and red text, and every
			// other row gets the normal style.
			if (selectedPosition == position) {
				view.setBackgroundResource(R.drawable.drawable_common_category_list_s);
				tvCategoryList.setTextColor(getResources()
						.getColor(R.color.red));
			} else {
				view.setBackgroundResource(R.drawable.drawable_common_category_list);
				tvCategoryList.setTextColor(getResources().getColor(
						R.color.text));
			}

			return view;
		}

		@Override
		public int getCount() {
			return menuList.size();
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

	class GridViewHolder {
		ImageView imgCategoryGrid; 
		TextView tvCategoryGrid; 
	}

	class CategoryGridAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses convertView when one is given, taking its holder from the tag, so
			// findViewById runs only for newly inflated cells.
			GridViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new GridViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.item_category_grid, null);
				holder.imgCategoryGrid = (ImageView) view
						.findViewById(R.id.img_category_grid);
				holder.tvCategoryGrid = (TextView) view
						.findViewById(R.id.tv_category_grid);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GridViewHolder) view.getTag();
			}

			// Reads the selected menu directly, relying on getCount having limited position to
			// that menu's item count.
			holder.tvCategoryGrid.setText((menuList.get(selectedPosition)
					.getCategoryitem()).get(position).getTypename());

			UILUtils.displayImage(
					getActivity(),
					(menuList.get(selectedPosition).getCategoryitem())
							.get(position).getImgurl(),
					holder.imgCategoryGrid);

			return view;
		}

		@Override
		public int getCount() {
			// Returns 0 until menus arrive; otherwise it also stores the selected menu's items in
			// categoryitem for the grid click listener.
			int i = 0;
			if (menuList.size() > 0) {
				categoryitem = menuList.get(selectedPosition).getCategoryitem();
				i = categoryitem.size();
			}
			return i;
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
	 * Handles the broadcast registered in onCreateView by scrolling to the static selectedPosition
	 * and refreshing both adapters.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("gb===============0", "bg================="+selectedPosition);
			Log.e("gb", "bg"+intent.getAction());
			if (intent.getAction().equals("com.welvoza.shangjia")) {
			  listView.getAdapter();
			  int myheight = DensityUtils.dp2px(getActivity(), 60);
			  // Keeps the same three-row offset as the list click, but with a fixed 60dp row
			  // height. At density 2.0, position 5 scrolls to 2 * 120 = 240 px.
			  if (selectedPosition > 3) {
					mScrollView.smoothScrollTo(0,
							(selectedPosition - 3) * myheight);
				} else {
					mScrollView.smoothScrollTo(0, 0);
				}
			  mListAdapter.notifyDataSetChanged();
			  mGridAdapter.notifyDataSetChanged();
			}
		}
	}

}
