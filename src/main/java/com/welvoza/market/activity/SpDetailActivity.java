/*
 * Shows one shop's detail screen. It reads a shop id from the launching intent, fetches the shop
 * on a background thread, and, when the reply arrives, builds a two-page pager with a details page
 * and a video web page. Every network worker posts to the single `handler`, which switches on
 * msg.what and updates views on the main thread. `mShopInfo` is assigned only by the detail reply
 * (what 9), so browse, share and follow all depend on that reply having arrived. Login state and
 * the user come from the MainActivity reference taken in onCreate, and a location client started
 * at creation stores the first fix in static fields.
 */
package com.welvoza.market.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welvoza.market.R;
import com.welvoza.market.adapter.FragAdapter;
import com.welvoza.market.base.BaseFragmentActivity;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.detail.fragment.Fragment_webview;
import com.welvoza.market.fragment.SpDetaiFragment;
import com.welvoza.market.guanZhu.webservice.WebThreadCancelGuanZhuShangPu;
import com.welvoza.market.guanZhu.webservice.WebThreadGuanZhuShangPu;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysReturnOrder;
import com.welvoza.market.order.webservice.WebThreadInsertOrder;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.CashierInputFilter;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.utils.Utils;
import com.welvoza.market.webservice.WebThreadGetShangpuDetail;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;

public class SpDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView mTvCollect;
	private Button mBtnShangjia;
	private Button mBtnShipin;
	private ImageView mImgFavor;
	private TextView mTvInCartNum;
	public  ViewPager vp;
	private FragAdapter adapter;
	private MenuDrawer mDrawer;
	private String id;
	/**
	 * Null until the what 9 reply parses successfully; the follow and unfollow replies then flip
	 * its collected flag in place, so the next tap on the follow button picks the opposite
	 * request.
	 */
	private SysShop mShopInfo;
	private String leibie = "";
	/**
	 * May be null when the main screen does not exist; then the detail is requested with an empty
	 * user, and the login-gated buttons count the user as logged out.
	 */
	MainActivity activity;
	/**
	 * Filled by a worker thread started after the detail reply, and read on the main thread by the
	 * share click, which waits while it is still null.
	 */
	byte[] image;
	ProgressDialogNew dialogNew;
	ImageView img_history;
	private Button btn_findgoods;
	private LinearLayout layout_bottom_bar;
	String flag;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_shangpu);
		// Must run before initData, which reads `activity` to decide whether a user id is sent.
		activity=MainActivity.getmain;
		//--------loading-------//
		dialogNew=ProgressDialogNew.show(this, "加载中...");
		// initView must come before setOnListener, because setOnListener calls methods on
		// `mBtnShangjia` and `mBtnShipin`, which only initView assigns.
		initView();
		setOnListener();
		// Runs before initData, so the receiver and the location client already exist even when
		// initData finishes the screen early; onDestroy relies on both.
		baidumapInit();
		initData();
	}
	
	/************************百度地图*************************/
		private SDKReceiver mReceiver;//构造广播监听类，监听 SDK key 验证以及网络异常广播
		// 定位相关
		LocationClient mLocClient;
		public MyLocationListenner myListener = new MyLocationListenner();
		private MyLocationConfiguration.LocationMode mCurrentMode;
		/**
		 * The client reports a fix every second; this flag limits storage to the first non-null
		 * fix.
		 */
		boolean isFirstLoc = true;// 是否首次定位
		/**
		 * Static, so these values outlive the screen; they stay null until the first fix arrives.
		 */
		public static String lat;// 维度
		public static String lng;// 经度
		private String endlat;// 维度
		private String endlng;// 经度
		BitmapDescriptor mCurrentMarker;
		Button requestLocButton;
		/**
		 * Registers the broadcast receiver and starts the location client; onDestroy undoes both,
		 * so the two methods must stay paired.
		 */
		private void baidumapInit(){
			// 注册 SDK 广播监听者
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("permission check ok");
			iFilter.addAction("permission check error");
			iFilter.addAction("network error");
			mReceiver = new SDKReceiver();
			registerReceiver(mReceiver, iFilter);
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			// 定位初始化
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms; the listener ignores every fix after the first stored
			// one.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}


		/**
		 * 定位SDK监听函数
		 */
		public class MyLocationListenner implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix leaves `isFirstLoc` true, so the next real fix is still recorded.
				if (location == null) {
					return;
				}
				if (isFirstLoc) {
					isFirstLoc = false;
					// Appending "" turns the double into its String form, as in 31.2 becoming
					// "31.2".
					lat = location.getLatitude() + "";
					lng = location.getLongitude() + "";
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}

		/**
		 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
		 */
		public class SDKReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Matches the registerReceiver call in baidumapInit; stopping the client ends the
			// one-second location callbacks.
			unregisterReceiver(mReceiver);
			mLocClient.stop();
		}
	/************************百度地图*************************/
	private void setOnListener() {
		findViewById(R.id.btn_add_to_cart).setOnClickListener(this);
		findViewById(R.id.btn_goto_cart).setOnClickListener(this);
		findViewById(R.id.btn_collect).setOnClickListener(this);
		findViewById(R.id.img_history).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_findgoods).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this) ;
		mBtnShangjia.setOnClickListener(this);
		mBtnShipin.setOnClickListener(this);
	}
	private void initView() {
		vp = (ViewPager) findViewById(R.id.vp_main);
		mBtnShangjia = (Button) findViewById(R.id.btn_shangjia);
		mBtnShipin = (Button) findViewById(R.id.btn_shipin);
		mTvInCartNum = (TextView) findViewById(R.id.tv_incart);
		mTvCollect = (TextView) findViewById(R.id.tv_collect);
		mImgFavor = (ImageView) findViewById(R.id.img_favor);
		btn_findgoods=(Button) findViewById(R.id.btn_findgoods);
		img_history=(ImageView) findViewById(R.id.img_history);
		// The share icon is hidden, although setOnListener still attaches a click handler to it.
		findViewById(R.id.img_share).setVisibility(View.GONE);
		layout_bottom_bar=(LinearLayout) this.findViewById(R.id.layout_bottom_bar);
	}
	private void initData() {
		// This local `id` shadows the field; a missing or empty extra takes the else branch, which
		// shows a toast and closes the screen.
		String id = getIntent().getStringExtra("id");
		if(id!=null&&!id.equals("")){
			if(activity!=null){
				String user="";
				// Left as "" when not logged in, so the worker always receives a user string.
				if(activity.getLogined())
					user="" + activity.getSysUser().getId();
				dialogNew.show();
				WebThreadGetShangpuDetail webThread = new WebThreadGetShangpuDetail(id,user, this,handler);
				Thread thread = new Thread(webThread);
				thread.start();
			}else{
				// No main screen means no known user, so the detail is requested with an empty
				// user id.
				WebThreadGetShangpuDetail webThread = new WebThreadGetShangpuDetail(id,"", this,handler);
				Thread thread = new Thread(webThread);
				thread.start();
			}
		}else{
			if(dialogNew!=null)dialogNew.dismiss();
			ToastUtils.showShortToast(mContext, "获取商铺信息有误，请尝试其他商铺");
			finish();
		}
	}

	/**
	 * Page 0 is the details fragment and page 1 the video page; changeTextColor and the two tab
	 * buttons rely on these indexes.
	 */
	private void initPage(SysShop shopInfo) {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(SpDetaiFragment.newInstance(shopInfo));
	
		fragments.add(Fragment_webview.newInstance(shopInfo.getVideo()));
	
		adapter = new FragAdapter(getSupportFragmentManager(), fragments);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		// The listener is attached only after the first page is set, so the first tab is styled by
		// an explicit call.
		changeTextColor(0);
		// A limit of 2 keeps both pages alive, so the static web view is not recreated on each
		// swipe.
		vp.setOffscreenPageLimit(2);
		vp.setOnPageChangeListener(new MyVPageChangeListener());
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void changeTextColor(int location) {
		switch (location) {
		case 0:
			mBtnShangjia.setBackgroundResource(R.drawable.xuanxiangka);
			if(Fragment_webview.webView!=null){
				Fragment_webview.webView.loadUrl("");
			}
			mBtnShipin.setBackground(null);
			break;
		case 1:
			mBtnShipin.setBackgroundResource(R.drawable.xuanxiangka);
			if(Fragment_webview.webView!=null){
				Fragment_webview.webView.loadUrl(Fragment_webview.videoUrl);
			}
			mBtnShangjia.setBackground(null);
			break;
		}
	}

	/**
	 * Only page selection matters here; it keeps the tab highlight and video playback in step with
	 * swipes.
	 */
	private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			changeTextColor(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.btn_shangjia://商家按钮
			vp.setCurrentItem(0);
			break;
		case R.id.btn_shipin://视频按钮
			vp.setCurrentItem(1);
			break;
		case R.id.rl_address://地址
		// All three ids share one path. For a shop whose class id is 1 it returns home; otherwise
		// it opens FenleiActivity with the whole shop as the "shop" extra. This path reads
		// `mShopInfo`, which is set by the detail reply.
		case R.id.btn_findgoods:
		case R.id.img_history:
			if(mShopInfo.getShopClass().getId()==1){
				gotoHomePage();//返回到首页
			}else{
				Intent intent=new Intent(this,FenleiActivity.class);
				int shopId=mShopInfo.getId();
				intent.putExtra("shop", mShopInfo);
				startActivity(intent);
			}
			break;
		case R.id.img_share://分享
			// When the shop or logo bytes are not ready, it shows the progress dialog and calls
			// clickShare once after 1000 ms, without checking again.
			if(mShopInfo == null || image == null){
				dialogNew.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						clickShare();
					}
				},1000);
				return;
			}
			clickShare();
			break;
		case R.id.btn_collect://关注商铺
			  // Without the main screen no user is known, as in initData.
			  boolean login=activity!=null&&activity.getLogined();
				if(login){
					// The collected flag decides the request: unfollow replies come back as what
					// 21 and follow replies as what 20.
					if(mShopInfo.isCollectioned()){
						dialogNew.show();
						WebThreadCancelGuanZhuShangPu webThread=new WebThreadCancelGuanZhuShangPu("" + mShopInfo.getId(),"" + activity.getSysUser().getId(), this,handler);
						Thread thread = new Thread(webThread);
						thread.start();
					}else{
						dialogNew.show();
						WebThreadGuanZhuShangPu webThread=new WebThreadGuanZhuShangPu("" + mShopInfo.getId(),"" + activity.getSysUser().getId(), this,handler);
						Thread thread = new Thread(webThread);
						thread.start();
					}
				}else{
					Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				}
			
			break;
			
		case R.id.btn_add_to_cart://闪付
			// Login is required because the dialog's confirm handler reads the user from
			// `activity`.
			boolean islogin=activity!=null&&activity.getLogined();
			if(islogin){
				showPayAmountDialog();
			}else{
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			}
			break;
	}
	}
	/**
	 * Builds a web share whose title is the shop name and whose thumbnail comes from the logo
	 * bytes, offering QQ, Qzone, WeChat and Moments. It also dismisses the dialog that the delayed
	 * share retry shows.
	 */
	private void clickShare() {
		Logger.d(mShopInfo.getName());
		Logger.d(image);
		dialogNew.dismiss();
		UMWeb web = new UMWeb("http://www.baidu.com");
		web.setTitle(mShopInfo.getName());//标题
		UMImage thumb =  new UMImage(this, image);  //缩略图
		web.setThumb(thumb);  //缩略图

		web.setDescription("描述");//描述
		new ShareAction(this).withMedia(web)
				.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {

					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						// Takes characters 4 to 7 of the error message as a code; only "2008"
						// shows the not-installed toast.
						String errorCode = throwable.getMessage().substring(4, 8);
						Logger.d(errorCode + " --- " + throwable.getMessage());
						if(errorCode.equals("2008"))ToastUtils.showShortToast(mContext, "没有安装应用!");
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				})
				.open();
	}

	/**
	 * Sends the "shangputofenlei" broadcast, closes the shop list screen when its static reference
	 * is set, then closes this screen.
	 */
	private void gotoHomePage() {
		Intent intent=new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "shangputofenlei");
		SpDetailActivity.this.sendBroadcast(intent);
		// Closes the ShangjiaActivity instance held in its static field, if the shop list was
		// opened. The broadcast above is sent first. overridePendingTransition(0, 0) removes the
		// closing animation.
		if(ShangjiaActivity.shangjiaActivity!=null)ShangjiaActivity.shangjiaActivity.finish();//关掉商家界面
		SpDetailActivity.this.overridePendingTransition(0, 0);
		finish();//关闭当前界面
	}
	
	private void showPayAmountDialog() {
		InputFilter[] filters={new CashierInputFilter()};
	    View dialogView=LayoutInflater.from(SpDetailActivity.this).inflate(R.layout.fukuanjine, null);
	    final EditText editText_money=(EditText) dialogView.findViewById(R.id.editText_money);
	    editText_money.setFilters(filters);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("请输入金额");
	    builder.setView(dialogView);
	    builder.setPositiveButton("确定",  new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SysOrder order=new SysOrder();
				order.setUser(activity.getSysUser());
				// An empty amount only shows a toast; the AlertDialog still closes on any button
				// press, so the user has to open it again.
				if(editText_money.getText()==null||editText_money.getText().toString().equals("")){
					Toast.makeText(SpDetailActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
				}else{
					// Parses the filtered text, for example "12.50" gives 12.5.
					double money=Double.valueOf(editText_money.getText().toString());
					order.setMoney(money);
					// Order type 4 is sent with the amount, user and shop, and the worker's reply
					// comes back as what 40.
					Short orderType=4;
					order.setOrderType(orderType);
					order.setShop(mShopInfo);
					dialogNew.show();
					WebThreadInsertOrder
					webThread=new WebThreadInsertOrder(order, SpDetailActivity.this,handler);
					Thread thread=new Thread(webThread);
					thread.start();
					dialog.dismiss();
				}
			}
		} );
	    builder.setNegativeButton("取消",new DialogInterface. OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialoginterface, int i) {
	            }
	    });
	    builder.show();
	}
	/**
	 * Created on the main thread, so worker messages are handled there. Every message must carry a
	 * "json" string, which is read before the switch on `what`.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String json = bundle.getString("json").toString();
			switch (msg.what) {
			case 0:
				// An empty reply leaves the progress dialog showing.
				if (!json.equals("") && json != "") {
					dialogNew.dismiss();
				}
				break;
			case 1://加入购物车
				if (!json.equals("") && json != "") {
					SussBean	stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if(stateBean.getStatus().equals("false")){
						Toast.makeText(SpDetailActivity.this, "添加失败，请重新尝试", Toast.LENGTH_LONG).show();
					}else if(stateBean.getStatus().equals("true")){

					}
					dialogNew.dismiss();
				}
				break;
			case 20://关注
				if (!json.equals("") && json != "") {
				SussBean	stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
				// Success is read from `getSuccess` here, whereas case 1 reads `getStatus`. On
				// "true" the label, icon and collected flag all switch to followed, along with
				// shop id and name copies.
				if(stateBean.getSuccess().equals("false")){
					Toast.makeText(SpDetailActivity.this, "关注失败，请重新尝试", Toast.LENGTH_LONG).show();
				}else if(stateBean.getSuccess().equals("true")){
					mTvCollect.setText("已关注");
					mImgFavor.setImageResource(R.drawable.pd_collect_p);
					Toast.makeText(SpDetailActivity.this, "关注成功", Toast.LENGTH_LONG).show();
					mShopInfo.setShopId(mShopInfo.getId());
					mShopInfo.setShopName(mShopInfo.getName());
					mShopInfo.setCollectioned(true);
				}
				dialogNew.dismiss();
				
				}
				break;
			case 21://取消关注
				if (!json.equals("") && json != "") {
					SussBean	stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if(stateBean.getSuccess().equals("false")){
						Toast.makeText(SpDetailActivity.this, "删除失败，请重新尝试", Toast.LENGTH_LONG).show();
					}else if(stateBean.getSuccess().equals("true")){
						mTvCollect.setText("关注");
						mImgFavor.setImageResource(R.drawable.pd_collect_n);
						String sysShop_id=bundle.getString("shopId").toString();
						mShopInfo.setCollectioned(false);
					}
					dialogNew.dismiss();
				}
				break;		
			case 9://获取商铺详情
				if (!json.equals("") && json != "") {
					// If parsing yields null, a toast is shown and the screen closes; otherwise
					// the pager, coordinates, follow state and bottom bar are set up.
					mShopInfo = JsonPluginsUtil.jsonToBean(json, SysShop.class);
					if(mShopInfo==null){
						Toast.makeText(SpDetailActivity.this, "暂无此商家", Toast.LENGTH_LONG).show();
						finish();
					}else{
						initPage(mShopInfo);
						// The shop's coordinates are kept as strings, such as 31.2 becoming
						// "31.2".
						endlat=""+mShopInfo.getLocationLat();
						endlng=""+mShopInfo.getLocationLng();
						if (mShopInfo.isCollectioned()) {//已经关注判断
							mTvCollect.setText("已关注");
							mImgFavor.setImageResource(R.drawable.pd_collect_p);
						}
						// Class id 1 gets the "去选购" label; every other class gets "查看商品". This
						// matches the branch in onClick.
						if(mShopInfo.getShopClass().getId()==1){
							btn_findgoods.setVisibility(View.VISIBLE);
							btn_findgoods.setText("去选购");
							
						}else{
							btn_findgoods.setVisibility(View.VISIBLE);
							btn_findgoods.setText("查看商品");
						}
						layout_bottom_bar.setVisibility(View.VISIBLE);
						// Downloads and converts the logo off the main thread; `image` stays null
						// until this finishes, and an empty logo URL leaves it null.
						new Thread(new Runnable() {
							   @Override
							   public void run() {
							    //网络请求
								   if(!mShopInfo.getLogo().isEmpty()){
									   image=Utils.bitmap2Bytes(Utils.returnBitMap(mShopInfo.getLogo()), 18);
								   }
							   }
							}).start();
						// The dialog closes before the logo thread finishes, so a quick share tap
						// still takes the one-second delay path.
						dialogNew.dismiss();
					}
				}
				break;
			case 40:// 闪付下单结果
				if (!json.equals("") && json != "") {
					// A null parse or a success of "false" shows the failure toast; any other
					// reply opens OrdersDetail with the returned order as "to_order".
					SysReturnOrder sysOrder =JsonPluginsUtil.jsonToBean(json, SysReturnOrder.class);
		    		if(sysOrder!=null){
		    			if(sysOrder.getSuccess().equals("false")){
		    				Toast.makeText(SpDetailActivity.this, "订单生成失败，请重新提交", Toast.LENGTH_LONG).show();
		    			}else{
		    				Intent intent=new Intent(SpDetailActivity.this,OrdersDetail.class);
		    				intent.putExtra("to_order", sysOrder.getOrder());
		    				startActivity(intent);	
		    			}
		    		}else{
		    			Toast.makeText(SpDetailActivity.this, "订单生成失败，请重新提交", Toast.LENGTH_LONG).show();
		    		}
	    			dialogNew.dismiss();
				}
				break;
			// Dismisses the dialog without reading anything from the reply.
			case 99:
				dialogNew.dismiss();
				break;
			}
		}
	};
}
