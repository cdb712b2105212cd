/*
 * Signs the user in. login checks that both fields are filled, hashes the password with MD5 and
 * sends it on a background thread, and handler takes the reply. A reply with success "true" is
 * parsed a second time as a SysUser. That user replaces every stored user, becomes MainActivity's
 * session, and the screen then ends with RESULT_OK. Registration comes back here through
 * onActivityResult and only fills in the fields; the user still has to tap login.
 */
package com.welvoza.market.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.MD5;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.login.bean.SysUser;
import com.welvoza.market.login.dao.IUserDB;
import com.welvoza.market.login.dao.UserDBImpl;
import com.welvoza.market.login.webservice.WebThreadLogin;
import com.welvoza.market.register.activity.SignUpActivity;
import com.welvoza.market.register.activity.UpdatePasswordActivity;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.ToastUtils;

/**
 * 登录: phone and password; the user the server answers is kept as the session (MainActivity)
 * and stored with loginflag '1', so the next start logs in again.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditUser;
	private EditText mEditPsw;
	ProgressDialogNew dialogNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Created once and reused: login shows it, and handler dismisses it on every reply.
		dialogNew = ProgressDialogNew.show(this, "登录中...");
		mEditUser = (EditText) findViewById(R.id.edit_uid);
		mEditPsw = (EditText) findViewById(R.id.edit_psw);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_register:
			// Request code 1 is not checked in onActivityResult, which acts only on result code 1.
			startActivityForResult(new Intent(this, SignUpActivity.class), 1);
			break;
		case R.id.tv_forget:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		}
	}

	private void login() {
		String userName = mEditUser.getText().toString();
		String pwd = mEditPsw.getText().toString();
		// Both fields must be non-empty; the phone number gets no other format check.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
			ToastUtils.showShortToast(this, "请输入手机号和密码");
			return;
		}
		dialogNew.show();
		// Only the MD5 of the password is passed to the request.
		new Thread(new WebThreadLogin(userName, new MD5().getMD5ofStr(pwd), this, handler)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功: the new phone and password
		if (resultCode == 1 && data != null) {
			mEditUser.setText(data.getStringExtra("username"));
			mEditPsw.setText(data.getStringExtra("password"));
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogNew.dismiss();
			String json = msg.getData().getString("json");
			// Any code other than 0 is reported as a network error without reading the reply.
			if (msg.what != 0) {
				ToastUtils.showShortToast(LoginActivity.this, "网络异常");
				return;
			}
			SussBean result = JsonPluginsUtil.jsonToBean(json, SussBean.class);
			if (result == null || !"true".equals(result.getSuccess())) {
				ToastUtils.showShortToast(LoginActivity.this, "用户名或密码错误");
				return;
			}
			// The same JSON holds both the success flag and the user's fields, so it is read twice
			// into two types.
			SysUser user = JsonPluginsUtil.jsonToBean(json, SysUser.class);
			user.setLoginflag("1");
			IUserDB userDB = UserDBImpl.getInstance(LoginActivity.this);
			// Deleting first leaves the table holding only this user.
			userDB.deleteAll();
			userDB.insertBean(user);
			// The session is marked logged in with this user before finishing, so the screen
			// returned to already sees it.
			MainActivity.getmain.setIsLogined(true, user);
			ToastUtils.showShortToast(LoginActivity.this, "登录成功");
			setResult(RESULT_OK);
			finish();
		}
	};
}
