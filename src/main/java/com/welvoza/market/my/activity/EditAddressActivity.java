/*
 * Edits one saved delivery address, filling the form from the AddressActivity.addressList row
 * whose index arrives as sysAddressid. The region is picked from a three-level
 * province/city/district picker built from assets/address.json, which is parsed on a background
 * thread started in onResume. The street and its coordinates come from SelecetJieDaoActivity,
 * which is given the city taken from the region. Save validates the fields and runs
 * WebThreadEditAddress. When the reply carries msg, the handler sets result 1 and finishes, which
 * makes AddressActivity refetch its list.
 */
package com.welvoza.market.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.bean.JsonBean;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.my.webservice.WebThreadEditAddress;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EditAddressActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText tv_address_shouhuoren, tv_address_phonenum,
			tv_address_xiangxidizhi;
	private Button bt_addressadd;
	private ImageView img_back;
	ProgressDialogNew dialogNew;
	SysAddress sysAddress;
	int sysAddressid = 0;
	private String userid;
	@BindView(R.id.tv_address) TextView mTvAddress;
	@BindView(R.id.tv_edit_add_address_title) TextView mTvEditAddAddressTitle;
	@BindView(R.id.tv_jiedao) TextView mTvJieDao;

	/**
	 * cityString holds the region as "province-city-district", areaidString the district id, and
	 * selectCity the city name handed to the street picker.
	 */
	private String cityString = "";
	String areaidString = "";
	String selectCity = "";
	private static final int REQUEST_CODE_JIEDAO = 0;
	private String baiduAdds;
	private String baiduLng;
	private String baiduLat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		ButterKnife.bind(this);
		mTvEditAddAddressTitle.setText("编辑收货地址");
		// An index into the static list, so that list must still hold the rows it had when the
		// edit was opened.
		sysAddressid = getIntent().getExtras().getInt("sysAddressid");
		sysAddress = AddressActivity.addressList.get(sysAddressid);
		dialogNew = ProgressDialogNew.show(this, "加载中...");

		initView();
		initListener();

		cityString = sysAddress.getAreaAdds();
		selectCity = getCity(cityString);
		mTvAddress.setText(cityString);
		// The stored street and its coordinates stand until another street is chosen in
		// onActivityResult.
		if (!TextUtils.isEmpty(sysAddress.getBaiduAdds())) {
			mTvJieDao.setText(sysAddress.getBaiduAdds());
		}
		baiduAdds = sysAddress.getBaiduAdds();
		baiduLng = sysAddress.getBaiduLng();
		baiduLat = sysAddress.getBaiduLat();

		// areaidString stays empty when the stored address has no area or no area id.
		if (sysAddress.getArea() != null  && sysAddress.getArea().getId() != null) {
			areaidString = sysAddress.getArea().getId();
		}

		tv_address_shouhuoren.setText(sysAddress.getName());
		tv_address_phonenum.setText(sysAddress.getPhone());
		tv_address_xiangxidizhi.setText(sysAddress.getDetailedAdd());

		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Returns the text between the last two hyphens, which is the middle part of a three-part
	 * region. For "A-B-C", cutting before the last hyphen gives "A-B", and the text after that
	 * part's last hyphen is "B". The input must contain at least one hyphen, or substring throws.
	 */
	private String getCity(String cityString) {
		String city = cityString.substring(0, cityString.lastIndexOf("-"));
		return city.substring(city.lastIndexOf("-") + 1, city.length());
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Parses the assets file off the UI thread, once: initJsonData replaces options1Items but
		// appends to the other two lists, so a later resume keeps the lists already loaded.
		if (thread != null) {
			return;
		}
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				initJsonData();
			}
		});
		thread.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_addressadd:
			String shouHuoRenString = tv_address_shouhuoren.getText().toString();
			String phoneNumsString = tv_address_phonenum.getText().toString();
			String addresssString = tv_address_xiangxidizhi.getText().toString();
			// Checks run in order and only the first failure shows a toast; nothing is sent until
			// all of them pass.
			if (shouHuoRenString.equals("")) {
				ToastTools.showShort(this, "请输入收货人");
			} else if (phoneNumsString.equals("")) {
				ToastTools.showShort(this, "请输入联系电话");
			} else if (addresssString.equals("")) {
				ToastTools.showShort(this, "请输入详细地址");
			} else if (cityString.equals("")) {
				ToastTools.showShort(this, "请选择地区");
			}	else if (!Utils.isMobileNO(phoneNumsString)) {
				ToastTools.showShort(this, "手机号格式不正确");
			}	else if (TextUtils.isEmpty(baiduAdds) || TextUtils.isEmpty(baiduLat) || TextUtils.isEmpty(baiduLng)) {
				ToastUtils.showShortToast(mContext,"请选择街道");
			}	else {
				userid = MainActivity.getmain.getSysUser().getId().toString();
				dialogNew.show();

				// Keeps the stored address id and default flag, so editing never changes which
				// address is the default.
				WebThreadEditAddress webThread = new WebThreadEditAddress(
						sysAddress.getId() + "",
						sysAddress.getIsDefault() ,
						cityString, addresssString, userid, shouHuoRenString,
						phoneNumsString, areaidString, "", this, handler,baiduAdds,baiduLng,baiduLat);
				Thread thread = new Thread(webThread);
				thread.start();
			}
			break;
		}
	}

	private void initView() {
		tv_address_shouhuoren = (EditText) findViewById(R.id.tv_address_shouhuoren);
		tv_address_phonenum = (EditText) findViewById(R.id.tv_address_phonenum);
		tv_address_xiangxidizhi = (EditText) findViewById(R.id.tv_address_xiangxidizhi);
		bt_addressadd = (Button) findViewById(R.id.bt_addressadd);
		bt_addressadd.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
	}

	private void initListener() {
		mTvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				Utils.hideKeyboard(v);
				showPickerView();
			}
		});

		mTvJieDao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The street picker needs a city; selectCity is set from the stored region in
				// onCreate and updated by the region picker.
				if (TextUtils.isEmpty(selectCity)) {
					ToastUtils.showShortToast(mContext, "请先选择地区");
				} else {
					Intent i = new Intent(mContext,SelecetJieDaoActivity.class);
					i.putExtra("city",selectCity);
					startActivityForResult(i, REQUEST_CODE_JIEDAO);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_JIEDAO) {
			if (resultCode == RESULT_OK) {//选择街道
				baiduAdds = data.getStringExtra("baiduAdds");
				baiduLng = data.getStringExtra("baiduLng");
				baiduLat = data.getStringExtra("baiduLat");
				mTvJieDao.setText(baiduAdds);
			} else {
				ToastUtils.showShortToast(mContext,"没有选择街道!");
			}
		}
	}

	/**
	 * Parallel lists: options2Items.get(p) holds province p's cities and
	 * options3Items.get(p).get(c) holds city c's districts, so the picker's three indexes must
	 * stay aligned.
	 */
	private List<JsonBean> options1Items = new ArrayList<>();
	private List<List<JsonBean.CityBean>> options2Items = new ArrayList<>();
	private List<List<List<JsonBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();
	private boolean isLoaded = false;
	private Thread thread;
	private static final int MSG_LOAD_DATA = 0x0001;
	private static final int MSG_LOAD_SUCCESS = 0x0002;
	private static final int MSG_LOAD_FAILED = 0x0003;

	/**
	 * Blocks the UI thread until parsing finishes, so the picker never sees half-filled lists.
	 */
	private void showPickerView() {
		// The picker reads the lists only once the thread filling them is done.
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this,
				new OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2,
												int options3, View v) {
						//返回的分别是三个级别的选中位置
						String tx = options1Items.get(options1).getName()
								+ "-"
								+ options2Items.get(options1).get(options2).getName()
								+ "-"
								+ options3Items.get(options1).get(options2).get(options3).getName();
						// tx joins the three names with hyphens, the shape getCity and the save
						// request expect.
						mTvAddress.setText(tx);
						cityString = tx;
						//街道使用到
						if (options1Items.get(options1).getName().endsWith("市")) {
							selectCity = options1Items.get(options1).getName();
						} else {
							selectCity = options2Items.get(options1).get(options2).getName();
						}

						// Stores the district id that the save request sends alongside the region
						// text.
						areaidString = options3Items.get(options1).get(options2).get(options3).getId();
						Logger.d(cityString + areaidString);
					}
				})
				.setTitleText("请选择所在地区")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(20)
				.build();

		pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
		pvOptions.show();
	}

	private void initJsonData() {//解析数据

		String JsonData = Utils.getJson(this, "address.json");//获取assets目录下的json文件数据

		ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

		/**
		 * 添加省份数据
		 */
		options1Items = jsonBean;

		// Built in province order, so index p in each level refers to the same province.
		List<List<JsonBean.CityBean>> CityList = new ArrayList<>();//该省的城市列表（第二级）
		List<List<List<JsonBean.CityBean.AreaBean>>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

		for (int i=0;i<jsonBean.size();i++) {//遍历省份
			CityList.add(jsonBean.get(i).getCity());	//添加城市

			List<List<JsonBean.CityBean.AreaBean>> City_AreaList = new ArrayList<>();//该城市的所有地区列表
			for (int c=0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
				List<JsonBean.CityBean.AreaBean> items = jsonBean.get(i).getCity().get(c).getArea();//该城市的地区集合
				City_AreaList.add(items);//添加该城市所有地区数据
			}
			Province_AreaList.add(City_AreaList);//添加该省所有地区数据
		}

		/**
		 * 添加城市数据
		 */
		options2Items.addAll(CityList);

		/**
		 * 添加地区数据
		 */
		options3Items.addAll(Province_AreaList);
	}

	/**
	 * Turns each array element into a JsonBean through Gson. A parse failure is printed, and only
	 * the elements added before it are returned, possibly none, so the picker can end up with
	 * fewer provinces.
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
	 * Created on the main thread during construction, so replies update the UI safely on that
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle bundleData;
			switch (msg.what) {
			case 0:
				bundleData = msg.getData();
				String json = bundleData.getString("json").toString();
				if (!json.equals("") && json == "") {
				}
				break;
			case 3:
				bundleData = msg.getData();
				JSONObject json2;
				String json1 = bundleData.getString("json").toString();
				if (!json1.equals("") && json1 != "") {
					try {
						// As in AddressActivity, a reply without "msg" throws here and is routed
						// to code 99, which shows a network-error toast.
						json2 = (JSONObject) new JSONTokener(json1).nextValue();
						json2.getString("msg");
						if (json2.has("msg")) {
							Intent intent = new Intent();
							// Result 1 is what makes AddressActivity refetch the edited list.
							setResult(1, intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(99);
					}
				} else {
					handler.sendEmptyMessage(99);
				}
				// Runs after every reply; code 99 dismisses the dialog again when it is processed.
				dialogNew.dismiss();
				break;
			case 99:
				ToastTools.showShort(EditAddressActivity.this,"网络异常");
				dialogNew.dismiss();
				break;
			}
		};
	};
}
