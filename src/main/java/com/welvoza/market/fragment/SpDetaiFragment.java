/*
 * Shows one shop's details: the shop passed to newInstance is read back in onCreate, onCreateView
 * binds the views, and initView fills them with name, description, address, phone, a discount
 * label and a swipeable picture banner. Tapping the address row opens RoutePlanDemo, with the
 * shop's coordinates as the end point and SpDetailActivity's static lat and lng as the start.
 * Tapping the phone number starts a call. startNavigation offers three map apps in an action sheet
 * and passes the destination to tencentNavi, baiduNavi or gaodeNavi. The banner pages are child
 * fragments made by MyPagerAdapter.
 */
package com.welvoza.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.SpDetailActivity;
import com.welvoza.market.baidumap.RoutePlanDemo;
import com.welvoza.market.base.BaseFragment;
import com.welvoza.market.bean.SysPictureResource;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.utils.Utils;

import java.net.URISyntaxException;
import java.util.List;

public class SpDetaiFragment extends BaseFragment{

    /**
     * Set once in onCreate from the arguments. It is read by initView and by both click handlers,
     * and nothing here reassigns it.
     */
    private SysShop mShopInfo;
    private TextView tv_detail;
    private TextView tv_address;
    private TextView tv_dianhua;
    RelativeLayout rl_address;
    private TextView tv_zhekou;
    ScrollView scrollView1;
    private TextView tv_all_page;
    private ViewPager mPager;
    private TextView mTvCount;
    private TextView tvTitle;
    /**
     * The order must match mNaviAppPackageName and the switch in startNavigation: index 0 goes to
     * tencentNavi, 1 to baiduNavi and 2 to gaodeNavi.
     */
    private String[] mNaviAppName = new String[]{"腾讯地图", "百度地图", "高德地图"};
    /**
     * startNavigation loops over exactly three entries of this array, so both arrays must keep
     * length three.
     */
    private String[] mNaviAppPackageName = new String[]{"com.tencent.map", "com.baidu.BaiduMap", "com.autonavi.minimap"};

    /**
     * The shop goes into the arguments bundle, so a restored fragment keeps its own shop; onCreate
     * reads it into mShopInfo before the view is created.
     */
    public static SpDetaiFragment newInstance(SysShop sysShop){
        SpDetaiFragment f = new SpDetaiFragment();
        Bundle args = new Bundle();
        args.putSerializable("shop", sysShop);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance not built by newInstance, so the fragment must be
        // created through it. The cast expects a SysShop under the key "shop".
        mShopInfo = (SysShop) getArguments().getSerializable("shop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_sp_detai, container, false);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_dianhua = (TextView) view.findViewById(R.id.tv_dianhua);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        tv_zhekou = (TextView) view.findViewById(R.id.tv_zhekou);
        scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        tv_all_page = (TextView) view.findViewById(R.id.tv_all_page);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mTvCount = (TextView) view.findViewById(R.id.tv_count_page);

        scrollView1.setVisibility(View.VISIBLE);
        // initView needs every view above bound and mShopInfo already set, so it runs only after
        // all the lookups.
        initView();

        return view;
    }

    private void initView() {
        //跳转导航
        rl_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.d(" endlat:  "+ mShopInfo.getLocationLat() +" endlng:  "+ mShopInfo.getLocationLng()+
                " lng:  "+ SpDetailActivity.lng+" lat:  "+ SpDetailActivity.lat);
                Intent intent = new Intent(getActivity(), RoutePlanDemo.class);
                // The end coordinates become strings through concatenation, so the receiving
                // activity reads endlat and endlng as String extras. The start point is whatever
                // SpDetailActivity holds in its static fields at tap time.
                intent.putExtra("endlat", ""+mShopInfo.getLocationLat());
                intent.putExtra("endlng", ""+mShopInfo.getLocationLng());
                intent.putExtra("lng", SpDetailActivity.lng);
                intent.putExtra("lat", SpDetailActivity.lat);

                startActivity(intent);
            }
        });
        tv_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the TextView at tap time; initView set that text from
                // getServicePhone. ACTION_CALL places the call directly instead of opening the
                // dialer.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + tv_dianhua.getText().toString()));
                startActivity(phoneIntent);
            }
        });

        tvTitle.setText(mShopInfo.getName());
        tv_detail.setText(mShopInfo.getInfo());
        tv_address.setText(mShopInfo.getAddress());
        tv_dianhua.setText(mShopInfo.getServicePhone());
        // A null or empty discount shows the no-discount text. Otherwise the string is parsed as a
        // fraction and multiplied by 10: "0.8" gives 8.0, so the label reads 当面付享受8.0折. A
        // non-numeric value makes Double.valueOf throw NumberFormatException.
        if (!(mShopInfo.getDiscount() == null || mShopInfo.getDiscount().equals(""))) {
            tv_zhekou.setText("当面付享受" + (Double.valueOf(mShopInfo.getDiscount()) * 10) + "折");
        } else {
            tv_zhekou.setText("商家无打折信息");
        }

        // With a null picture list the pager gets no adapter and tv_all_page keeps its layout
        // text. An empty list gives a pager with zero pages and the text "/0".
        List<SysPictureResource> list = mShopInfo.getPictures();
        if (list != null) {
            String[] urls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                urls[i] = list.get(i).getPath();
            }

            initPager(urls);
            // This is the total shown after the current-page number that onPageSelected writes;
            // three pictures give "/3".
            tv_all_page.setText("/" + urls.length);
        }

    }

    // 启动导航页面
    private void startNavigation(String lat, String lng) {
        // The installed count only decides between the toast and the sheet. The sheet still lists
        // all three names, and each handler checks availability again on its own.
        int installedCount = 0;
        for (int i = 0; i < 3; i++) {
            if (Utils.isAvilible(mContext, mNaviAppPackageName[i])) {
                installedCount++;
            }
        }
        Logger.d("导航软件计数： "+ installedCount);
        if (installedCount == 0) {
            ToastUtils.showShortToast(mContext, "您还未安装导航软件");
        } else {
            ActionSheet.createBuilder(mContext, getChildFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(mNaviAppName)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // index is the position of the tapped name in mNaviAppName.
                            switch (index) {
                                case 0:
                                    tencentNavi(lat, lng);
                                    break;
                                case 1:
                                    baiduNavi(lat, lng);
                                    break;
                                case 2:
                                    gaodeNavi(lat, lng);
                                    break;
                            }
                        }
                    }).show();
        }
    }

    private void baiduNavi(String lat, String lng) {
        if (Utils.isAvilible(mContext, "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                // Intent.getIntent parses an intent: URI. The #Intent;...;end part sets scheme
                // bdapp and pins the package, so only that app is targeted. lat and lng are
                // inserted unescaped as latlng:lat,lng. A malformed string is only logged, and the
                // user sees nothing.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + lat + "," + lng + "|name:我的目的地" +        //终点
                        "&mode=driving&" +          //导航路线方式
                        "&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            ToastUtils.showShortToast(mContext, "您尚未安装百度地图");
        }
    }

    private void gaodeNavi(String lat, String lng) {
        if (Utils.isAvilible(mContext, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The coordinates go in as lat and lon query parameters. Only an app registered for
            // this custom scheme can handle the ACTION_VIEW.
            Uri uri = Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat="
            + lat+"&lon="+lng+"&dev=1&style=2");
            intent.setData(uri);
            startActivity(intent);
        } else {
            ToastUtils.showShortToast(mContext, "您尚未安装高德地图");
        }
    }

    private void tencentNavi(String lat, String lng) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=" + lat +
                "," + lng);
        intent.setData(uri);
        // Unlike the other two handlers, this one tests availability by asking the package manager
        // whether any activity resolves the URI, not by package name.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.showShortToast(mContext, "您尚未安装腾讯地图");
        }
    }


    private void initPager(String[] mBanner) {

        //获取屏幕高宽
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels drives the banner height below.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        //根据图片大小比例设置
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        // This keeps a 4:3 banner. For a 1080-pixel-wide screen, 1080 * 3 = 3240 and / 4 = 810
        // pixels high; multiplying first stops integer division from losing precision. The cast
        // requires the pager's parent to be a RelativeLayout.
        pagerParams.height = (width) * 3 / 4;
        mPager.setLayoutParams(pagerParams);

        // The child fragment manager scopes the banner page fragments to this fragment rather than
        // to the activity.
        FragmentManager fm = getChildFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(fm, mBanner);
        mPager.setAdapter(adapter);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first page shows 1.
                mTvCount.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a new DetailBannerItemFragment for each page requested. As a state pager adapter, it
     * can destroy off-screen pages and keep their saved state.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        private String[] mBanner;

        public MyPagerAdapter(FragmentManager fm, String[] banner) {
            super(fm);
            mBanner = banner;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its own URL, its index and the whole URL array.
            DetailBannerItemFragment fragment = new DetailBannerItemFragment(DetailBannerItemFragment.FRAGMENT_TYPE_SHOP);
            fragment.setImageUrl(mBanner[position]);
            fragment.setPosition(position);
            fragment.setUrls(mBanner);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of URLs, so each position passed to getItem stays
            // within mBanner.
            return mBanner.length;
        }
    }

}
