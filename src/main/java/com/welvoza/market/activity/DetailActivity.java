/*
 * Shows one product's detail screen: a pager with two content pages, and a bottom bar to follow
 * the product, add it to the cart or order it directly, open its shop and share it. The goods data
 * comes either serialized in the launching Intent or as JSON fetched by a worker thread, and both
 * paths end in initPage and initViewPage. Every network action runs a Runnable on a new Thread,
 * which reports back through the handler field; its message codes drive the UI updates.
 * mGoodsInfo, id and the progress dialog are shared by these paths, so initPage must have run
 * before the cart, follow and shop buttons are used.
 */
package com.welvoza.market.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welvoza.market.R;
import com.welvoza.market.adapter.FragAdapter;
import com.welvoza.market.base.BaseFragmentActivity;
import com.welvoza.market.bean.GoodsInfo;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.bean.SysGoodsDetail;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.bean.SysShopCart;
import com.welvoza.market.detail.fragment.Fragment_jianjie;
import com.welvoza.market.detail.fragment.Fragment_webview;
import com.welvoza.market.guanZhu.webservice.WebThreadCancelGuanZhuGoods;
import com.welvoza.market.guanZhu.webservice.WebThreadGuanZhuGoods;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysOrderDetail;
import com.welvoza.market.order.bean.SysReturnOrder;
import com.welvoza.market.order.webservice.WebThreadInsertOrder;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.utils.Utils;
import com.welvoza.market.webservice.WebThreadGetShopDetail;
import com.welvoza.shopCart.webservice.WebThreadAddShopCart;
import com.welvoza.shopCart.webservice.WebThreadGetShopCartNum;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	//vp相关
	private Button mBtnShouye,mBtnPinglun,mBtnShipin;
	/**
	 * Its current page index decides which tab button changeTextColor highlights.
	 */
	public ViewPager vp;
	private FragAdapter adapter;

	private ImageView mImgFavor;

	private TextView mTvCollect,mTvInCartNum,mTvCount;
	private RelativeLayout btn_collect;
	private RelativeLayout btn_goto_cart;
	private Button btn_add_to_cart;
	private RelativeLayout mBtnGotoShop;
	private LinearLayout layout_bottom_bar;
	private GoodsInfo mGoodsInfo;
	/**
	 * Goods id as a string, filled by initPage from the shown goods. The follow request and the
	 * basic-goods cart entry read it, and the cart entry parses it with Integer.valueOf, so it
	 * must hold digits.
	 */
	private String id;
	private IWXAPI api;
	MainActivity activity ;
	ProgressDialogNew dialogNew;
	/**
	 * Launch mode read from the Intent: null means the goods came serialized and "1" means they
	 * are fetched by id. Any other value loads no goods.
	 */
	String flag;
	SysShop shop;
	/**
	 * Cache key for the fetched detail JSON, built as goods id + user id + "normal"; for example
	 * "42" and "7" give "427normal". The share thumbnail is cached under the same key plus
	 * "image". It is set only on the "1" path.
	 */
	String mCacheKey;
	/**
	 * Compressed bytes of the goods icon, used as the share thumbnail. initDetail fills it either
	 * from the cache or by a background download, so it can still be null when share is tapped.
	 */
	byte[] mImageForShare;
	/**
	 * Cache lifetime in minutes. Each put multiplies it by 60, so the default 3 gives 180.
	 */
	int mCacheTimeMin=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_list);
		// Shown at once so the user sees a loading state until the goods data is applied.
		// initDetail and the handler cases dismiss it.
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		// Null when the main screen is gone: initData and the follow and cart clicks check it, and
		// the order path runs only after the cart click's check.
		activity=MainActivity.getmain;
		vp=(ViewPager) findViewById(R.id.vp_main);
		mBtnShouye=(Button) findViewById(R.id.btn_shouye);
		mBtnPinglun=(Button) findViewById(R.id.btn_main_pinglun);
		mBtnShipin=(Button) findViewById(R.id.btn_main_shipin);
		btn_goto_cart = (RelativeLayout) findViewById(R.id.btn_goto_cart);
		btn_collect = (RelativeLayout) findViewById(R.id.btn_collect);
		mBtnGotoShop = (RelativeLayout) findViewById(R.id.btn_goto_shop);
		layout_bottom_bar = (LinearLayout) findViewById(R.id.layout_bottom_bar);

		mBtnShouye.setOnClickListener(this);
		mBtnPinglun.setOnClickListener(this);
		mBtnShipin.setOnClickListener(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
		// Registered right after creation so that the api field can send requests later from
		// showPopupWindow.
		api.registerApp("YOUR_WX_APP_ID");
		// Order matters: initView binds the collect, label and badge views that initData may write
		// through initPage, and initInCartNum writes the badge bound here.
		initView();
		initData();
		initInCartNum();
		setOnListener();
	}

	private void initView() {
		mTvInCartNum = (TextView) findViewById(R.id.tv_incart);
		mTvCount = (TextView) findViewById(R.id.tv_count_page);
		mTvCollect = (TextView) findViewById(R.id.tv_collect);
		mImgFavor = (ImageView) findViewById(R.id.img_favor);
		btn_add_to_cart = (Button) findViewById(R.id.btn_add_to_cart);
	}

	private void setOnListener() {
		findViewById(R.id.btn_add_to_cart).setOnClickListener(this);
		findViewById(R.id.btn_goto_cart).setOnClickListener(this);
		findViewById(R.id.btn_collect).setOnClickListener(this);
		mBtnGotoShop.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this);
		// Hidden right after being wired, so the share case in onClick cannot be reached while the
		// icon stays gone.
		findViewById(R.id.img_share).setVisibility(View.GONE);
	}

	private void initData() {
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		shop = (SysShop) intent.getSerializableExtra("shop");
		// Serialized goods are used as they are, with no network call. initPage also copies the
		// goods id into the id field.
		if ( flag ==null){
			mGoodsInfo = (GoodsInfo) intent.getSerializableExtra("goodsinfo_to_detail");
			initPage(mGoodsInfo);
			initViewPage(mGoodsInfo);
		}else if (flag.equals("1")) {
			String id = intent.getStringExtra("id");
			String userId = "";
			// The user id stays empty for a guest, which makes the cache key depend on the goods
			// alone, for example "42normal".
			if (activity!=null&&activity.getLogined()) {
				userId = "" + activity.getSysUser().getId();
			}
			dialogNew.show();

			// An empty or missing id cannot be fetched, so the screen shows a toast and closes
			// instead of waiting.
			if (id != null && !id.equals("")) {
				mCacheKey = id + userId + "normal";
				// The worker reports through handler, whose case 9 turns a detail JSON into the
				// page via initDetail.
				WebThreadGetShopDetail webThread = new WebThreadGetShopDetail(id, userId, "normal", this, handler);
				Thread thread = new Thread(webThread);
				thread.start();
			} else {
				ToastUtils.showShortToast(mContext, "获取商品信息有误，请尝试其他商品");
				finish();
			}
		}
	}

	/**
	 * Fetches cache-first. A non-empty cached JSON other than the marker "NETERROR" is used
	 * directly. Otherwise OkGo requests the detail, stores the body for mCacheTimeMin*60 and
	 * parses it. Both branches end in initDetail, and a failed request only dismisses the dialog.
	 */
	private void requestGoodsDetail(String id,String userId,String sellType) {

		if (!TextUtils.isEmpty(mACache.getAsString(mCacheKey))
				&&!mACache.getAsString(mCacheKey).equals("NETERROR")) {
			String json = mACache.getAsString(mCacheKey);
			initDetail(json);
			Log.d("+++++++++Cache++++++++:","来自缓存" + mCacheKey);
		}else {
			OkGo.<String>get("https://market.example/app/product/goodsDetail")
					.params("id",id)
					.params("userId", userId)
					.params("sellType", sellType)
					.tag(this)
					.execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {
							String json = response.body().toString();
							// The body is stored before it is parsed, so it stays in the cache for
							// the full lifetime whatever initDetail makes of it.
							mACache.put(mCacheKey,json,mCacheTimeMin*60);
							Log.d("+++++++++Cache++++++++:","来自请求" + mCacheKey);
							initDetail(json);
						}
						@Override
						public void onError(Response<String> response) {
							super.onError(response);
							dialogNew.dismiss();
						}
					});
		}
	}

	/**
	 * Parses the detail JSON into SysGoodsDetail and rebuilds mGoodsInfo from its goods part. It
	 * copies each field that the pages and the bar use, and takes the collection flag from the top
	 * level. A null parse result only shows a toast, and the dialog is dismissed in both cases.
	 */
	private void initDetail(String json) {
		SysGoodsDetail sysGoodsDetail = JsonPluginsUtil.jsonToBean(json,SysGoodsDetail.class);
		if (sysGoodsDetail!=null){
			// The constructor takes the id, name, icon and price; the empty strings and zeros fill
			// its other slots, and the remaining fields are set one by one below.
			mGoodsInfo = new GoodsInfo(sysGoodsDetail.getGoods().getId().toString(), sysGoodsDetail.getGoods().getName().toString(),sysGoodsDetail.getGoods().getIcon().toString(),"",sysGoodsDetail.getGoods().getPrice().doubleValue(),"",0,0,0);
			mGoodsInfo.setDetailImgs(sysGoodsDetail.getGoods().getDetailImgs());
			mGoodsInfo.setShop(sysGoodsDetail.getGoods().getShop());
			mGoodsInfo.setGoodsClass(sysGoodsDetail.getGoods().getGoodsClass());
			mGoodsInfo.setBrand(sysGoodsDetail.getGoods().getBrand());
			mGoodsInfo.setDescription(sysGoodsDetail.getGoods().getDescription());
			mGoodsInfo.setGoodsDetail(sysGoodsDetail.getGoods().getGoodsDetail());
			mGoodsInfo.setPostage(sysGoodsDetail.getGoods().getPostage());
			mGoodsInfo.setDiscountPrice(sysGoodsDetail.getGoods().getDiscountPrice());
			mGoodsInfo.setVideo(sysGoodsDetail.getGoods().getVideo());
			mGoodsInfo.setSoldNum(sysGoodsDetail.getGoods().getSoldNum());
			mGoodsInfo.setPreviewImgs(sysGoodsDetail.getGoods().getPreviewImgs());
			mGoodsInfo.setCollectioned(sysGoodsDetail.isCollectioned());

			initPage(mGoodsInfo);
			initViewPage(mGoodsInfo);
			// The thumbnail is cached apart from the JSON. On a miss, the icon is downloaded and
			// compressed on a new thread, because Android forbids network work on the UI thread.
			// An empty icon URL leaves mImageForShare null.
			if (mACache.getAsBinary(mCacheKey+"image") == null){
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!mGoodsInfo.getGoodsIcon().isEmpty()) {
							mImageForShare = Utils.bitmap2Bytes(Utils.returnBitMap(mGoodsInfo.getGoodsIcon()), 18);
							mACache.put(mCacheKey + "image", mImageForShare, mCacheTimeMin * 60);
						}
					}
				}).start();
			}else {
				mImageForShare = mACache.getAsBinary(mCacheKey+"image");
			}
		}else {
			Toast.makeText(this, "获取商品信息有误，请尝试其他商品", Toast.LENGTH_LONG).show();
		}
		dialogNew.dismiss();
	}

	/**
	 * Builds the pages: index 0 is a Fragment_jianjie built from the whole goods, and index 1 is a
	 * Fragment_webview built from the video URL. A new adapter replaces the old one on each call.
	 */
	private void initViewPage(GoodsInfo goodsInfo) {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(Fragment_jianjie.newInstance(goodsInfo));
		fragments.add(Fragment_webview.newInstance(goodsInfo.getVideo()));
		adapter = new FragAdapter(getSupportFragmentManager(), fragments);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		// Called directly because setCurrentItem(0) does not fire onPageSelected when the pager is
		// already at 0, and the highlight must still match page 0.
		changeTextColor(0);
		// A limit of 3 keeps every page's fragment alive off screen instead of destroying it when
		// the user swipes away.
		vp.setOffscreenPageLimit(3);
		vp.setOnPageChangeListener(new MyVPageChangeListener());
	}


	/**
	 * Highlights the tab button for the given page with the R.drawable.xuanxiangka background and
	 * clears the background of the other two. Page 0 loads an empty URL into the shared static
	 * webView and page 1 loads the stored video URL, so the video plays only while its page is
	 * selected. Page 2 leaves the web view as it is, and any other index changes nothing.
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" }) private void changeTextColor(int location) {
		switch (location) {
			case 0:
				mBtnShouye.setBackgroundResource(R.drawable.xuanxiangka);
				// The static webView stays null until the web fragment has created it, hence the
				// check.
				if (Fragment_webview.webView!=null) {
					Fragment_webview.webView.loadUrl("");
				}

				mBtnPinglun.setBackground(null);
				mBtnShipin.setBackground(null);

				break;
			case 1:
				mBtnPinglun.setBackgroundResource(R.drawable.xuanxiangka);
				if (Fragment_webview.webView!=null) {
					Fragment_webview.webView.loadUrl(Fragment_webview.videoUrl);
				}


				mBtnShouye.setBackground(null);
				mBtnShipin.setBackground(null);

				break;
			case 2:
				mBtnShipin.setBackgroundResource(R.drawable.xuanxiangka);
				mBtnPinglun.setBackground(null);
				mBtnShouye.setBackground(null);
				break;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_share:
				// If the goods or the thumbnail are not ready yet, the share opens after a single
				// one-second delay with the dialog shown, which gives the background icon download
				// time. There is no further retry.
				if (mGoodsInfo==null||mImageForShare==null){
					dialogNew.show();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							clickShare();
						}
					},1000);
				}else {
					clickShare();
				}
				break;
			case R.id.btn_collect:
				boolean isLogined1 = activity != null && activity.getLogined();
				if (isLogined1) {
					// The current flag picks cancel or follow. Handler cases 10 and 11 flip
					// mGoodsInfo's flag and the icon only when the reply says "true".
					if (mGoodsInfo.isCollectioned()) {
						//取消关注
						dialogNew.show();
						WebThreadCancelGuanZhuGoods webThread = new WebThreadCancelGuanZhuGoods(mGoodsInfo.getGoodsId() + "",
								activity.getSysUser().getId() + "", this, handler);
						Thread thread = new Thread(webThread);
						thread.start();
					} else {
						//关注
						dialogNew.show();
						WebThreadGuanZhuGoods webThread = new WebThreadGuanZhuGoods(id, activity.getSysUser().getId() + "", this, handler);
						Thread thread = new Thread(webThread);
						thread.start();
					}
					// Removed as soon as the request starts, not when the reply arrives, so the
					// next cache-first load by requestGoodsDetail refetches the collection state
					// either way.
					Logger.d("清除缓存"+mCacheKey);
					mACache.remove(mCacheKey);
				} else {
					Toast.makeText(this,"请先登录",Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.btn_goto_cart:
				gotoHomePage();

				break;
			case R.id.btn_add_to_cart:
                boolean isLogined = activity != null && activity.getLogined();
				if (isLogined) {
					// Shop id 1 marks goods bought through the cart; any other shop id opens the
					// quantity dialog for a direct order. This matches the button text set in
					// initPage.
					if (mGoodsInfo.getShop().getId()==1){
						//基本商品加入购物车
						SysShopCart sysShopCart = new SysShopCart();
						sysShopCart.setGoodid(Integer.valueOf(id));
						sysShopCart.setUserid(activity.getSysUser().getId());
						// The discount price wins when present. For example, price 20.0 with
						// discount 15.0 stores 15.0, and with no discount it stores 20.0.
						if (mGoodsInfo.getDiscountPrice()==null) {
							sysShopCart.setPrice(mGoodsInfo.getGoodsPrice());
						}else {
							sysShopCart.setPrice(mGoodsInfo.getDiscountPrice());
						}
						sysShopCart.setJsFlag(0);
						// Each tap adds a quantity of one; handler case 2 handles the add-to-cart
						// reply.
						sysShopCart.setNum(1);
						sysShopCart.setShopid(mGoodsInfo.getShop().getId());
						sysShopCart.setGoodImg(mGoodsInfo.getGoodsIcon());
						sysShopCart.setGoodName(mGoodsInfo.getGoodsName());

						dialogNew.show();
						WebThreadAddShopCart webThread = new WebThreadAddShopCart(sysShopCart, this, handler);
						Thread thread = new Thread(webThread);
						thread.start();
					}else {
						//下订单
						showQuantityDialog();
					}

				} else {
					Toast.makeText(this,"请先登录",Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_shouye:
				vp.setCurrentItem(0);
				break;
			case R.id.btn_main_pinglun:
				vp.setCurrentItem(1);
				break;
			case R.id.btn_main_shipin:
				vp.setCurrentItem(2);
				break;
			case R.id.btn_goto_shop:
				Intent intent = new Intent(this, SpDetailActivity.class);
				intent.putExtra("id",mGoodsInfo.getShop().getId().toString());
				// Request code 2 is passed, and onActivityResult forwards every result to the
				// share SDK without checking the code.
				startActivityForResult(intent,2);
				break;
			default:
				break;
		}

	}

	/**
	 * Builds a web-link share with the goods name as title and mImageForShare as thumbnail, then
	 * opens the SDK's panel limited to four targets. Only the error callback acts: it takes
	 * characters 4 to 7 of the error message as a code and shows a toast when that code is "2008".
	 */
	private void clickShare(){
		dialogNew.dismiss();
		UMWeb web = new UMWeb("http://www.baidu.com");
		web.setTitle(mGoodsInfo.getGoodsName());//标题
		UMImage thumb =  new UMImage(this, mImageForShare);
		web.setThumb(thumb);  //缩略图
		web.setDescription("描述");//描述
		new ShareAction(this)
				.withMedia(web)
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
						String errorCode = throwable.getMessage().substring(4, 8);
						Logger.d(errorCode + " --- " + throwable.getMessage());
						if (errorCode.equals("2008")) {
							ToastUtils.showShortToast(mContext, "没有安装应用!");
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				})
				.open();
	}

	/**
	 * Applies the goods to the bottom bar. Shop id 1 hides the shop button, shows the cart button
	 * and labels the main button for adding to the cart. Any other shop id shows the shop button,
	 * hides the cart button and labels it for direct purchase. The collected state is drawn only
	 * when true, so the layout's defaults stand for uncollected. initPage also sets the id field
	 * that later clicks read.
	 */
	private void initPage(GoodsInfo mGoodsInfo) {
		layout_bottom_bar.setVisibility(View.VISIBLE);
		if(mGoodsInfo.getShop().getId()==1) {
			mBtnGotoShop.setVisibility(View.GONE);
		}else {
			mBtnGotoShop.setVisibility(View.VISIBLE);
		}

		btn_collect.setVisibility(View.VISIBLE);
		if (mGoodsInfo.isCollectioned()) {
			mTvCollect.setText("已关注");
			mImgFavor.setImageResource(R.drawable.pd_collect_p);
		}

		id = mGoodsInfo.getGoodsId();

		if (mGoodsInfo.getShop().getId()!=1) {
			btn_add_to_cart.setText("直接购买");
			btn_goto_cart.setVisibility(View.GONE);
		}else {
			btn_add_to_cart.setText("加入购物车");
			btn_goto_cart.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the count kept in MainActivity's static cartNum. Zero or a negative count hides the
	 * badge with INVISIBLE, which keeps its layout space.
	 */
	private void initInCartNum(){
		int num = MainActivity.cartNum;
		if (num>0){
			mTvInCartNum.setVisibility(View.VISIBLE);
			mTvInCartNum.setText(""+num);
		}else {
			mTvInCartNum.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called after a successful add. It asks the server for the new cart count, which handler case
	 * 1 writes into MainActivity.cartNum and the badge.
	 */
	private void onAddedToCart(){
		ToastUtils.showShortToast(this,"已添加至购物车");
		//刷新购物车数量
		WebThreadGetShopCartNum webThread = new WebThreadGetShopCartNum(activity.getSysUser().getId()+"",this,handler);
		Thread thread = new Thread(webThread);
		thread.start();
	}

	/**
	 * Starts MainActivity, then broadcasts action broadcast_filter with extra from_detail for any
	 * receiver. The pending transition of 0, 0 removes the switch animation.
	 */
	private void gotoHomePage() {
		startActivity(new Intent(this,MainActivity.class));
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent","from_detail");
		sendBroadcast(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Inflates the share layout into a full-screen focusable popup. The layout_my_focus row sends
	 * a fixed text message through the api with scene 1, the layout_top_qq row does nothing, and
	 * the layout_other row dismisses the popup.
	 */
	private void showPopupWindow(View v) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.share, null);
		LinearLayout buttonWeixin = (LinearLayout) contentView.findViewById(R.id.layout_my_focus);
		LinearLayout buttonqq= (LinearLayout) contentView.findViewById(R.id.layout_top_qq);

		buttonWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//初始化一个 WXTextObject 对象
				WXTextObject textObj = new WXTextObject();
				textObj.text = "aaaaaa";
				//用 WXTextObject 对象初始化一个 WXMediaMessage 对象
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = "bbbbbb";//显示的文字内容
				//构造一个 Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
				req.message = msg;
				//发送到朋友圈
				req.scene = 1;
				//调用 api 接口发送数据到微信
				api.sendReq(req);

			}
		});

		buttonqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		LinearLayout buttonOther = (LinearLayout) contentView.findViewById(R.id.layout_other);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);

		buttonOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("PopupDemo", "onTouch : ");
				//这里如果返回true的话，touch事件将被拦截
				//拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// NO_GRAVITY with the screen height as the y offset places the popup relative to the
		// screen bottom.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, dm.heightPixels);
	}

	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so "text" at 12345 ms gives
		// "text12345". A null type yields the bare number.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type	+ System.currentTimeMillis();
	}

	/**
	 * Asks for a quantity. On confirm, it builds a one-line order of type 0 for the current user
	 * and the goods' shop, and submits it on a worker thread. Handler case 40 handles the reply.
	 */
	private void showQuantityDialog() {
		//获取xml布局
		View layout = LayoutInflater.from(this).inflate(R.layout.fukuanshuliang, null);
		//获取布局中控件
		EditText editText_money = (EditText) layout.findViewById(R.id.editText_money);
		//创建对话框对象
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//设置标题
		builder.setTitle("请选择数量");
		//设置显示布局:将自定义的控制加载到对话框built中
		builder.setView(layout);

		//设置确定按钮
		builder.setPositiveButton("确定",new  DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Empty text and the literal "0" are refused with a toast. Anything else goes to
				// Integer.valueOf, so "3" orders three items.
				if (editText_money.getText()!=null && !editText_money.getText().toString().equals("") && !editText_money.getText().toString().equals("0")){
					SysOrder sysOrder = new SysOrder();
					sysOrder.setUser(activity.getSysUser());
					List<SysOrderDetail> orderDetails = new ArrayList<>();
					SysOrderDetail sysOrderDetail = new SysOrderDetail();
					sysOrderDetail.setGoodsNum(Integer.valueOf(editText_money.getText().toString()));
					SysGoods sysGoods = new SysGoods();
					// The goods id string is parsed here as well, so it must be numeric.
					sysGoods.setId(Integer.valueOf(mGoodsInfo.getGoodsId()));
					sysGoods.setName(mGoodsInfo.getGoodsName());
					sysOrderDetail.setGoods(sysGoods);
					orderDetails.add(sysOrderDetail);
					sysOrder.setOrderDetails(orderDetails);
					sysOrder.setOrderType((short)0);
					sysOrder.setShop(mGoodsInfo.getShop());
					dialogNew.show();
					WebThreadInsertOrder webThread = new WebThreadInsertOrder(sysOrder, DetailActivity.this, handler);
					Thread thread = new Thread(webThread);
					thread.start();
					dialog.dismiss();
				}else {
					Toast.makeText(DetailActivity.this,"请输入数量",Toast.LENGTH_LONG).show();
				}

			}
		});
		//设置取消按钮
		builder.setNegativeButton("取消",new  DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
			}
		});
		//显示对话框
		builder.show();
	}


	/**
	 * Created as a field on the UI thread, so each worker's reply runs there and may touch views.
	 * The json string is read from the message bundle before the switch, so each message is
	 * expected to carry one, timeout code 99 included. An empty string skips the work in the cases
	 * that check for it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json").toString();
			switch (msg.what) {
				case 0:
					if (!json.equals("")) {
						if (json!="") {
							dialogNew.dismiss();
						}
					}
					break;
				case 9:
					if (!json.equals("")) {
						if (json!="") {
							// Applies the fetched detail. initDetail already dismisses the dialog,
							// so the dismiss that follows repeats it.
							initDetail(json);
							dialogNew.dismiss();
						}
					}
					break;
				case 10://关注成功
					if (!json.equals("")) {
						if (json!="") {
							SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
							// Only "true" or "false" change the screen; any other success value
							// just closes the dialog.
							if (stateBean.getSuccess().equals("false")) {
								Toast.makeText(DetailActivity.this,"关注失败，请重新尝试",Toast.LENGTH_LONG).show();
							}else if (stateBean.getSuccess().equals("true")){
								mTvCollect.setText("已关注");
								mImgFavor.setImageResource(R.drawable.pd_collect_p);
								Toast.makeText(DetailActivity.this,"关注成功",Toast.LENGTH_LONG).show();
								mGoodsInfo.setCollectioned(true);
							}
							dialogNew.dismiss();
						}
					}
					break;
				case 11://取消关注成功
					if (!json.equals("")) {
						if (json!="") {
							SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
							if (stateBean.getSuccess().equals("false")) {
								Toast.makeText(DetailActivity.this,"已取消关注",Toast.LENGTH_LONG).show();
							}else if (stateBean.getSuccess().equals("true")){
								mTvCollect.setText("关注");
								mImgFavor.setImageResource(R.drawable.pd_collect_n);
								mGoodsInfo.setCollectioned(false);
							}
							dialogNew.dismiss();
						}
					}
					break;
				case 99://网络连接超时
				// A timeout only closes the dialog. No retry is made, and the screen keeps what it
				// had.
				if (dialogNew.isShowing()){
					dialogNew.dismiss();
				}
				break;
				case 1:
					//刷新购物车数量
					if (!json.equals("")) {
						if (json!="") {
							SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
							if (stateBean!=null) {
								// The badge updates only when the status is exactly "true"; the
								// count goes into the shared static in MainActivity as well.
								if (!stateBean.getStatus().equals("false")){
									if (stateBean.getStatus().equals("true")) {
										MainActivity.cartNum=stateBean.getCount();
										initInCartNum();
									}
								}
							}
						}
					}
					break;
				case 2://添加至购物车
					if (!json.equals("")) {
						if (json != "") {

							SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
							if (stateBean.getStatus().equals("false")) {
								Toast.makeText(DetailActivity.this, "添加失败，请重新尝试", Toast.LENGTH_LONG).show();
							} else if (stateBean.getStatus().equals("true")) {
								onAddedToCart();
							}
							dialogNew.dismiss();
						}
					}
					break;
				case 40://提交订单
					if (!json.equals("")) {

						if (json != "") {
							SysReturnOrder sysOrder = JsonPluginsUtil.jsonToBean(json, SysReturnOrder.class);
							if (sysOrder!=null) {
								// A "false" success shows the server's message. Any other value
								// opens OrdersDetail with the returned order and closes this
								// screen.
								if (sysOrder.getSuccess().equals("false")) {
									Toast.makeText(DetailActivity.this, sysOrder.getMsg(), Toast.LENGTH_LONG).show();
								}else{
									Intent intent = new Intent(DetailActivity.this, OrdersDetail.class);
									intent.putExtra("to_order",sysOrder.getOrder());
									startActivity(intent);
									finish();
								}
							}else {
								Toast.makeText(DetailActivity.this, "订单生成失败，请重新提交", Toast.LENGTH_LONG).show();
							}
							if (dialogNew.isShowing()){
								dialogNew.dismiss();
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Passes each selected page to changeTextColor, so swipes and tab taps end with the same
	 * highlight and video state. The other callbacks only log or do nothing.
	 */
	private class MyVPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.e("百分比a", "百分比a"+arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int location) {
			Log.e("百分比b", "百分比b"+location);

			changeTextColor(location);

		}

	}

	/**
	 * Clears the fragments' static state, which outlives this activity: it drops
	 * Fragment_jianjie.myImageGetter and loads an empty URL in the static webView to stop any
	 * video. A dialog still showing is dismissed before the window goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Fragment_jianjie.myImageGetter = null;
		if (Fragment_webview.webView!=null){
			Fragment_webview.webView.loadUrl("");
		}
		if (dialogNew.isShowing()){
			dialogNew.dismiss();
		}
	}

	/**
	 * Callback contract carrying the same three arguments as onActivityResult.
	 */
	public interface OnTabActivityResultListener{
		public void onTabActivityResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 分享回调需要转交给友盟
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
