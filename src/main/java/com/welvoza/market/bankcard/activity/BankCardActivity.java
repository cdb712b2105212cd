/*
 * Shows the current user's bank cards, fetched on a worker thread, and lets the user pick, add,
 * delete or mark one as default. Each network call is a webservice Runnable started on a new
 * Thread and given handler. The handler runs on the main thread and switches on msg.what: 0
 * replaces the card list, 40 returns order-address fields to the caller, 1 inspects a JSON status,
 * and 99 only dismisses the dialog. Tapping a row confirms the choice and returns the card with
 * result code 1. Back, by button or key, returns result code 2. A child screen answering with
 * result code 1 makes the list load again.
 */
package com.welvoza.market.bankcard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.activity.EditAddressActivity;
import com.welvoza.market.my.adapter.BankCardAdapter;
import com.welvoza.market.my.bean.SysBankCard;
import com.welvoza.market.my.webservice.WebThreadBankCard;
import com.welvoza.market.my.webservice.WebThreadDelBankCard;
import com.welvoza.market.my.webservice.WebThreadIsDefaultBankCard;
import com.welvoza.market.order.webservice.WebThreadUpdateOrderAddress;
import com.welvoza.market.register.bean.SussBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BankCardActivity extends BaseActivity
    implements View.OnClickListener,BankCardAdapter.CheckedCallback,BankCardAdapter.ClickCallback,BankCardAdapter.Callback6{
	private ListView lv_address;

	/**
	 * Public and static, and replaced wholesale each time a list reply arrives. Row positions and
	 * view tags index into it, so it must match what the adapter shows.
	 */
	public static List<SysBankCard> bankCardList;

	private BankCardAdapter bankCardAdapter;
	private ImageView img_back;
	private Button bt_addressadd;
	private String userid = "",flag;
	private String orderId;

	/**
	 * Row index last read from a clicked view's tag in click2.
	 */
	int checkBox1clickNum;
	ProgressDialogNew dialogNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bankcard);
		
		lv_address = (ListView) findViewById(R.id.lv_address);
		img_back = (ImageView) findViewById(R.id.img_back);
		bt_addressadd = (Button) findViewById(R.id.bt_addressadd);
		img_back.setOnClickListener(this);
		bt_addressadd.setOnClickListener(this);

		// Requires MainActivity.getmain to hold a user with a non-null id; that id keys the list
		// and default-card requests.
		userid = MainActivity.getmain.getSysUser().getId().toString();
		bankCardList = new ArrayList<SysBankCard>();
		dialogNew = ProgressDialogNew.show(BankCardActivity.this, "加载中...");
		// The adapter starts with the empty list and is refreshed through chageData once the fetch
		// completes. This activity is passed in as both callback listeners.
		bankCardAdapter = new BankCardAdapter(this, bankCardList, BankCardActivity.this, BankCardActivity.this, flag);
		lv_address.setAdapter(bankCardAdapter);

		// A tap on any row asks for confirmation before the card at that position is returned to
		// the caller.
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialogtixian(position);
			}
		});

		dialogNew.show();
		WebThreadBankCard webThreadBankCard = new WebThreadBankCard(
				userid, this,
				handler);
		Thread thread = new Thread(webThreadBankCard);
		thread.start();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches only on the result code, so any child returning 1 triggers a reload; both
		// children started here use request code 1. Dismissing before showing restarts the dialog
		// if one is already up.
		switch (resultCode) {
		case 1:
			dialogNew.dismiss();
			dialogNew.show();
			WebThreadBankCard webThreadBankCard = new WebThreadBankCard(
					userid, this,
					handler);
			Thread thread = new Thread(webThreadBankCard);
			thread.start();
			break;


		}
	}

	

	@Override
	public void click2(View v) {
		String address = "";
		String name = "";
		String phone = "";
		switch (v.getId()) {
			// Both row areas send the same order-address update with the row index saved from the
			// tag. Address, name and phone are sent as empty strings.
			case R.id.lin_lin1:
					checkBox1clickNum = Integer.parseInt(v.getTag().toString());
					dialogNew.show();
					WebThreadUpdateOrderAddress webThread = new WebThreadUpdateOrderAddress(orderId,  address,  name,  phone, this,handler);
					Thread mThread = new Thread(webThread);
					mThread.start();
				break;
			case R.id.lin_lin2:
				checkBox1clickNum = Integer.parseInt(v.getTag().toString());
				dialogNew.show();
				WebThreadUpdateOrderAddress webThread1 = new WebThreadUpdateOrderAddress(orderId,  address,  name,  phone, this,handler);
				Thread mThread1 = new Thread(webThread1);
				mThread1.start();
				break;

		// Marks the tapped card as default by sending the user id, the value "1" and the card's
		// id. No progress dialog is shown for this request.
		case R.id.checkBox1:
			checkBox1clickNum = Integer.parseInt(v.getTag().toString());
			//调用接口
			WebThreadIsDefaultBankCard webThreadIsDefaultBankCard = new WebThreadIsDefaultBankCard(userid,"1"
					,""+bankCardList.get(checkBox1clickNum).getId(),this,handler);
			Thread thread1 = new Thread(webThreadIsDefaultBankCard);
			thread1.start();
			break;
		// Passes the row index, not a record id, as sysAddressid to the edit screen. A result code
		// of 1 from it reloads the list through onActivityResult.
		case R.id.button1://修改
		
			Intent intent = new Intent();
			int check = Integer.parseInt(v.getTag().toString());

			intent.putExtra("sysAddressid", check);
			intent.setClass(this,EditAddressActivity.class);
			startActivityForResult(intent,1);
			break;

		case R.id.button2://删除
			// The row index is read from the tag and only used after the user confirms in dialogDelete.
			int clickNum = Integer.parseInt(v.getTag().toString());
			dialogDelete(clickNum);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void click(View v, boolean ischecked) {
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			Intent intent = new Intent();
			BankCardActivity.this.setResult(2, intent);
			
			finish();
			break;
		case R.id.bt_addressadd:
			Intent intent1 = new Intent(BankCardActivity.this,AddBankCardActivity.class);
			intent1.putExtra("type", "1");
			startActivityForResult(intent1, 1);
			break;
			
		default:
			break;
		}
	}
	/**
	 * Only the positive button sends the id of the card at index i for deletion; the negative
	 * button just closes the dialog.
	 */
	private void dialogDelete(final int i){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle("提示");  
	    builder.setMessage("是否删除？");                       
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {    
				dialogNew.show();
				WebThreadDelBankCard webThreadDelBankCard = new WebThreadDelBankCard(
						bankCardList.get(i).getId() +"",
						BankCardActivity.this, handler);
				Thread thread = new Thread(webThreadDelBankCard);
				thread.start();
	        }  
	    });  
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialoginterface, int i) {  
	              
	        }  
	    });  
	    //参数都设置完成了，创建并显示出来  
	    builder.show();  
	}
	/**
	 * 弹出确认所选银行卡的对话框
	 */
	private void dialogtixian(final int i){

	    // Confirming returns the card at row i under key sysBankCard with result code 1.
	    // Cancelling hands the current list back to the adapter so the rows redraw.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("提示");
	    builder.setMessage("是否确认银行卡？");
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				BankCardActivity.this.setResult(1, intent);

				SysBankCard bankCard = bankCardList.get(i);
				intent.putExtra("sysBankCard", bankCard);
				BankCardActivity.this.finish();
	        }
	    });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialoginterface, int i) {

				bankCardAdapter.chageData(bankCardList);
	        }
	    });
	    //参数都设置完成了，创建并显示出来
	    builder.show();
	}
	/**
	 * Bound to the main thread's Looper because the activity is constructed there, so each case
	 * can update views and finish the activity.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//获取银行卡列表
			case 0: 
				Bundle bundleData = msg.getData();
				String json = bundleData.getString("json").toString();
				if (!(json.equals("")) && !(json =="")) {
					// The anonymous TypeToken subclass keeps the generic List<SysBankCard> type at
					// run time, so the JSON array parses into cards.
					Type type = new TypeToken<List<SysBankCard>>() {
					}.getType();
					
					// The field is replaced, not filled, and the adapter receives the new list
					// object. An empty reply keeps the old list.
					bankCardList = JsonPluginsUtil.jsonToBeanList(json,type);
			        bankCardAdapter.chageData(bankCardList);
				}
				dialogNew.dismiss();
				break;
			//根据定单ID修改收货地址
			case 40: 
					Bundle bundleData2 = msg.getData();
					String json2 = bundleData2.getString("json").toString();
	                SussBean stateBean = JsonPluginsUtil.jsonToBean(json2,SussBean.class);
					// A success value other than "true" or "false" shows nothing and leaves the
					// screen open.
					if(stateBean.getSuccess().equals("false")){
						Toast.makeText(BankCardActivity.this,"修改失败，请重新尝试",Toast.LENGTH_SHORT).show();
					}else if(stateBean.getSuccess().equals("true")){
                        // On success, the order id and receiver fields come from the message
                        // bundle itself, not from the parsed JSON, and are returned with result
                        // code 1.
                        String orderid = bundleData2.getString("orderid").toString();
                        String ReceiveAdd  = bundleData2.getString("ReceiveAdd").toString();
                        String ReceiveUser  = bundleData2.getString("ReceiveUser").toString();
                        String UserPhone  = bundleData2.getString("UserPhone").toString();
                        Intent intent = new Intent();
                        BankCardActivity.this.setResult(1, intent);

                        intent.putExtra("orderid",orderid);
                        intent.putExtra("ReceiveAdd",ReceiveAdd);
                        intent.putExtra("ReceiveUser",ReceiveUser);
                        intent.putExtra("UserPhone",UserPhone);
						BankCardActivity.this.finish();
					}
				    dialogNew.dismiss();
				break;
			case 1: //返回的status为true时关闭页面
				Bundle bundleData3 = msg.getData();
				String json3 = bundleData3.getString("json").toString();
				if (!(json3.equals("")) && json3 !="") { 
					JSONObject jsonObject;
					try {
						// nextValue yields the top-level JSON value, cast here to an object so its
						// status field can be read. Any status other than "true" leaves the page
						// open once the dialog is dismissed.
						jsonObject = (JSONObject) new JSONTokener(json3).nextValue();
						String status = jsonObject.getString("status");
						if(status.equals("true")){
							handler.sendEmptyMessage(3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Message 99 only dismisses the dialog, so a parse failure shows nothing
						// to the user.
						handler.sendEmptyMessage(99);
					}
					
				}else{
					handler.sendEmptyMessage(99);
				}
				dialogNew.dismiss();
				break;
			case 3:
				// Closes with result code 2, the same code used for going back.
				Intent intent = new Intent();
				BankCardActivity.this.setResult(2, intent);
				finish();
				break;
			case 99:
				dialogNew.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/** 
     * 按下返回键时以结果码2关闭当前页面
     */    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            BankCardActivity.this.setResult(2, intent);
            finish();
        }
        // Keys other than back fall through to the default handling unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
