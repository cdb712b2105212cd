/*
 * Collects a merchant application: shop name, address, contact, phone, a business scope chosen
 * from a server-loaded spinner, a region from a three-level picker, and three images (business
 * licence, ID front, ID back). Each image comes from the camera or the gallery. The network calls
 * and the address parsing run on background threads. Network replies come back through the shared
 * handler, which tells them apart by msg.what. A successful upload stores its URL in
 * sysJoinningShop and sets its status label to "已上传". setSignable checks those labels, the text
 * fields and the agreement checkbox before it enables submit. The upload flags, userId and the
 * bean are kept across recreation through the saved-state bundle.
 */
package com.welvoza.market.my.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.BitmapYasuo;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.BitmapToBase64;
import com.talvevo.mobile_oa.Tools.cy.CheckPhoneNumber;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.orhanobut.logger.Logger;
import com.welvoza.choosecity.FilterListAdapter;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.XieYiActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.bean.JingYingFanWeiBean;
import com.welvoza.market.my.bean.JsonBean;
import com.welvoza.market.my.bean.SysJoinningShop;
import com.welvoza.market.my.photo.activity.ImageAndCameraActivity;
import com.welvoza.market.my.webservice.WebThreadGetJingYingFanWei;
import com.welvoza.market.my.webservice.WebThreadInsertShangJia;
import com.welvoza.market.my.webservice.WebThreadUploadIdentityCardImg;
import com.welvoza.market.my.webservice.WebThreadUploadLicencePic;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WoShiShangJiaActivity extends BaseActivity implements  View.OnClickListener{

	private View layout;
	private Button bt_tijiao;
	private ImageView iv_personinfo_photo,iv_yingyezhizhao;
	private ImageView iv_shenfenzhengzhengmian,iv_shenfenzhengfanmian;
	private EditText et_name,et_xiangxidizhi,et_lianxiren,et_lianxidianhua,et_qitalianjie;
	private TextView tv_yingyezhizhao,tv_shengfenzhengzhengmian,tv_shengfenzhengfanmian,tv_xieyi;

	private Spinner et_jingyingfanwei;
	/**
	 * Bound by ButterKnife.bind in onCreate, so it must run before initListener attaches the click
	 * handler that opens the region picker.
	 */
	@BindView(R.id.tv_address)
	TextView mTvAddress;
	/**
	 * Set to the id of the area (third level) chosen in the picker.
	 */
	private String citycodeString;


	private ListView menuListView;
	private PopupWindow pop;
	private FilterListAdapter adapter1;
	private ArrayList<String> list;

	/**
	 * The three file names are where the camera writes its photo, in the external storage root;
	 * getBitmap(String) reads the same name back after the camera returns.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final String IMAGE_FILE_NAME1 = "zhizhao.jpg";
	private static final String IMAGE_FILE_NAME2 = "piczheng.jpg";
	private static final String IMAGE_FILE_NAME3 = "picfan.jpg";           // 图片地址

	private ImageView img_back;
	/**
	 * One progress dialog is shared by the initial load, each upload and the submission; every
	 * handler branch, including the default, dismisses it.
	 */
	ProgressDialogNew dialogNew;

	private LinearLayout ll_yingyezhizhao,ll_shenfenzhengzhengmian,ll_shenfenzhengfanmian;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private MyReceiver receiver;
	private IntentFilter filter;
	/**
	 * The address-parsing thread started in onResume; showPickerView joins it so the option lists
	 * are complete before they are read.
	 */
	private Thread thread;

	/**
	 * Static reference taken from MainActivity, used for the current user's id when no saved id is
	 * available.
	 */
	MainActivity activity;

	List<JingYingFanWeiBean> JingYingFanWei_List;

	ArrayAdapter<String> adapterlx;

//	解析三级联动使用到的变量   省市区数据集合
	private List<JsonBean> options1Items = new ArrayList<>();
	private List<List<JsonBean.CityBean>> options2Items = new ArrayList<>();
	private List<List<List<JsonBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();
	private ArrayList<View> mViewArray = new ArrayList<>();

	private int state = 0;

//	地区返回的字段
	private String cityString = "";
	String typeString = "";
	/**
	 * Index 0 starts the camera and index 1 the gallery; the three chooser dialogs switch on this
	 * index.
	 */
	String dialogItems[]={"拍照","本地选取"};

	/**
	 * Mirrors the agreement checkbox; starts true, and setSignable keeps submit disabled while it
	 * is false.
	 */
	private boolean isBtnChecked=true;

	private String url_zhizhao = "";
	private String url_shenfenzheng_zheng = "";
	private String url_shenfenzheng_fan = "";
	Bitmap bitmapYingyezhizhao;  //营业执照
	Bitmap bitmapCardQian;  //身份证前

	Bitmap bitmapCardhou;  //身份证后
	/**
	 * Filled in pieces: the city by the picker, the three image URLs by the upload replies, the
	 * remaining fields in tijiao; it is also written to the saved state.
	 */
	SysJoinningShop sysJoinningShop = new SysJoinningShop();
	String userId;
	/**
	 * Each flag becomes 1 after its upload succeeds (licence, ID front, ID back);
	 * onSaveInstanceState stores them as the string "1".
	 */
	int one = 0;
	int two=0;
	int three=0;
	/**
	 * Binds views, registers the receiver, wires listeners, shows the loading dialog, restores
	 * saved state, then starts the business-scope request whose reply fills the spinner and
	 * dismisses the dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woshishangjia);
		ButterKnife.bind(this);
		activity = MainActivity.getmain;
		Log.e("aaaaaaaa","aaaaaaaaaaaa");
		//创建接收器
		receiver = new MyReceiver();
		//创建过滤器，并指定action，使之用于接收同action的广播
		filter = new IntentFilter();
		filter.addAction("com.ys.ImageAndCameraActivity");
		filter.addAction("com.ys.updatename");
		//注册接收器
		registerReceiver(receiver, filter);

		initView();
		initListener();
		dialogNew=ProgressDialogNew.show(WoShiShangJiaActivity.this, "加载中...");
		dialogNew.show();
		// Setting a label to "已上传" fires the shared text watcher, so the submit button's state is
		// recomputed as each restored flag is applied.
		if (savedInstanceState != null) {
			if (savedInstanceState.getString("one") != null && savedInstanceState.getString("one").equals("1")) {		//图片一上传了
				tv_yingyezhizhao.setText("已上传");
				one = 1;
			}
			if (savedInstanceState.getString("two") != null && savedInstanceState.getString("two").equals("1")) {		//图片二上传了
				tv_shengfenzhengzhengmian.setText("已上传");
				two = 1;
			}
			if (savedInstanceState.getString("three") != null && savedInstanceState.getString("three").equals("1")) {		//图片三上传了
				tv_shengfenzhengfanmian.setText("已上传");
				three = 1;
			}
			// A saved userId means the saved bean is restored too; otherwise the id comes from the
			// main activity's current user.
			if (savedInstanceState.getString("userId") != null) {
				userId = savedInstanceState.getString("userId");
				sysJoinningShop = (SysJoinningShop) savedInstanceState.getSerializable("SysJoinningShop");
			} else {
				userId = activity.getSysUser().getId().toString();
			}
		} else {
			userId = activity.getSysUser().getId().toString();
		}

		// The request's list reply reaches the handler, which turns the names into spinner
		// entries.
		WebThreadGetJingYingFanWei webThreadGetJingYingFanWei=new WebThreadGetJingYingFanWei(WoShiShangJiaActivity.this,handler);
		Thread thread = new Thread(webThreadGetJingYingFanWei);
		thread.start();

	}

	private void initView() {
		// One watcher is shared by the four text fields and the three status labels; any change
		// re-runs setSignable.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSignable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		et_name = findViewById(R.id.et_name);
		et_name.addTextChangedListener(watcher);

		// The spinner gets no watcher, so the business-scope choice does not affect whether submit
		// is enabled.
		et_jingyingfanwei = findViewById(R.id.spinner1_jingyingfanwei);

		et_xiangxidizhi = findViewById(R.id.et_xiangxidizhi);
		et_xiangxidizhi.addTextChangedListener(watcher);

		et_lianxiren = findViewById(R.id.et_lianxiren);
		et_lianxiren.addTextChangedListener(watcher);

		et_lianxidianhua = findViewById(R.id.et_lianxidianhua);
		et_lianxidianhua.addTextChangedListener(watcher);

		img_back=findViewById(R.id.img_back);
		tv_yingyezhizhao = findViewById(R.id.tv_yingyezhizhao);
		tv_shengfenzhengzhengmian = findViewById(R.id.tv_shengfenzhengzhengmian);
		tv_shengfenzhengfanmian = findViewById(R.id.tv_shengfenzhengfanmian);
		et_qitalianjie = findViewById(R.id.et_qitalianjie);
		iv_yingyezhizhao = findViewById(R.id.iv_yingyezhizhao);
		iv_shenfenzhengzhengmian = findViewById(R.id.iv_shenfenzhengzhengmian);
		iv_shenfenzhengfanmian = findViewById(R.id.iv_shenfenzhengfanmian);
		ll_yingyezhizhao = findViewById(R.id.ll_yingyezhizhao);
		ll_shenfenzhengzhengmian = findViewById(R.id.ll_shenfenzhengzhengmian);
		ll_shenfenzhengfanmian = findViewById(R.id.ll_shenfenzhengfanmian);

		// The status labels are watched so that an upload reply setting "已上传" (or toBase64 setting
		// an error text) immediately enables or disables submit.
		tv_yingyezhizhao.addTextChangedListener(watcher);
		tv_shengfenzhengzhengmian.addTextChangedListener(watcher);
		tv_shengfenzhengfanmian.addTextChangedListener(watcher);

		bt_tijiao = findViewById(R.id.bt_tijiao);

		iv_yingyezhizhao.setOnClickListener(this);
		iv_shenfenzhengzhengmian.setOnClickListener(this);
		iv_shenfenzhengfanmian.setOnClickListener(this);
		ll_yingyezhizhao.setOnClickListener(this);
		ll_shenfenzhengzhengmian.setOnClickListener(this);
		ll_shenfenzhengfanmian.setOnClickListener(this);

		bt_tijiao.setOnClickListener(this);
		img_back.setOnClickListener(this);

		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		tv_xieyi.setOnClickListener(this);
		CheckBox btnCheck = (CheckBox) findViewById(R.id.btn_check);
		// Unchecking the agreement box disables submit at once; checking it re-runs the full field
		// check.
		btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				isBtnChecked = isChecked;
				setSignable();
			}
		});
	}

	private void initListener() {
		// The keyboard is hidden before the picker opens so it does not cover the picker.
		mTvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//这里调hideKeyboard（）方法就ok
				Utils.hideKeyboard(v);
				showPickerView();
			}
		});
	}
	@Override
	protected void onStart() {
	super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The address data is parsed off the main thread, once: a later resume keeps the lists
		// already loaded. The picker waits for the parse before it reads them.
		if (thread != null) {
			return;
		}
		thread = new Thread(new Runnable() {		// 开始解析省市区json数据
			@Override
			public void run() {
				initJsonData();
			}
		});
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The row layout and the image of each document open the same chooser, so either tap
		// starts the same upload path.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.iv_personinfo_photo:
			Intent intent = new Intent(WoShiShangJiaActivity.this, ImageAndCameraActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_xieyi://平台承诺销售协议
			startActivity(new Intent(this, XieYiActivity.class));
			break;
		case R.id.ll_yingyezhizhao:
			dialogyingyezhizhao();
			break;
		case R.id.iv_yingyezhizhao:
			dialogyingyezhizhao();
			break;
		case R.id.ll_shenfenzhengzhengmian:
			dialogshenfenqian();
			break;
		case R.id.iv_shenfenzhengzhengmian:
			dialogshenfenqian();
			break;
		case R.id.ll_shenfenzhengfanmian:
			dialogshenfenhou();
			break;
		case R.id.iv_shenfenzhengfanmian:
			dialogshenfenhou();
			break;
		case R.id.bt_tijiao:
			tijiao();
			break;
		default:
			break;
		}
	}



	/**
	 * Only the phone number is validated here; the other required fields are enforced by
	 * setSignable keeping the button disabled. userId must hold digits for Integer.parseInt, and
	 * the reply arrives at the handler's case 0.
	 */
	public void tijiao(){
        String lianxidianhua = et_lianxidianhua.getText().toString();
        if(!CheckPhoneNumber.isMobileNO(lianxidianhua)){
            ToastTools.showShort(this,"请输入正确的手机号");
        }else {
            sysJoinningShop.setShopName(et_name.getText().toString());
            sysJoinningShop.setShopClass(1);
            sysJoinningShop.setStatus((short) 0);
            // getSelectedItem relies on the spinner adapter having been filled by the
            // business-scope reply.
            sysJoinningShop.setBusiness(et_jingyingfanwei.getSelectedItem().toString());
            sysJoinningShop.setAddress(et_xiangxidizhi.getText().toString());
            sysJoinningShop.setContact(et_lianxiren.getText().toString());
            sysJoinningShop.setPhone(et_lianxidianhua.getText().toString());
            sysJoinningShop.setUserId(Integer.parseInt(userId));

			dialogNew.show();
			WebThreadInsertShangJia webThreadInsertShangJia=new WebThreadInsertShangJia(sysJoinningShop,this,handler);
			Thread thread = new Thread(webThreadInsertShangJia);
			thread.start();
        }

	}
	/**
	 * Copies the array elements in order into a new list; an empty array gives an empty list.
	 */
	private ArrayList<String> toList(String[] str) { // 将str入到List<T>中
        ArrayList<String> lis = new ArrayList<String>();
        for (int i = 0; i < str.length; i++) // 迭代数组
        {
            lis.add(str[i]);
        }
        return lis;
    }

	/**
	 * Request codes: licence uses 1 (camera) and 2 (gallery), ID front 3 and 4, ID back 5 and 6;
	 * onActivityResult dispatches on these.
	 */
	private void dialogyingyezhizhao() {
		new AlertDialog.Builder(WoShiShangJiaActivity.this).setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(dialogItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {

							case 0:
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// With EXTRA_OUTPUT the camera writes the full-size photo to this
								// file rather than returning it in the result intent.
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
												IMAGE_FILE_NAME1)));

								startActivityForResult(intentFromCapture,
										1);

								dialog.dismiss();

								break;

							case 1:
								Intent i = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(i, 2);
								dialog.dismiss();
								break;
							default:

						}
					}
				}).show();
	}

	private void dialogshenfenqian() {
		new AlertDialog.Builder(WoShiShangJiaActivity.this).setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(dialogItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {

							case 0:
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
												IMAGE_FILE_NAME2)));

								startActivityForResult(intentFromCapture,
										3);

								dialog.dismiss();

								break;

							case 1:
								Intent i = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(i, 4);
								dialog.dismiss();
								break;
							default:

						}
					}
				}).show();
	}

	private void dialogshenfenhou() {
		new AlertDialog.Builder(WoShiShangJiaActivity.this).setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(dialogItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {

							case 0:
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
												IMAGE_FILE_NAME3)));

								startActivityForResult(intentFromCapture,
										5);

								dialog.dismiss();

								break;

							case 1:
								Intent i = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(i, 6);
								dialog.dismiss();
								break;
							default:

						}
					}
				}).show();
	}

	/**
	 * A cancelled result returns before any work. Odd codes read the camera file, even codes read
	 * the gallery URI from data. The type passed to the upload is "1" for the licence, "2" for the
	 * ID front and "3" for the ID back.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);


		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case 1:

				Bitmap bitmap;
				// Camera results carry no data URI because EXTRA_OUTPUT was set, so the photo is
				// read back from the fixed file.
				bitmap = getBitmap(IMAGE_FILE_NAME1);
				String photabase64 = toBase64(bitmap, tv_yingyezhizhao);
				dialogNew.show();
				WebThreadUploadLicencePic wtp = new WebThreadUploadLicencePic(userId, photabase64, "1", this, handler);
				new Thread(wtp).start();

				break;
			// Gallery results carry the chosen image's content URI in data.getData().
			case 2:
				Bitmap bit_1;
				bit_1 = getBitmap(data.getData());
				String photabase64_1 = toBase64(bit_1, tv_yingyezhizhao);
				dialogNew.show();
				WebThreadUploadLicencePic wtp1 = new WebThreadUploadLicencePic(userId, photabase64_1, "1", this, handler);
				new Thread(wtp1).start();
				break;
			// ID front; its upload goes through the identity-card uploader instead of the licence
			// uploader.
			case 3:
				Bitmap bitmap_2;
				bitmap_2 = getBitmap(IMAGE_FILE_NAME2);
				String photabase64_2 = toBase64(bitmap_2, tv_shengfenzhengzhengmian);
				dialogNew.show();
				WebThreadUploadIdentityCardImg wtp2 = new WebThreadUploadIdentityCardImg(userId, photabase64_2, "2", this, handler);
				new Thread(wtp2).start();
				break;
			case 4:
				Bitmap bit_3;
				bit_3 = getBitmap(data.getData());
				String photabase64_3 = toBase64(bit_3, tv_shengfenzhengzhengmian);
				dialogNew.show();
				WebThreadUploadIdentityCardImg wtp3 = new WebThreadUploadIdentityCardImg(userId, photabase64_3, "2", this, handler);
				new Thread(wtp3).start();
				break;
			// ID back; it shares the uploader with the front and differs only in type "3" and the
			// label updated.
			case 5:
				Bitmap bitmap_4;
				bitmap_4 = getBitmap(IMAGE_FILE_NAME3);
				String photabase64_4 = toBase64(bitmap_4, tv_shengfenzhengfanmian);
				dialogNew.show();
				WebThreadUploadIdentityCardImg wtp4 = new WebThreadUploadIdentityCardImg(userId, photabase64_4, "3", this, handler);
				new Thread(wtp4).start();
				break;
			case 6:
				Bitmap bit_5;
				bit_5 = getBitmap(data.getData());
				String photabase64_5 = toBase64(bit_5, tv_shengfenzhengfanmian);
				dialogNew.show();
				WebThreadUploadIdentityCardImg wtp5 = new WebThreadUploadIdentityCardImg(userId, photabase64_5, "3", this, handler);
				new Thread(wtp5).start();
				break;
		}
	}

	/**
	 * Both overloads end in getBitmapFromUri; this one takes a gallery URI directly.
	 */
	private Bitmap getBitmap(Uri uri){
		//获取相册的图片
		return getBitmapFromUri(uri);
	}

	//获取相机的图片
	private Bitmap getBitmap(String imageName){
		// Rebuilds the same file path the camera intent was given, so the names must match the
		// ones used in the chooser dialogs.
		File tempFile = new File(Environment.getExternalStorageDirectory(),imageName);
		Uri uri = Uri.fromFile(tempFile);
		return getBitmapFromUri(uri);
	}

	//转化字符串
	private String toBase64(Bitmap bitmap, TextView textview){
		String base64 = "";
		if(bitmap != null){
			Bitmap bit = null;
			// The bitmap is compressed first and then encoded; a null at either step is reported
			// through the label and a toast.
			bit = BitmapYasuo.cQuality(bitmap);
			if(bit != null){
				String s = BitmapToBase64.bitmapToBase64(bit);
				if(s != null){
					base64 = s;
				}else{
					textview.setText("执照压缩失败，请更换图片重试");
					Toast.makeText(this,"执照不符合标准，请更换图片重试",Toast.LENGTH_LONG).show();
				}
			}else{
				textview.setText("执照读取失败，请更换图片重试");
				Toast.makeText(this,"执照不符合标准，请更换图片重试",Toast.LENGTH_LONG).show();
			}
		}else{
			textview.setText("执照错误，请更换图片重试");
			Toast.makeText(this,"执照不符合标准，请更换图片重试",Toast.LENGTH_LONG).show();
		}
		return base64;
	}


	/**
	 * Any exception while loading becomes null, which toBase64 then reports as an image error.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		try {
			// 读取uri所在的图片
			return BitmapYasuo.getBitmapFormUri(this,uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each text field needs at least two characters: "张" keeps the button disabled, "张三" passes.
	 * All three labels must read exactly "已上传", and the checkbox must be checked.
	 */
	private void setSignable(){
		if (isBtnChecked) {
			if(et_name.getText().toString().length()>1&&
					et_xiangxidizhi.getText().toString().length()>1&&
					et_lianxiren.getText().toString().length() > 1&&
					et_lianxidianhua.getText().toString().length() > 1&&
					tv_yingyezhizhao.getText().toString().equals("已上传")&&
					tv_shengfenzhengzhengmian.getText().toString().equals("已上传")&&
					tv_shengfenzhengfanmian.getText().toString().equals("已上传")) {
				bt_tijiao.setEnabled(true);
			}else{
				bt_tijiao.setEnabled(false);
			}
		}else{
			bt_tijiao.setEnabled(false);
		}
	}

	/**
	 * Builds its own adapter on R.layout.myspinner with the default dropdown layout; a null array
	 * leaves the spinner unchanged.
	 */
	private void setSpinnerAdapter(final String [] name, ArrayAdapter<String> adapter, Spinner spinner , int point){
		if (name!=null){
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.layout.myspinner,name);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter1);
		}
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.getString("one") != null && savedInstanceState.getString("one").equals("1")) {		//图片一上传了
			tv_yingyezhizhao.setText("已上传");
		}
		if (savedInstanceState.getString("two") != null && savedInstanceState.getString("two").equals("1")) {		//图片二上传了
			tv_shengfenzhengzhengmian.setText("已上传");
		}
		if (savedInstanceState.getString("three") != null && savedInstanceState.getString("three").equals("1")) {		//图片三上传了
			tv_shengfenzhengfanmian.setText("已上传");
		}


		// Flags are written only once set, so a missing key on restore means that image was not
		// uploaded.
		if (one == 1) {
			savedInstanceState.putString("one", one + "");
		}
		if (two == 1) {
			savedInstanceState.putString("two", two + "");
		}
		if (three == 1) {
			savedInstanceState.putString("three", three + "");
		}
		// userId and the bean are always written, letting onCreate restore the partly filled
		// application after recreation.
		savedInstanceState.putString("userId", userId);
		savedInstanceState.putSerializable("SysJoinningShop", sysJoinningShop);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Runs after onStart and reapplies the uploaded labels and userId from the same bundle keys
	 * that onCreate reads.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("cccccccccccc","ccccccccccccccc");
		if (savedInstanceState.getString("one") != null && savedInstanceState.getString("one").equals("1")) {		//图片一上传了
			tv_yingyezhizhao.setText("已上传");
		}
		if (savedInstanceState.getString("two") != null && savedInstanceState.getString("two").equals("1")) {		//图片二上传了
			tv_shengfenzhengzhengmian.setText("已上传");
		}
		if (savedInstanceState.getString("three") != null && savedInstanceState.getString("three").equals("1")) {		//图片三上传了
			tv_shengfenzhengfanmian.setText("已上传");
		}
		userId = savedInstanceState.getString("userId");
	}

	/**
	 * Runs on the onResume thread. Example: a province with cities A and B adds [A, B] to
	 * options2Items and [areas of A, areas of B] to options3Items, keeping the three lists
	 * index-aligned with options1Items.
	 */
	private void initJsonData() {//解析数据
		String JsonData = Utils.getJson(this,"address.json");//获取assets目录下的json文件数据

		ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

		/**
		 * 添加省份数据
		 */
		options1Items = jsonBean;

	List<List<JsonBean.CityBean>> cities=new ArrayList<>();
	List<List<List<JsonBean.CityBean.AreaBean>>> areas = new ArrayList<>();

	for(JsonBean json:jsonBean){
		cities.add(json.getCity());

		List<List<JsonBean.CityBean.AreaBean>> cityAreas = new ArrayList<>();

		for(JsonBean.CityBean city:json.getCity()){
			cityAreas.add(city.getArea());
		}

		areas.add(cityAreas);
	}

	// These lists are appended to, not replaced; the onResume guard limits parsing to one run per
	// activity instance.
	options2Items.addAll(cities);
	options3Items.addAll(areas);
	}

	/**
	 * Each array element is parsed on its own with Gson; if parsing throws, the entries parsed so
	 * far are returned, and malformed input yields an empty list.
	 */
	public ArrayList<JsonBean> parseData(String result) {//Gson 解析
		ArrayList<JsonBean> detail = new ArrayList<>();
		try {
			JSONArray data = new JSONArray(result);
			Gson gson = new Gson();
			for (int i = 0; i < data.length(); i++) {
				JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
				detail.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * join blocks the UI thread until the address data is parsed; an interruption is only logged
	 * and the picker opens with whatever has been loaded.
	 */
	private void showPickerView() {// 弹出选择器
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1).getName() + "-" + options2Items.get(options1).get(options2).getName() + "-" + options3Items.get(options1).get(options2).get(options3).getName();
				mTvAddress.setText(tx);
				cityString = tx;
				sysJoinningShop.setCity(cityString);
				citycodeString = options3Items.get(options1).get(options2).get(options3).getId();
				Logger.d(cityString+citycodeString);
			}
		})
				.setTitleText("请选择所在地区")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(20)
				.build();
		pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
		pvOptions.show();
	}

	/**
	 * Created as a field initializer on the main thread, so replies from the worker threads are
	 * handled on the UI thread. Every reply carries its body under the "json" key.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			SussBean stateBean;
			SussBean stateBeanImg;
			String json=msg.getData().getString("json").toString();
			switch(msg.what){
				// Case 0 is the reply to the shop submission. On a "true" status the screen
				// closes; otherwise the server message (or a failure notice, for a reply that
				// does not parse) is shown and the form stays open for another try.
				case 0:
					// A reply that does not parse leaves stateBean null, and the else branch shows
					// a generic failure text.
					stateBean =JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if (stateBean != null && stateBean.getStatus().equals("true")) {
						Toast.makeText(WoShiShangJiaActivity.this, "提交成功，请等待审核", Toast.LENGTH_LONG)
								.show();
						finish();
					}else{
						Toast.makeText(WoShiShangJiaActivity.this, stateBean != null ? stateBean.getMsg() : "提交失败，请重新尝试", Toast.LENGTH_LONG)
								.show();
					}

					dialogNew.dismiss();
					break;

				// The server names are copied in order into the spinner array, so spinner position
				// i matches JingYingFanWei_List entry i.
				case 1:
					Type type= new TypeToken<List<JingYingFanWeiBean>>(){}.getType();
					JingYingFanWei_List = JsonPluginsUtil.jsonToBeanList(json, type);
                    String[] fanWei = new String[JingYingFanWei_List.size()];
                    for (int i = 0;i<JingYingFanWei_List.size();i++){
                        fanWei[i] = JingYingFanWei_List.get(i).getName();
                    }
                    adapterlx = new ArrayAdapter<String>(WoShiShangJiaActivity.this,android.R.layout.simple_spinner_item, fanWei);
                    setSpinnerAdapter(fanWei, adapterlx, et_jingyingfanwei , 0);
                    et_jingyingfanwei.setOnItemSelectedListener(new ItemSelectedListenerImpl());
					dialogNew.dismiss();
					break;

				// Codes 31, 32 and 33 are the replies for the licence, ID front and ID back; each
				// success stores the returned URL in the bean, marks its label and sets its flag.
				case 31:
					stateBeanImg=JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if(stateBeanImg!=null){
						if(stateBeanImg.getStatus().equals("true")){
							Toast.makeText(WoShiShangJiaActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();
							url_zhizhao = stateBeanImg.getUrl();		//三个图片的url,都从这里获取
							sysJoinningShop.setBusinessLicence(url_zhizhao);
							// Setting this text fires the watcher, so submit can become enabled as
							// soon as the last upload succeeds.
							tv_yingyezhizhao.setText("已上传");
							one = 1;
						}else {
							Toast.makeText(WoShiShangJiaActivity.this, "图片上传失败，请重新尝试", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(WoShiShangJiaActivity.this, "图片上传失败，请重新尝试", Toast.LENGTH_LONG).show();
					}
					dialogNew.dismiss();
					break;

				case 32:
					stateBeanImg=JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if(stateBeanImg!=null){
						if(stateBeanImg.getStatus().equals("true")){
							Toast.makeText(WoShiShangJiaActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();
							url_shenfenzheng_zheng = stateBeanImg.getUrl();		//三个图片的url,都从这里获取
							sysJoinningShop.setIdentityCard1(url_shenfenzheng_zheng);

							tv_shengfenzhengzhengmian.setText("已上传");
							two = 1;
						}else {
							Toast.makeText(WoShiShangJiaActivity.this, "图片上传失败，请重新尝试", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(WoShiShangJiaActivity.this, "图片上传失败，请重新尝试", Toast.LENGTH_LONG).show();
					}
					dialogNew.dismiss();
					break;

				case 33:
					stateBeanImg=JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if(stateBeanImg!=null){
						if(stateBeanImg.getStatus().equals("true")){
							Toast.makeText(WoShiShangJiaActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();
							url_shenfenzheng_fan = stateBeanImg.getUrl();		//三个图片的url,都从这里获取
							sysJoinningShop.setIdentityCard2(url_shenfenzheng_fan);

							tv_shengfenzhengfanmian.setText("已上传");
							three = 1;
						}else {
							Toast.makeText(WoShiShangJiaActivity.this, "图片上传失败，请重新尝试", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(WoShiShangJiaActivity.this, "图片上传失败，请重新尝试", Toast.LENGTH_LONG).show();
					}
					dialogNew.dismiss();
					break;
				// Unrecognised codes still close the loading dialog so the screen is not left
				// blocked.
				default:
					dialogNew.dismiss();
					break;

			}

		}
	};

	/**
	 * Sets the selected item's view to 16sp text each time a business scope is chosen.
	 */
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			((TextView) view).setTextSize(16.0f);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Handles the two actions registered in onCreate; for the image action, a non-empty photoPath
	 * is decoded with BitmapFactory and encoded to Base64.
	 */
	private class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction().equals("com.ys.ImageAndCameraActivity")){
			String photoPath = intent.getStringExtra("photoPath");
			if(photoPath!=null&&!photoPath.equals("")) {
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
				String photabase64 = BitmapToBase64.bitmapToBase64(bitmap);
			}
		} else if (intent.getAction().equals("com.ys.updatename")){
			String name = intent.getStringExtra("name");
		}
	}
	}
}
