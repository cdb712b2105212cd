/*
 * Shows the signed-in user's saved delivery addresses in a list and handles editing, deleting,
 * marking a default and choosing one for an order. Each server call wraps a WebThread runnable in
 * a new thread, which reports back through the shared handler. The message's what-code picks the
 * follow-up: 0 redraws the list, 1 checks a reply and queues code 3 to refetch, and 40 hands the
 * chosen address back to the caller. The static addressList holds the rows currently shown, which
 * adapter callbacks and EditAddressActivity read by position.
 */
package com.welvoza.market.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.adapter.AddressAdapter;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.my.webservice.WebThreadAddress;
import com.welvoza.market.my.webservice.WebThreadDelAddress;
import com.welvoza.market.my.webservice.WebThreadUpdateAddress;
import com.welvoza.market.order.webservice.WebThreadUpdateOrderAddress;
import com.welvoza.market.register.bean.SussBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddressActivity extends BaseActivity implements View.OnClickListener,AddressAdapter.Callback1,AddressAdapter.Callback2, AddressAdapter.Callback3{
	private ListView lv_address;
	private ImageView img_back;
	private Button bt_addressadd;
	ProgressDialogNew dialogNew;
	private String userid = "";

	/**
	 * Static so EditAddressActivity can read a row by index; each parsed response replaces the
	 * whole list, so a position taken from a view tag refers to the list last rendered.
	 */
	public static List<SysAddress> addressList;
	private AddressAdapter addressAdapter;
	private String orderId;
	/**
	 * Both come from the launching intent: flag is passed to the adapter, and orderId names the
	 * order whose delivery address the lin_lin rows rewrite.
	 */
	private String flag;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// Must run before the adapter is built below, because the adapter receives flag.
		initData();
		lv_address = (ListView) findViewById(R.id.lv_address);
		img_back = (ImageView) findViewById(R.id.img_back);
		bt_addressadd = (Button) findViewById(R.id.bt_addressadd);
		
		img_back.setOnClickListener(this);
		bt_addressadd.setOnClickListener(this);
		// Requires MainActivity.getmain to hold a signed-in user; this id keys every list, default
		// and reload request.
		userid = MainActivity.getmain.getSysUser().getId().toString();
		addressList = new ArrayList<SysAddress>();
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		addressAdapter = new AddressAdapter(this, addressList, this, this, flag);
		lv_address.setAdapter(addressAdapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				
			}
		});
		
		dialogNew.show();
		WebThreadAddress webThread = new WebThreadAddress(userid, this, handler);
		Thread thread = new Thread(webThread);
		// 执行线程
		thread.start();
	}

	private void initData() {
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		orderId = intent.getStringExtra("orderId");
	}

	/**
	 * Fetches the list with an OkGo GET, passing userId as a query parameter, parses the body as a
	 * SysAddress array and renders it; the progress dialog is dismissed on both success and error.
	 */
	private void requestDefaultAdds() {
		OkGo.<String>get("https://www.shop.example/app/address/listUserAddressByUserId")
				.params("userId",userid)
				.tag(AddressActivity.this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Logger.json(response.body().toString());
						String json = response.body().toString();
						Type type = new TypeToken<List<SysAddress>>() {
						}.getType();
						addressList = JsonPluginsUtil.jsonToBeanList(json, type);
						addressAdapter.chageData(addressList);
						dialogNew.dismiss();
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						dialogNew.dismiss();
					}
				});
	}

	// 根据返回码resultCode，执行返回后的操作
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Switches on resultCode rather than requestCode, so any child screen that finishes with
		// result 1 triggers a fresh list fetch; EditAddressActivity returns 1 after a save.
		switch (resultCode) {
		// 根据返回码resultCode执行返回后的不同操作
		case 1:
			dialogNew.dismiss();
			dialogNew.show();
			WebThreadAddress webThread = new WebThreadAddress(userid, this,
					handler);
			Thread thread = new Thread(webThread);
			// 执行线程
			thread.start();
			break;
		default:
			break;
		}

	}

	// 创建一个Handler，去接收handler.sendMessage
	Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// 接收handler.sendMessage
			Bundle bundleData;
			switch (msg.what) {
			// 成功
					case 0:
						bundleData = msg.getData();
						String json = bundleData.getString("json").toString();
						// An empty payload skips rendering, but the dialog is still dismissed.
						if (!json.equals("") && json != "") {
							Type type = new TypeToken<List<SysAddress>>() {
							}.getType();
							addressList = JsonPluginsUtil.jsonToBeanList(json,
									type);
							addressAdapter.chageData(addressList);// 数据渲染
							// After a redraw, MainActivity reloads its default address, since the
							// default may have changed.
							MainActivity.getmain.loadDefaultAdds();
						}
						dialogNew.dismiss();
						break;

					case 1:
						bundleData = msg.getData();
						String json1 = bundleData.getString("json").toString();
						if (!json1.equals("") && json1 != "") {
							JSONObject json2;
							try {
								// The reply must parse to a JSON object; getString throws
								// JSONException when "msg" is absent, so such replies go to code
								// 99 and only replies that carry msg reach the reload.
								json2 = (JSONObject) new JSONTokener(json1)
										.nextValue();
								json2.getString("msg");
								if (json2.has("msg")) {
									handler.sendEmptyMessage(3);// 重新加载地址列表

								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(99);
							}
						} else {
							handler.sendEmptyMessage(99);
						}

						dialogNew.dismiss();
						break;

					// Starts the same fetch as onCreate but does not reopen the progress dialog.
					case 3:
						WebThreadAddress webThread = new WebThreadAddress(
								userid, AddressActivity.this, handler);
						Thread thread = new Thread(webThread);
						// 执行线程
						thread.start();
						break;
						
					case 40:
						bundleData = msg.getData();
						json = bundleData.getString("json").toString();
						SussBean stateBean = JsonPluginsUtil.jsonToBean(json,
								SussBean.class);

						// success is compared as text; a value other than "true" or "false" shows
						// nothing and only dismisses the dialog.
						if (stateBean.getSuccess().equals("false")) {
							Toast.makeText(AddressActivity.this, "修改失败，请重新尝试",
									Toast.LENGTH_SHORT).show();

						} else if (stateBean.getSuccess().equals("true")) {
							// These values are read from the message bundle, not from the reply
							// JSON.
							String orderid = bundleData.getString("orderid").toString();
							String ReceiveAdd = bundleData.getString("ReceiveAdd").toString();
							String ReceiveUser = bundleData.getString("ReceiveUser").toString();
							String UserPhone = bundleData.getString("UserPhone").toString();

							Intent intent = new Intent();
							setResult(1, intent);
							intent.putExtra("orderid", orderid);
							intent.putExtra("ReceiveAdd", ReceiveAdd);
							intent.putExtra("ReceiveUser", ReceiveUser);
							intent.putExtra("UserPhone", UserPhone);
							finish();
						}
						dialogNew.dismiss();
				break;

			case 99:
				dialogNew.dismiss();
				break;

			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_addressadd:
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Position of the last row tapped for a default change or an order selection, parsed from that
	 * view's tag.
	 */
	int checkBox1clickNum;

	/**
	 * Checkbox state changes are not handled here; setting the default goes through the checkBox1
	 * case of click2.
	 */
	public void click(View v, boolean ischecked) {

	}

	/**
	 * Row views carry their list position as a string tag; each case parses it and indexes
	 * addressList. For example, tag "2" selects the third address.
	 */
	public void click2(View v) {
		switch (v.getId()) {
		case R.id.button1:// 编辑
			Intent intent = new Intent();
			int check = Integer.parseInt(v.getTag().toString());
			// Passes the row position, not the address id; EditAddressActivity reads the row back
			// from the static addressList.
			intent.putExtra("sysAddressid", check);
			intent.setClass(this, EditAddressActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.button2:// 删除
			int clickNumber = Integer.parseInt(v.getTag().toString());
			dialogDelete(clickNumber);
			break;
		case R.id.checkBox1:// 默认
			checkBox1clickNum = Integer.parseInt(v.getTag().toString());
			// Sends the user id and the tapped row's id; no progress dialog is shown for this
			// request.
			WebThreadUpdateAddress webThread = new WebThreadUpdateAddress(
					userid, addressList.get(checkBox1clickNum).getId() + "",
					this, handler);
			Thread thread = new Thread(webThread);
			thread.start();
			break;
		// lin_lin1 and lin_lin2 act the same: they copy the row's detailed address, name and phone
		// onto the order named by orderId.
		case R.id.lin_lin1:// 选择地址
			checkBox1clickNum = Integer.parseInt(v.getTag().toString());
			String address = addressList.get(checkBox1clickNum).getDetailedAdd();
			String name = addressList.get(checkBox1clickNum).getName();
			String phone = addressList.get(checkBox1clickNum).getPhone();
			dialogNew.show();
			WebThreadUpdateOrderAddress webThread_updateAdd = new WebThreadUpdateOrderAddress(orderId,address,name,phone, this, handler);
			Thread thread_updateAdd = new Thread(webThread_updateAdd);
			thread_updateAdd.start();
			break;
		case R.id.lin_lin2:// 选择地址
			checkBox1clickNum = Integer.parseInt(v.getTag().toString());
			String address2 = addressList.get(checkBox1clickNum).getDetailedAdd();
			String name2 = addressList.get(checkBox1clickNum).getName();
			String phone2 = addressList.get(checkBox1clickNum).getPhone();
			dialogNew.show();
			WebThreadUpdateOrderAddress webThread_updateAdd2 = new WebThreadUpdateOrderAddress(orderId,address2,name2,phone2, this, handler);
			Thread thread_updateAdd2 = new Thread(webThread_updateAdd2);
			thread_updateAdd2.start();
			break;
		}
	}

	/**
	 * The position is captured as final so the confirm button deletes the row that was tapped;
	 * cancel only closes the dialog.
	 */
	private void dialogDelete(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogNew.show();
				WebThreadDelAddress webThread = new WebThreadDelAddress(
						addressList.get(position).getId() + "",
						AddressActivity.this, handler);
				Thread thread = new Thread(webThread);
				// 执行线程
				thread.start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

}
