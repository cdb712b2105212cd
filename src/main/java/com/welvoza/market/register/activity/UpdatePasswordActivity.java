/*
 * Lets a user reset a password by phone number: the user first requests a verification code, then
 * submits the phone number, the code and the new password twice. Clicks go through onClick to
 * getYzm or updatePassword. Each checks the input and hands the network call to a WebThread
 * runnable on a new thread. That runnable reports back through the handler field with a what code
 * of 0, 1 or another value. A TdHM thread started in onResume and stopped in onStop counts
 * CheckOutTime down each second, and mHandler redraws the code button from it, so another request
 * is blocked until the count reaches zero.
 */
package com.welvoza.market.register.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.MD5;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.CheckPhoneNumber;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.register.bean.StateBean;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.register.webservice.WebThreadGetYzm;
import com.welvoza.market.register.webservice.WebThreadUpdatePassword;
import com.welvoza.market.utils.ToastUtils;

public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEditUser;
	private EditText mEditPsw;
	private EditText mEditPswVal;
	private EditText edit_yzm;
	private Button mBtnSignUp;
	private Button btn_yanzhengma;

	/**
	 * One progress dialog is reused for every request: it is shown before each network thread
	 * starts and dismissed in handler when the result arrives.
	 */
	ProgressDialogNew dialogNew;

	/**
	 * Seconds left before another code may be requested. getYzm sets it to 60 and TdHM decrements
	 * it, so 0 means the button can be used.
	 */
	public int CheckOutTime = 0;
	private TdHM tdHM = null;

	// Refreshes the verification-code button every countdown tick
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (CheckOutTime > 0) {
				btn_yanzhengma.setClickable(false);
				btn_yanzhengma.setTextColor(Color.GRAY);
				// The label shows the seconds remaining, for example 59 right after the first tick
				// that follows a request.
				btn_yanzhengma.setText("重新发送" + CheckOutTime);
			} else {
				btn_yanzhengma.setClickable(true);
				btn_yanzhengma.setTextColor(Color.BLACK);
				btn_yanzhengma.setText("获取验证码");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);

		dialogNew = ProgressDialogNew.show(UpdatePasswordActivity.this,
				"加载中...");

		mBtnSignUp = (Button) findViewById(R.id.btn_sign_up);
		mEditUser = (EditText) findViewById(R.id.edit_uid);
		mEditPsw = (EditText) findViewById(R.id.edit_psw);
		mEditPswVal = (EditText) findViewById(R.id.edit_psw_val);
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		btn_yanzhengma = (Button) findViewById(R.id.btn_yanzhengma);

		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setSignable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		mEditUser.addTextChangedListener(watcher);
		mEditPsw.addTextChangedListener(watcher);
		mEditPswVal.addTextChangedListener(watcher);
		mBtnSignUp.setOnClickListener(UpdatePasswordActivity.this);
		findViewById(R.id.img_back).setOnClickListener(this);
		btn_yanzhengma.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh thread is made on each resume because a Thread can start only once; the one from
		// the previous resume was ended by tdStop in onStop.
		tdHM = new TdHM();
		tdHM.setFlag(true);
		tdHM.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		tdStop();
	}

	protected void tdStop() {
		// Clearing the flag lets run leave its loop at the next check, which comes at most about
		// one second later, after the current sleep.
		tdHM.setFlag(false);
		if (tdHM != null) {
			tdHM = null;
		}
	}

	// Counts CheckOutTime down once per second while running
	class TdHM extends Thread {
		private boolean flag = false;

		public TdHM() {
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			// A redraw is posted every second even when the count is already 0, so the button
			// keeps being reset to its enabled state.
			while (flag) {
				if (CheckOutTime > 0) {
					// Starting from 60, the first tick gives 59 and the sixtieth gives 0, so the
					// button stays locked for about a minute.
					CheckOutTime--;

					if (CheckOutTime <= 0) {
						CheckOutTime = 0;
					}
				}
				mHandler.sendEmptyMessage(0);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setSignable() {
		// Enables submit only when the phone field and both password fields each hold at least six
		// characters: "12345" keeps it disabled, while "123456" in all three enables it. The code
		// field is not watched, so updatePassword checks it separately.
		if (mEditUser.getText().toString().length() > 5
				&& mEditPsw.getText().toString().length() > 5
				&& mEditPswVal.getText().toString().length() > 5)
			mBtnSignUp.setEnabled(true);
		else
			mBtnSignUp.setEnabled(false);
	}

	private void updatePassword() {
		String userName = mEditUser.getText().toString();
		String pwd = mEditPsw.getText().toString();
		String pwdVal = mEditPswVal.getText().toString();

		String yzm = edit_yzm.getText().toString();

		MD5 m = new MD5();
		// The getMD5ofStr result, not the typed text, is what gets sent as the new password.
		String pwdMD5 = m.getMD5ofStr(pwd);
		// Checks run in this order: both passwords present, phone passes isMobileNO, code present,
		// passwords equal. The first failure shows a message and stops before any network call.
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdVal)) {
			ToastUtils.showShortToast(this, "请正确填写密码!");
		} else {
			if (TextUtils.isEmpty(userName)
					|| !CheckPhoneNumber.isMobileNO(userName)) {
				ToastUtils.showShortToast(this, "请正确填写手机号码!");
			} else {
				// 判断验证码.
				if (TextUtils.isEmpty(yzm)) {
					ToastUtils.showShortToast(this, "请正确填写验证码!");
					
				} else {
					if (!pwd.equals(pwdVal)) {
						// Clears the confirmation field so the user must retype it, and shows the
						// error on that field.
						mEditPswVal.setText("");
						mEditPswVal.setError("两次输入的密码不一致");
					} else {
						dialogNew.show();
						WebThreadUpdatePassword webThread = new WebThreadUpdatePassword(userName, yzm, pwdMD5,
								UpdatePasswordActivity.this, handler);
						Thread thread = new Thread(webThread);
						thread.start();
					}
				}
			}
		}
		
	}
	
	//获取验证码
		private void getYzm() {
			String userName = mEditUser.getText().toString();
			if (TextUtils.isEmpty(userName)
					|| !CheckPhoneNumber.isMobileNO(userName)) {
				ToastUtils.showShortToast(this, "请正确填写手机号码!");
			} else {
				dialogNew.show();
				// Starts the 60-second lockout as soon as the request is sent, before the server
				// answers, so TdHM and mHandler disable the button right away.
				CheckOutTime = 60;
				WebThreadGetYzm webThread = new WebThreadGetYzm(userName, UpdatePasswordActivity.this, handler);
				Thread thread = new Thread(webThread);
				thread.start();
			}
		}
		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_yanzhengma://验证码
			getYzm();
			break;
		case R.id.btn_sign_up:
			updatePassword();
			break;
		default:
			break;
		}
	}
	/**
	 * Receives results from the WebThread runnables on the main thread, which is why it may touch
	 * views; the runnables always put the reply text under the key json.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json").toString();
			switch (msg.what) {
			// A code-request reply is parsed as StateBean. Status "false" marks the code field
			// with an error; any other value confirms the code was sent.
			case 0:// 获取验证码
				if (!json.equals("") && json != "") {
					StateBean stateBean = JsonPluginsUtil
							.jsonToBean(json, StateBean.class);
					if (stateBean.getStatus().equals("false")) {
						edit_yzm.setError("验证码获取失败");
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"发送成功，请输入验证码", Toast.LENGTH_SHORT);
						toast.show();
					}
					dialogNew.dismiss();

				}
				break;

			// A reset reply is parsed as SussBean. "false", "timeout" and "errorCode" each keep
			// the user on this screen with a message; any other value counts as success and closes
			// the screen.
			case 1:// 重置密码

				if (!json.equals("") && json != "") {

					SussBean stateBean = JsonPluginsUtil.jsonToBean(
							json, SussBean.class);
					if (stateBean.getSuccess().equals("false")) {
						Toast.makeText(UpdatePasswordActivity.this,
								"修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
					} else if (stateBean.getSuccess().equals("timeout")) {
						Toast.makeText(UpdatePasswordActivity.this,
								"验证码超时，请重新填写", Toast.LENGTH_SHORT).show();
					} else if (stateBean.getSuccess().equals("errorCode")) {
						Toast.makeText(UpdatePasswordActivity.this,
								"验证码错误，请重新填写", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UpdatePasswordActivity.this,
								"修改成功， 请登录", Toast.LENGTH_SHORT).show();
						finish();
					}
					dialogNew.dismiss();

				}
				break;

			// Any other code, such as the 99 the runnables send when the request failed and json
			// stayed NETERROR, only closes the dialog.
			default:
				dialogNew.dismiss();
				break;
			}

		}
	};

}
