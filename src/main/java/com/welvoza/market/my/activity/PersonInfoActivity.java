/*
 * Shows and edits the logged-in user's profile (nickname, sex, birthday and avatar), plus team
 * count, points and profit read from MainActivity's global data. onCreate registers a broadcast
 * receiver, binds the views, shows the progress dialog and fills the fields from the cached user.
 * A broadcast carrying a photo path makes the receiver display that image, Base64-encode it and
 * upload it on a background thread. Saving sends the nickname, sex and birthday on another thread.
 * Both threads answer through the handler: on success it writes the new values into the local
 * M_UserBean table and into the in-memory user.
 */
package com.welvoza.market.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.talvevo.mobile_oa.Tools.cy.BitmapToBase64;
import com.talvevo.mobile_oa.Tools.cy.DatePickerTool;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.login.dao.UserDao;
import com.welvoza.market.login.dao.UserDaoImpl;
import com.welvoza.market.my.adapter.AddressAdapter;
import com.welvoza.market.my.photo.activity.ImageAndCameraActivity;
import com.welvoza.market.my.webservice.WebThreadUpdatePersonInfo;
import com.welvoza.market.my.webservice.WebThreadUploadImg;
import com.welvoza.market.register.bean.SussBean;
import com.sysadex.adapter.ImageLoader;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener,AddressAdapter.Callback1,AddressAdapter.Callback2 {

	private Button bt_save;
	private EditText et_personinfo_nicheng;
	private ImageView iv_personinfo_photo;
	private Spinner spinner1_xingbie;
	private TextView tv_personinfo_shengri;
	private ImageView img_back;
	/**
	 * Set in initLogin from MainActivity.getmain; the handler later uses it to update the cached
	 * user after an upload or save succeeds.
	 */
	private MainActivity activity;// 全局数据类
	private MyReceiver receiver;
	private IntentFilter filter;
	/**
	 * Captured when save is clicked and read again by handler case 1, so the database and the
	 * cached user get the values that were sent, not whatever the fields hold when the reply
	 * arrives.
	 */
	private String name,shengri,sex;
	private String userid;
	private TextView tv_jifen;
	private TextView tv_team;
	private TextView tv_shouyi;
	ArrayAdapter<String> adapterlx;
	/**
	 * The array index is the sex code. The stored short is used directly as the spinner position,
	 * and the selected position is sent back as sex, so 0 is "男" and 1 is "女".
	 */
	String[] xingbie = new String[] { "男", "女" };
	/**
	 * One dialog is shared by the initial load, the save and the photo upload; the handler
	 * dismisses it when a reply arrives.
	 */
	ProgressDialogNew dialogNew;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_personinfo_main);
		
		// The receiver is registered here and unregistered in onDestroy, so it keeps listening
		// while another screen is on top of this one. MyReceiver acts only on the image action.
		receiver = new MyReceiver();
		filter = new IntentFilter();
		filter.addAction("com.ys.ImageAndCameraActivity");
		filter.addAction("com.ys.updatename");
		registerReceiver(receiver, filter);
		
		initView();
		
		dialogNew = ProgressDialogNew.show(PersonInfoActivity.this,"加载中...");
		initLogin();
	}
	private void initView() {
		iv_personinfo_photo = (ImageView) findViewById(R.id.iv_personinfo_photo);
		et_personinfo_nicheng = (EditText) findViewById(R.id.et_personinfo_nicheng);
		spinner1_xingbie = (Spinner) findViewById(R.id.spinner1_xingbie);
		tv_personinfo_shengri = (TextView) findViewById(R.id.tv_personinfo_shengri);
		bt_save = (Button) findViewById(R.id.bt_save);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_team = (TextView) findViewById(R.id.tv_team);
		
		// setSpinnerAdapter does not use this adapter or the point argument; it installs its own
		// adapter built with R.layout.myspinner.
		adapterlx = new ArrayAdapter<String>(PersonInfoActivity.this,
				android.R.layout.simple_spinner_item, xingbie);
		setSpinnerAdapter(xingbie, adapterlx, spinner1_xingbie, 0);
		
		spinner1_xingbie.setOnItemSelectedListener(new ItemSelectedListenerImpl());

		iv_personinfo_photo.setOnClickListener(this);
		et_personinfo_nicheng.setOnClickListener(this);
		tv_personinfo_shengri.setOnClickListener(this);
		img_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);

	}
	
	/**
	 * Does nothing unless MainActivity reports a login. userid is assigned only here, and both the
	 * save and the upload send it.
	 */
	private void initLogin() {
		activity = MainActivity.getmain;
		boolean isLogined = activity.getLogined();// 是否登陆成功
		if (isLogined) {

			SharedPreferences prefer = activity.getSharedPreferences("login_type", MODE_PRIVATE);
			prefer.getInt("login_type", 0);

			userid = activity.getSysUser().getId().toString();
			ImageLoader imageloader = ImageLoader.getInstance(PersonInfoActivity.this);
			// The avatar is loaded only when a URL exists; otherwise the layout's default image
			// stays.
			if (activity.getSysUser().getHeadPic() != null) {
				imageloader.addTask(activity.getSysUser().getHeadPic(),iv_personinfo_photo);

			}
			
			et_personinfo_nicheng.setText(activity.getSysUser().getName());
			tv_personinfo_shengri.setText(activity.getSysUser().getBirthday());
			// A null sex falls back to 0, which selects the first spinner item; a stored 1 selects
			// the second.
			short sex = 0;
			if(activity.getSysUser().getSex()!=null){
				sex = activity.getSysUser().getSex();
			}
			spinner1_xingbie.setSelection(sex);
			
			// Without base info the three counters keep their layout text; a null team count is
			// shown as "0".
			if(activity.getSysBaseInfo()!=null){
				if(activity.getSysBaseInfo().getTeamCount()==null){
					tv_team.setText("0");
				}else{
					tv_team.setText(activity.getSysBaseInfo().getTeamCount().toString());
				}
		
				tv_jifen.setText(activity.getSysBaseInfo().getTotal_num());
				tv_shouyi.setText(activity.getSysBaseInfo().getTotalprofit());
			}

		} 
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
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		case R.id.iv_personinfo_photo:// 头像
			Intent intent = new Intent(PersonInfoActivity.this,ImageAndCameraActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_personinfo_shengri:// 设置日期
			// The tool is given the birthday TextView, and the save step reads that view's text as
			// the birthday.
			DatePickerTool datepickertool = new DatePickerTool(PersonInfoActivity.this,tv_personinfo_shengri);
			datepickertool.setTime();

			break;
		case R.id.bt_save:// 保存
			// For example, choosing "女" sends sex "1". The request runs off the UI thread, and its
			// reply comes back through the handler as what 1, or 99 on a service error.
			dialogNew.show();
			name = et_personinfo_nicheng.getText().toString();
			shengri = tv_personinfo_shengri.getText().toString();
			sex = ""+spinner1_xingbie.getSelectedItemPosition();
			
			WebThreadUpdatePersonInfo webThread = new WebThreadUpdatePersonInfo(userid,name,"",sex,shengri,PersonInfoActivity.this,handler);
			Thread thread = new Thread(webThread);
			thread.start();
			
			break;

		}
	}
	
	/**
	 * Builds a fresh adapter from the name array with the custom item layout and the standard
	 * dropdown layout; a null array leaves the spinner unchanged.
	 */
	private void setSpinnerAdapter(String[] name, ArrayAdapter<String> adapter,
			Spinner spinner, int point) {
		if (name != null) {
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
					PersonInfoActivity.this, R.layout.myspinner, name);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter1);

		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ys.ImageAndCameraActivity")) {
				String photoPath = intent.getStringExtra("photoPath");
				// A null or empty path is ignored, so nothing is shown or uploaded.
				if (photoPath != null && !photoPath.equals("")) {
					Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
					iv_personinfo_photo.setImageBitmap(bitmap);
					
					// The decoded bitmap is re-encoded as Base64 and uploaded, rather than the raw
					// file bytes; the reply arrives as handler message 0.
					String photabase64 = BitmapToBase64.bitmapToBase64(bitmap);
					
					dialogNew.show();
					WebThreadUploadImg wtp = new WebThreadUploadImg(photabase64,userid, PersonInfoActivity.this,handler);
					Thread thread = new Thread(wtp);
					thread.start();
					
				}
			}

		}

	}

	/**
	 * Created on the UI thread with no explicit Looper, so the worker threads' replies are handled
	 * on the UI thread. Each message must carry a "json" string in its data bundle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json").toString();

			switch (msg.what) {

			case 0:// 返回图片上传
				SussBean stateBeanImg = JsonPluginsUtil.jsonToBean(json,SussBean.class);
				// Success is the status string "true"; any other value shows the failure toast.
				if (stateBeanImg.getStatus().equals("true")) {
					Toast.makeText(PersonInfoActivity.this,"图片上传成功", Toast.LENGTH_LONG).show();
					UserDao dao = new UserDaoImpl(PersonInfoActivity.this);
					// Quotes in the returned URL are doubled so it fits inside the SQL string
					// literal.
					dao.execSql("update M_UserBean set  headPic='"
							+ String.valueOf(stateBeanImg.getUrl()).replace("'", "''") + "' where id='"
							+ userid + "'", null);
					
					// Updating the shared user object means screens that read MainActivity see the
					// new avatar without a reload.
					activity.getSysUser().setHeadPic(stateBeanImg.getUrl());

				} else {
					Toast.makeText(PersonInfoActivity.this, "图片上传失败，请重新尝试",
							Toast.LENGTH_LONG).show();
				}
				dialogNew.dismiss();

				break;
				
			case 1:// 返回保存个人信息
				SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
				// On success the row is updated, the cached user is updated, and the screen
				// closes.
				if(stateBean.getStatus().equals("true")){
					Toast.makeText(PersonInfoActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					
					dialogNew.dismiss();
					
					UserDao dao = new UserDaoImpl(PersonInfoActivity.this);
					// 单引号转义，避免昵称破坏SQL语句
					dao.execSql("update M_UserBean set  name='"
							+ name.replace("'", "''") + "' ,  sex='"
							+ sex + "' ,  birthday='"
							+ shengri + "' where id='"
							+ userid + "'", null);

					activity.getSysUser().setName(name);
					// sex is a spinner position such as "0" or "1", so it parses as a Short.
					activity.getSysUser().setSex(Short.valueOf(sex));
					activity.getSysUser().setBirthday(shengri);
					finish();
				}else{
					Toast.makeText(PersonInfoActivity.this, "保存失败，请重新尝试", Toast.LENGTH_LONG).show();
				}
				dialogNew.dismiss();

				break;
				
			// Code 99 means the web call itself failed rather than the server rejecting the data.
			case 99:
				Toast.makeText(PersonInfoActivity.this, "服务异常，请检查网络连接",Toast.LENGTH_LONG).show();
				dialogNew.dismiss();
				break;

			}

		}

	};

	/**
	 * Only enlarges the selected item's text to 16; the selection is read later from the spinner
	 * position.
	 */
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			((TextView) view).setTextSize(16);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	/**
	 * Required by AddressAdapter.Callback2; it has no cases, so the click does nothing here.
	 */
	@Override
	public void click2(View v) {
		switch (v.getId()) {
		
		}
	}
	/**
	 * Required by AddressAdapter.Callback1; no action.
	 */
	@Override
	public void click(View v, boolean ischecked) {
	
	}

}
