/*
 * Shows the details of one goods item, taken from the GoodsInfo that newInstance stores in the
 * fragment arguments. onCreateView inflates the layout, initView binds the view fields, and
 * initPage fills them: title, prices, postage text, a square image pager, the rich-text detail and
 * the description. The pager's adapter builds one DetailBannerItemFragment for each preview image
 * path, and its page listener keeps the current-page counter in step with the "/total" label.
 * Clicking tv_jianjie shows or hides the description. HistoryTask loads a list through
 * DBUtils.getHistory into historyList, and HistoryAdapter renders each entry's name, price and
 * icon from it.
 */
package com.welvoza.market.detail.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevo.mobile_oa.Tools.MyImageGetter;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.lib.uil.UILUtils;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.bean.GoodsInfo;
import com.welvoza.market.bean.SysPictureResource;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.fragment.DetailBannerItemFragment;
import com.welvoza.market.utils.DBUtils;
import com.welvoza.market.utils.NumberUtils;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class Fragment_jianjie extends Fragment implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance of this fragment; onDestroyView clears it for all
	 * of them.
	 */
	public static MyImageGetter myImageGetter = null;
	private static final String TEXT_CHAT = "CHAT";
	MainActivity activity;

	private ArrayList<GoodsInfo> historyList = new ArrayList<GoodsInfo>();

	private HistoryAdapter mAdapter;

	private String id;
	private ViewPager mPager;
	/**
	 * Read from the arguments, so each instance shows the goods passed to its newInstance, also
	 * when the system recreates it.
	 */
	private GoodsInfo mGoodsInfo;
	ProgressDialogNew dialogNew;
	TextView tvTitle, tvPrice, tv_discountPrice, tvVip, tv_detail, tv_youfei1;
	ImageView imgVip;
	SysShop shop;
	private TextView tv_miaoshu, tv_all_page;

	private TextView mTvCount;
	View view;
	TextView tv_jianjie;

	/**
	 * onCreateView reads the goods back under the same "goodsInfo" key, so the two keys must
	 * match.
	 */
	public static Fragment_jianjie newInstance(GoodsInfo goodsInfo) {
		Fragment_jianjie fragment = new Fragment_jianjie();
		Bundle args = new Bundle();
		args.putSerializable("goodsInfo", goodsInfo);
		fragment.setArguments(args);
		return fragment;
	}
	String flag;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup owner,
			Bundle bundle) {
		// attachToRoot is false because the fragment framework adds the returned view to its
		// container.
		view = inflater.inflate(R.layout.activity_detail, owner, false);

		activity = MainActivity.getmain;

		dialogNew = ProgressDialogNew
				.show(getActivity(), "加载中...");
		// initView must run before initPage, because initPage writes to the view fields that
		// initView assigns.
		initView();
		setOnListener();

		view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		// This fragment must be created through newInstance, since getArguments is null when no
		// arguments were set.
		mGoodsInfo = (GoodsInfo) getArguments().getSerializable("goodsInfo");
		initPage(mGoodsInfo);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		myImageGetter = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setOnListener() {
	}

	private void initView() {
		mTvCount = (TextView) view.findViewById(R.id.tv_count_page);

		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvPrice = (TextView) view.findViewById(R.id.tv_price);
		tv_discountPrice = (TextView) view.findViewById(R.id.tv_discountPrice);
		tv_youfei1 = (TextView) view.findViewById(R.id.tv_youfei1);
		tvVip = (TextView) view.findViewById(R.id.tv_vip);
		imgVip = (ImageView) view.findViewById(R.id.img_vip);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);
		tv_all_page = (TextView) view.findViewById(R.id.tv_all_page);

		tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
		tv_jianjie = (TextView) view.findViewById(R.id.tv_jianjie);
		tv_jianjie.setOnClickListener(this);

	}

	private void initPage(GoodsInfo item) {
		// An isPhone value of 1 shows both the VIP icon and its label; any other value hides both.
		int ispone = item.getIsPhone();

		if (ispone == 1) {
			imgVip.setVisibility(View.VISIBLE);
			tvVip.setVisibility(View.VISIBLE);
		} else {
			imgVip.setVisibility(View.GONE);
			tvVip.setVisibility(View.GONE);
		}
		tvTitle.setText(item.getGoodsName());
		tvPrice.setText(NumberUtils.formatPrice(item.getGoodsPrice()));
		// When a discount exists, the original price turns grey and struck through and the
		// discount price is shown beside it; otherwise the discount view is hidden.
		if (item.getDiscountPrice() != null) {
			tvPrice.setTextColor(Color.GRAY);
			tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_discountPrice.setText(NumberUtils.formatPrice(item
					.getDiscountPrice().doubleValue()));
		} else {

			tv_discountPrice.setVisibility(View.GONE);
		}
		// Postage money may be null or the literal text "null". For example, money 10.00 with
		// reachMoney 99.50 gives "(¥ 10)", then the name, then "(满99.5)".
		if (item.getPostage().getMoney() == null
				|| item.getPostage().getMoney().equals("null")) {
			tv_youfei1.setText(item.getPostage().getName());
		} else {

			String mo = "";
			if (item.getPostage().getReachMoney() != null
					&& !item.getPostage().getReachMoney().equals("null")) {
				mo = "(满" + moling(item.getPostage().getReachMoney() + "") + ")";
			}
			tv_youfei1.setText("(¥ " + moling(item.getPostage().getMoney() + "")
					+ ")" + item.getPostage().getName() + mo);

		}
		this.id = item.getGoodsId();
		// When there are no preview images, the pager is never given an adapter and the total
		// label keeps its layout text.
		List<SysPictureResource> previewImgs = item.getPreviewImgs();
		if (previewImgs != null) {
			String[] pres = new String[previewImgs.size()];
			for (int i = 0; i < previewImgs.size(); i++) {
				pres[i] = previewImgs.get(i).getPath();
			}
			initPager(pres);
			tv_all_page.setText("/" + pres.length);

		}

		String neirong_str = item.getGoodsDetail();

		if (neirong_str != null) {

			// Renders the HTML detail into tv_detail and fits its images to the view width. This
			// is skipped when the detail is null.
			RichText.fromHtml(neirong_str).autoFix(true)
					.scaleType(ImageHolder.ScaleType.fit_auto).into(tv_detail);
		}

		tv_miaoshu.setText(item.getDescription());

	}

	private void initPager(String[] mBanner) {

		WindowManager wm = (WindowManager) this.getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		mPager = (ViewPager) view.findViewById(R.id.pager);
		RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
		// The pager height is set to the display width, so the image area is square.
		pagerParams.height = width;// 高度设为屏幕宽度,图片区域为正方形
		mPager.setLayoutParams(pagerParams);
		// This fragment's child manager, so the pages live and are restored with this fragment.
		FragmentManager fm = getChildFragmentManager();
		// The adapter receives this fragment's child manager, so the pages are kept and restored
		// together with this fragment.
		MyPagerAdapter adapter = new MyPagerAdapter(fm, mBanner);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions start at 0 but the counter starts at 1, so page 0 shows "1".
				mTvCount.setText("" + (position + 1));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Gives one page per URL. Each page receives its own URL, its index and the full array.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		private String[] mBanner;

		public MyPagerAdapter(FragmentManager fm, String[] mBanner) {
			super(fm);
			this.mBanner = mBanner;
		}

		@Override
		public int getCount() {
			return mBanner.length;
		}

		@Override
		public Fragment getItem(int position) {
			DetailBannerItemFragment fragment = new DetailBannerItemFragment(DetailBannerItemFragment.FRAGMENT_TYPE_GOODS);
			fragment.setImageUrl(mBanner[position]);
			fragment.setPosition(position);
			fragment.setUrls(mBanner);
			return fragment;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			getActivity().finish();
			break;
		case R.id.tv_jianjie:
			// Each click switches the description between visible and gone.
			if (tv_miaoshu.getVisibility() == View.VISIBLE) {
				tv_miaoshu.setVisibility(View.GONE);
			} else {
				tv_miaoshu.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	class HistoryTask extends AsyncTask<Void, Void, List<GoodsInfo>> {

		@Override
		protected List<GoodsInfo> doInBackground(Void... params) {
			return DBUtils.getHistory();
		}

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			super.onPostExecute(result);
			// Clears and refills the same list object that HistoryAdapter reads, then notifies the
			// adapter so it redraws.
			historyList.clear();
			historyList.addAll(result);
			mAdapter.notifyDataSetChanged();
			getActivity().findViewById(R.id.progressBar1).setVisibility(
					View.GONE);
		}

	}

	class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyList.size();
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
			// A row is inflated and its holder cached in the tag only when no recycled view is
			// offered. Recycled rows reuse the cached holder instead of calling findViewById
			// again.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_detail_menu_list, null);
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
			GoodsInfo item = historyList.get(position);
			holder.tvGoodsName.setText(item.getGoodsName());
			holder.tvGoodsPrice.setText(NumberUtils.formatPrice(item
					.getGoodsPrice()));
			UILUtils.displayImage(getActivity(), item.getGoodsIcon(),
					holder.imgGoods);
			return convertView;
		}
	}

	class ViewHolder {
		ImageView imgGoods;
		TextView tvGoodsName;
		TextView tvGoodsPrice;
	}

	private String moling(String s0) {
		// 去掉小数末尾多余的0和小数点,如 1.00 -> 1

		if (s0.contains(".") && s0.endsWith("0")) {
			// Each call removes one trailing zero, but only while the string contains a dot.
			// "10.00" becomes "10.0", then "10.", then "10", while "100" stays "100".
			return moling(s0.substring(0, s0.length() - 1));
		} else if (s0.endsWith(".")) {
			return s0.substring(0, s0.length() - 1);
		}
		return s0;
	}
}
