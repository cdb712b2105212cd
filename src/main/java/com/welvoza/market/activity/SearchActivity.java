/*
 * Collects a search term and sends it to either the goods list or the shop list. The caller's
 * "which" extra sets the hint and the category choices, and "flag" sets which category starts
 * selected. The action sheet and the spinner are kept on the same index, and the search button
 * reads the spinner position. Depending on which, the term goes back to the caller with result
 * code 1 or a new screen is started, and this screen then finishes.
 */
package com.welvoza.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baoyz.actionsheet.ActionSheet;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.SysShop;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	// 定位相关
	LocationClient mLocClient;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	BitmapDescriptor mCurrentMarker;
	// UI相关
	Spinner spinner1;
	private String name = "";
	private EditText mEditText;
	private TextView tv_search;
	private String[] mapspinner1;
	/**
	 * flag picks the starting category, with "2" meaning shops; which names the entry point and
	 * decides both the choices and how the result is delivered.
	 */
	String flag, which;
	SysShop shop;
	boolean isFirstLoc = true;// 是否首次定位

	@BindView(R.id.tv_shop_or_goods) TextView mTvShopOrGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		which = intent.getStringExtra("which");// 入口标识
		// Set only when the search starts from a shop; it is forwarded on in-shop goods searches
		// with which 3 or 4.
		shop = (SysShop) intent.getSerializableExtra("shop");
		String arg="";
		if(null !=shop){
			arg = " shop: "+shop.getId()+shop.getShopName();
		}
		Logger.d("flag: " +flag +"  which:" +which+ arg);
		findViewById(R.id.img_back).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.textView2);
		// Entry points 3 and 4 search inside a shop and 5 searches convenience stores. Other
		// values keep the default hint and clear the field.
		if("4".equals(which)||"3".equals(which)){
			mEditText.setHint("店铺内搜索");
		}else if("5".equals(which)){
			mEditText.setHint("便利店搜索");
		}else{
			mEditText.setText("");
		}
		showSoftInputFromWindow(this, mEditText);
		tv_search = (TextView) findViewById(R.id.tv_search);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		tv_search.setOnClickListener(this);
		// Index 0 is 商品 for every entry point except which 5, whose single 便利店 choice at index 0
		// is routed through the goods branch of onClick.
		if(which==null){
			mapspinner1 = new String[] { "商品", "商铺", };
		}else if(which.equals("3")){
			mapspinner1 = new String[] { "商品" };
		}else if(which.equals("4")){
			mapspinner1 = new String[] { "商品"};
		}else if(which.equals("5")){
			mapspinner1 = new String[] { "便利店" };
		}else{
			mapspinner1 = new String[] { "商品", "商铺", };
		}
		mTvShopOrGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheet.createBuilder(mContext, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles(mapspinner1)
						.setCancelableOnTouchOutside(true)
						.setListener(new ActionSheet.ActionSheetListener() {
							@Override
							public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

							}

							@Override
							public void onOtherButtonClick(ActionSheet actionSheet, int index) {
								// Mirrors the chosen entry into the spinner, because onClick reads
								// the spinner position rather than this label.
								mTvShopOrGoods.setText(mapspinner1[index]);
								spinner1.setSelection(index);
							}
						}).show();
			}
		});

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.myspinner, mapspinner1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Needs a non-null "flag" extra. Example: which null with flag "2" selects index 1 (商铺).
		// With which 3, 4 or 5 there is no 商铺 choice, so nothing is selected here and the spinner
		// stays on index 0 with the label from the layout.
		if (flag.equals("2")) {
			for (int i = 0; i < mapspinner1.length; i++) {
				if (mapspinner1[i].equals("商铺")) {
					spinner1.setSelection(i);
					mTvShopOrGoods.setText("商铺");
				}
			}
		} else {
			for (int i = 0; i < mapspinner1.length; i++) {
				if (mapspinner1[i].equals("商品")) {
					spinner1.setSelection(i);
					mTvShopOrGoods.setText("商品");
				}
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without a transition animation, and the event still goes to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				hideKeyboard(mEditText);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.tv_search:
				name = mEditText.getText().toString();
				// An empty term only shows a toast and keeps the screen open.
				if (name.equals("")) {
					Toast.makeText(this, "请输入查询信息", Toast.LENGTH_LONG).show();
					break;
				} else {
					// Position 0 means goods, or convenience stores for which 5. For which 1, 4
					// and 5 the term goes back through setResult so the caller can reload; for 0,
					// 3 and any other value GoodsListActivity is opened. Example: which "4"
					// returns name, shop, isSearch "1" and isShangJia "1" with result code 1.
					if (spinner1.getSelectedItemPosition() == 0) {
						if ("1".equals(which)) {
							Intent intt = new Intent(this, GoodsListActivity.class);
							intt.putExtra("name", name);
							intt.putExtra("isSearch", "1");
							setResult(1, intt);
							finish();
							break;
						} else if ("0".equals(which)) {
							Intent intent = new Intent(this, GoodsListActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("isSearch", "1");
							startActivity(intent);
							finish();
							break;
						} else if ("3".equals(which)) {// 店面内搜索商品
							Intent intt = new Intent(this, GoodsListActivity.class);
							intt.putExtra("name", name);
							intt.putExtra("shop", shop);
							intt.putExtra("isSearch", "1");
							intt.putExtra("isShangJia", "1");
							startActivity(intt);
							finish();
							break;
						} else if ("4".equals(which)) {// 店面内搜索商品
							Intent intt = new Intent(this, GoodsListActivity.class);
							intt.putExtra("name", name);
							intt.putExtra("shop", shop);
							intt.putExtra("isSearch", "1");
							intt.putExtra("isShangJia", "1");
							setResult(1, intt);
							finish();
							break;
						} else if ("5".equals(which)) {// 便利店搜索商品
							Intent intt = new Intent(this, GoodsListActivity.class);
							intt.putExtra("name", name);
							intt.putExtra("isSearch", "1");
							setResult(1, intt);
							finish();
							break;
						} else {
							Intent intent = new Intent(this, GoodsListActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("isSearch", "1");
							startActivity(intent);
							finish();
							break;
						}
					} else {
						// Shop searches go back to the caller only for which 2 and 4; every other
						// value opens ShangjiaActivity.
						if ("2".equals(which)) {
							Intent intt = new Intent(this, ShangjiaActivity.class);
							intt.putExtra("name", name);
							intt.putExtra("isSearch", "1");
							setResult(1, intt);
							finish();
							break;
						} else if ("0".equals(which)) {
							Intent intent = new Intent(this, ShangjiaActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("isSearch", "1");
							startActivity(intent);
							finish();
							break;
						} else if ("4".equals(which)) {
							Intent intt = new Intent(this, ShangjiaActivity.class);
							intt.putExtra("name", name);
							intt.putExtra("isSearch", "1");
							setResult(1, intt);
							finish();
							break;
						} else {
							Intent intent = new Intent(this, ShangjiaActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("isSearch", "1");
							startActivity(intent);
							finish();
							break;
						}
					}
				}
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * EditText获取焦点并显示软键盘
	 */
	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Asks the window to show the soft keyboard whenever it gains focus, so the field is ready
		// for typing on open.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(View v) {
		// Uses the view's window token and is called before finish, so the keyboard closes
		// together with the screen.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
