/*
 * Collects a new bank card's holder name, card number, province and city, plus a bank picked from
 * a fixed spinner list. It checks the fields and sends the card to the server on a background
 * thread. The worker reports back through the main-thread handler as message 0 carrying a JSON
 * reply. A true status sets result code 1 and closes the screen, which BankCardActivity treats as
 * a signal to reload its list. An empty reply becomes message 99, a service-error toast.
 */
package com.welvoza.market.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.adapter.AddressAdapter;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.my.bean.SysBankCard;
import com.welvoza.market.my.webservice.WebThreadAddBankCard;
import com.welvoza.market.register.bean.SussBean;

public class AddBankCardActivity extends BaseActivity 
  implements View.OnClickListener,AddressAdapter.Callback1,AddressAdapter.Callback2{
	private ImageView img_back;
	
	private EditText et_bankcard_chikaren,tv_bankcard_num,et_sheng,et_shi;
	private String userid;
	private Button bt_addressadd;
	private String  citycodeString;
	private String cityString = "";
    //银行名称
    private Spinner spinner1_yinhang;

	ArrayAdapter<String> adapterlx;
	String typeString = "";
	

	/**
	 * Display names shown in the bank spinner; the selected entry's text is sent as the card's
	 * bank name.
	 */
	String[] bankName = new String[]{
			"中国银行","中国农业银行","中国工商银行","中国建设银行","交通银行","招商银行",
			"中国民生银行","兴业银行","上海浦东发展银行","广东发展银行","中信银行","光大银行",
		"中国邮政储蓄银行","平安银行","北京银行","南京银行","宁波银行","上海农村商业银行","东亚银行"
	};
	ProgressDialogNew dialogNew;
	String orderid;
	SysAddress sysAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_add);
		// getExtras() must be non-null here, so this screen has to be started with at least one
		// extra; BankCardActivity passes type "1".
		typeString = this.getIntent().getExtras().getString("type");
		dialogNew = ProgressDialogNew.show(AddBankCardActivity.this, "加载中...");
		initView();
		adapterlx = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,bankName);
		setSpinnerAdapter(bankName, adapterlx, spinner1_yinhang, 0);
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
	}
    
	@Override
	public void click2(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void click(View v, boolean ischecked) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		
		// Checks run in order, and the first failure shows its toast and breaks out of the switch
		// without sending. For example, 123456789 passes the empty check but fails the
		// 10-character minimum.
		case R.id.bt_addressadd:
			String bankcard_chikaren = et_bankcard_chikaren.getText().toString();
			String bankcard_num = tv_bankcard_num.getText().toString();
			String sheng = et_sheng.getText().toString();
			String shi = et_shi.getText().toString();
			if(bankcard_chikaren.equals("")){
				ToastTools.showShort(AddBankCardActivity.this,"请输入持卡人");
				break;
			}
			if(bankcard_num.equals("")){
				ToastTools.showShort(AddBankCardActivity.this,"请输入银行卡号");
				break;
			}
			if(sheng.equals("")){
				ToastTools.showShort(AddBankCardActivity.this,"请输入省份");
				break;
			}
			if(shi.equals("")){
				ToastTools.showShort(AddBankCardActivity.this,"请输入城市");
				break;
			}
			if(bankcard_num.length() <10){
				ToastTools.showShort(AddBankCardActivity.this,"输入银行卡号有误");
				break;
			}

			// The card is tied to the user held by MainActivity.getmain, so that user must be set
			// before this screen submits.
			SysBankCard sysBankCard = new SysBankCard();
			sysBankCard.setName(bankcard_chikaren);
			sysBankCard.setCardNo(bankcard_num);
			sysBankCard.setProvince(sheng);
			sysBankCard.setCity(shi);
			sysBankCard.setBankName(spinner1_yinhang.getSelectedItem().toString());
			sysBankCard.setUser(MainActivity.getmain.getSysUser());
			// The network call runs on its own thread, and its reply reaches handler on the main
			// thread, which dismisses this dialog.
			dialogNew.show();
			WebThreadAddBankCard webThreadAddBankCard = new WebThreadAddBankCard(sysBankCard, this, handler);
			Thread thread = new Thread(webThreadAddBankCard);
			thread.start();

			
			break;
		default:
			break;
		}
	}
	
	private void initView(){
		et_bankcard_chikaren = (EditText) findViewById(R.id.et_bankcard_chikaren);
		tv_bankcard_num = (EditText) findViewById(R.id.tv_bankcard_num);
		et_sheng = (EditText) findViewById(R.id.et_sheng);
		et_shi = (EditText) findViewById(R.id.et_shi);
		
		bt_addressadd = (Button) findViewById(R.id.bt_addressadd);
		bt_addressadd.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		

        spinner1_yinhang = (Spinner) findViewById(R.id.spinner1_yinhang);
		

	}
	/**
	 * Created while the activity is constructed on the main thread, so this Handler is bound to
	 * the main Looper and its cases can update views and finish the activity.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: 
				Bundle bundleData = msg.getData();
				// The worker puts the raw reply under key json; an empty string is routed to
				// message 99 instead of being parsed.
				String json = bundleData.getString("json").toString();
				if (!(json.equals("")) && !(json =="")) {
					SussBean stateBean = JsonPluginsUtil.jsonToBean(json,SussBean.class);
					// A status other than "true" or "false" shows nothing, but the dialog is still
					// dismissed below.
					if(stateBean.getStatus().equals("false")){
						Toast.makeText(AddBankCardActivity.this,"新增失败，请重新尝试",Toast.LENGTH_LONG).show();
					}else if(stateBean.getStatus().equals("true")){
						Toast.makeText(AddBankCardActivity.this, "新增成功",Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						// Result code 1 is what BankCardActivity.onActivityResult checks before
						// fetching the card list again.
						AddBankCardActivity.this.setResult(1, intent);
						AddBankCardActivity.this.finish();
					}
				}else{
					handler.sendEmptyMessage(99);
				}
				dialogNew.dismiss();
				break;
			case 99:
				ToastTools.showShort(AddBankCardActivity.this, "服务异常");
				dialogNew.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * Builds a new adapter from name with the myspinner row layout and the platform dropdown
	 * layout, then installs it on spinner. A null name leaves the spinner without an adapter.
	 */
	private void setSpinnerAdapter(String[] name,ArrayAdapter<String> adapter,Spinner spinner,int point){
		if(name!=null){
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(AddBankCardActivity.this,R.layout.myspinner,name);  
		         //将adapter 添加到spinner中  
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter1);  
		}
	}
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			((TextView)view).setTextSize(16);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
}
