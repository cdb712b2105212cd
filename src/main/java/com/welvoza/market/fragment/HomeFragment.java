/*
 * Builds the home tab from three requests started in onCreateView. Banners, shop categories and
 * recommended goods each arrive on handler as JSON tagged by msg.what; they are appended to
 * adList, categoryList or mItems, and the matching adapter is told to redraw. The adapters read
 * those lists directly, so the banner pager, category grid and goods grid stay empty until the
 * replies arrive. A category tap records its position in
 * ShangjiaCategoryFragment.selectedPosition, switches MainActivity to tab 1 and broadcasts
 * com.welvoza.shangjia. A goods tap opens DetailActivity with that goods' id.
 */
package com.welvoza.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lib.uil.UILUtils;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.welvoza.market.R;
import com.welvoza.market.activity.DetailActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.SearchActivity;
import com.welvoza.market.base.BaseFragment;
import com.welvoza.market.bean.SysAdResource;
import com.welvoza.market.bean.SysClass;
import com.welvoza.market.bean.SysClassNew;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.utils.RecyclerUtils;
import com.welvoza.market.webservice.WebThreadGetLunBo;
import com.welvoza.market.webservice.WebThreadGetShopClass_homeFragment;
import com.welvoza.market.webservice.WebThreadGetTuiJian;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页: banners, the shop categories (a tap shows that category in the category tab) and the
 * recommended goods.
 */
public class HomeFragment extends BaseFragment {

	@BindView(R.id.vp_home_banner) ViewPager mVpBanner;
	@BindView(R.id.gv_home_category) GridView mGvCategory;
	@BindView(R.id.rv_home_recom) RecyclerView mRvRecom;

	private List<SysAdResource> adList = new ArrayList<SysAdResource>();
	private List<SysClassNew> categoryList = new ArrayList<SysClassNew>();
	private Items mItems = new Items();
	private MultiTypeAdapter mAdapter;
	private CategoryAdapter mCategoryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// Must run before the adapters are attached, because mVpBanner, mGvCategory and mRvRecom
		// are null until it fills them.
		ButterKnife.bind(this, view);

		mVpBanner.setAdapter(new BannerAdapter());
		mCategoryAdapter = new CategoryAdapter();
		mGvCategory.setAdapter(mCategoryAdapter);
		mGvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The entries are the category tab's menus in the same order.
				ShangjiaCategoryFragment.selectedPosition = position;
				// selectedPosition is already set before the tab switch and the broadcast, so it
				// is in place whenever they act on it.
				MainActivity.getmain.showTab(1);
				getActivity().sendBroadcast(new Intent("com.welvoza.shangjia"));
			}
		});

		mAdapter = new MultiTypeAdapter();
		// SysGoods is the only registered type, so every item in mItems is expected to be a
		// SysGoods, which the cast in the click handler relies on.
		mAdapter.register(SysGoods.class, new RecomViewProvider());
		mAdapter.setItems(mItems);
		// Two goods per row.
		mRvRecom.setLayoutManager(new GridLayoutManager(mContext, 2));
		mRvRecom.setAdapter(mAdapter);
		mRvRecom.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(mContext, new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("flag", "1");
				// The id is sent as a string, e.g. id 42 becomes "42".
				intent.putExtra("id", "" + ((SysGoods) mItems.get(position)).getId());
				startActivity(intent);
			}
		}));

		// Each request runs on its own thread and reports back through handler, so the lists are
		// changed only on the main thread. The trailing 0 or 2 matches the handler case that
		// parses that reply.
		new Thread(new WebThreadGetLunBo("1", getActivity(), handler, 0)).start();
		new Thread(new WebThreadGetShopClass_homeFragment(new SysClass(), "1", getActivity(), handler, 2)).start();
		new Thread(new WebThreadGetTuiJian(getActivity(), handler)).start();
		return view;
	}

	@OnClick(R.id.layout_home_search)
	void gotoSearch() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.putExtra("flag", "1");
		intent.putExtra("which", "0");
		startActivity(intent);
	}

	/**
	 * Codes: 0 the banners, 2 the categories (only level "1" entries), 1 the recommended goods;
	 * 99 a failure, which leaves that part empty.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json");
			switch (msg.what) {
			case 0:
				// The new banners are appended, not substituted, so every reply adds to the pages
				// already shown.
				adList.addAll(JsonPluginsUtil.jsonToBeanList(json, new TypeToken<List<SysAdResource>>() {
				}.getType()));
				mVpBanner.getAdapter().notifyDataSetChanged();
				break;
			case 2:
				List<SysClassNew> list = JsonPluginsUtil.jsonToBeanList(json, new TypeToken<List<SysClassNew>>() {
				}.getType());
				// Example: levels "1", "2", "1" keep the first and third entries, so the grid
				// shows two categories.
				for (SysClassNew sysClass : list) {
					if (sysClass.getLevel().equals("1")) {
						categoryList.add(sysClass);
					}
				}
				mCategoryAdapter.notifyDataSetChanged();
				break;
			case 1:
				mItems.addAll(JsonPluginsUtil.jsonToBeanList(json, new TypeToken<List<SysGoods>>() {
				}.getType()));
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Creates one BannerItemFragment per ad on demand, passing it the ad's image, id and resource
	 * type.
	 */
	class BannerAdapter extends FragmentStatePagerAdapter {

		BannerAdapter() {
			// Uses the child fragment manager because the banner pages are fragments nested inside
			// this fragment.
			super(getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			SysAdResource ad = adList.get(position);
			BannerItemFragment fragment = new BannerItemFragment();
			fragment.setImageUrl(ad.getImage());
			// The ad's own id is passed as the goods id, turned into a string.
			fragment.setGoodsId("" + ad.getId());
			fragment.setResourceType(ad.getResourceType());
			return fragment;
		}

		@Override
		public int getCount() {
			return adList.size();
		}
	}

	class CategoryAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is given. A reused row has its text and icon
			// overwritten below.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_category_grid, null);
			}
			((TextView) convertView.findViewById(R.id.tv_category_grid)).setText(categoryList.get(position).getName());
			UILUtils.displayImage(getActivity(), categoryList.get(position).getIcon(),
					(ImageView) convertView.findViewById(R.id.img_category_grid));
			return convertView;
		}

		@Override
		public int getCount() {
			return categoryList.size();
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
}
