/*
 * Sign-up screen where the user enters a phone number, requests a verification code, types a
 * password twice and submits, with an optional referral code. Requesting a code first checks
 * whether the number is registered. Only a status other than "false" starts the code request and a
 * 60-second countdown. A TdHM thread runs from onResume to onStop, lowers CheckOutTime once a
 * second and pings mHandler, which redraws the code button. Network replies reach handler keyed by
 * what, and a successful registration hands the phone number and plain password back to the caller
 * through setResult before finishing.
 */
package com.welvoza.market.register.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.MD5;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.CheckPhoneNumber;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.welvoza.market.R;
import com.welvoza.market.activity.XieYiActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.login.activity.LoginActivity;
import com.welvoza.market.register.bean.StateBean;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.register.webservice.WebThreadCheckPhoneisRegistered;
import com.welvoza.market.register.webservice.WebThreadGetYzm;
import com.welvoza.market.register.webservice.WebThreadRegister;

@SuppressLint("HandlerLeak") 
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditUser;
    private EditText mEditPsw;
    private EditText mEditPswVal;
    
    private Button btn_yanzhengma;
    private Button mBtnSignUp;
    private EditText edit_tuijian;
    private EditText edit_yzm;
    String userName, pwd,tuijianma;
    /**
     * Starts true, so until the checkbox is toggled only the field lengths decide whether sign-up
     * is enabled.
     */
    private boolean isBtnChecked = true;
    /**
     * Seconds left before another code may be requested. The main thread sets it to 60 and TdHM
     * counts it down, so both threads read it.
     */
    public volatile int CheckOutTime = 0;
    /**
     * The running countdown thread, or null after tdStop; onResume starts a new one only when this
     * is null.
     */
    private TdHM tdHM = null;
    ProgressDialogNew dialogNew;
    
    /**
     * Built with the activity on the main thread, so handleMessage runs there and may touch views.
     * With 42 left the button is grey, unclickable and shows the resend text with 42; at 0 it
     * becomes clickable and black with the get-code label.
     */
    private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(CheckOutTime>0)
			{
				btn_yanzhengma.setClickable(false);
				btn_yanzhengma.setTextColor(Color.GRAY);
				btn_yanzhengma.setText("重新发送"+CheckOutTime);
			}
			else
			{
				btn_yanzhengma.setClickable(true);
				btn_yanzhengma.setTextColor(Color.BLACK);
				btn_yanzhengma.setText("获取验证码");
			}
		};
	};
    
    
    
    private TextView tv_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        dialogNew = ProgressDialogNew.show(this, "加载中...");
        // A non-empty "tuijian" extra fills the referral field and makes it unfocusable, so it
        // cannot be edited; a null or empty extra leaves the field free.
        tuijianma=getIntent().getStringExtra("tuijian");
        
        mBtnSignUp = (Button) findViewById(R.id.btn_sign_up);
        mEditUser = (EditText) findViewById(R.id.edit_uid);
        mEditPsw = (EditText) findViewById(R.id.edit_psw);
        mEditPswVal = (EditText) findViewById(R.id.edit_psw_val);
        edit_yzm=(EditText) findViewById(R.id.edit_yzm);
        edit_tuijian=(EditText) findViewById(R.id.edit_tuijian);
        if(tuijianma!=null&&!tuijianma.equals("")){
        	edit_tuijian.setText(tuijianma);
        	edit_tuijian.setFocusable(false);
        }
        btn_yanzhengma=(Button) findViewById(R.id.btn_yanzhengma);
        btn_yanzhengma.setOnClickListener(this);
        
        tv_xieyi=(TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        
        
        CheckBox btnCheck = (CheckBox) findViewById(R.id.btn_check);
        // Only the phone field and the two password fields are watched, so the code and referral
        // fields never change the sign-up button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SignUpActivity.this.setSignable();
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
        };
        mEditUser.addTextChangedListener(watcher);
        mEditPsw.addTextChangedListener(watcher);
        mEditPswVal.addTextChangedListener(watcher);
        
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking disables sign-up at once, whatever the field lengths.
                isBtnChecked = isChecked;
                setSignable();
            }
        });

        mBtnSignUp.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        btn_yanzhengma.setOnClickListener(this);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// The countdown thread runs until onStop, so a resume after a mere pause keeps that one.
		if (tdHM != null)
			return;
		tdHM = new TdHM();
		tdHM.setFlag(true);
		tdHM.start();

	}
    
    @Override
	protected void onStop() {
		super.onStop();
		tdStop();

	}
    
    
    /**
	 * 
	 * stop线程
	 */
	protected void tdStop() {

		// Clearing the flag ends the loop after the thread wakes from its current sleep; dropping
		// the reference lets the next onResume start a new thread.
		tdHM.setFlag(false);
		if (tdHM != null)
			tdHM = null;
	}

    /**
     * 设置可不可以提交
     */
    private void setSignable() {
        if(isBtnChecked){
            // Each of the three fields needs at least 6 characters: a 5-character confirmation
            // keeps the button disabled and a 6th character enables it.
            if (mEditUser.getText().toString().length() > 5 && mEditPsw.getText().toString().length() > 5
                    && mEditPswVal.getText().toString().length() > 5) {
                mBtnSignUp.setEnabled(true);
            } else {
                mBtnSignUp.setEnabled(false);
            }
        }else{
            mBtnSignUp.setEnabled(false);
        }
    }

    private void signup() {
        userName = mEditUser.getText().toString();
        pwd = mEditPsw.getText().toString();
        String pwdVal = mEditPswVal.getText().toString();
        String yzm=edit_yzm.getText().toString();
        String tuijian=edit_tuijian.getText().toString();

        // A mismatch clears only the confirmation field and marks it with an error; nothing is
        // sent.
        if (!pwd.equals(pwdVal)) {
            mEditPswVal.setText("");
            mEditPswVal.setError("两次输入的密码不一致");
        } else {
        	
        	 // Only the MD5 of the password goes to the server; the plain pwd is kept for the
        	 // result returned on success.
        	 String pwdMD5 = new MD5().getMD5ofStr(pwd);
        	 
        	 dialogNew.show();
        	 WebThreadRegister webThread = new WebThreadRegister(userName, yzm , pwdMD5,tuijian,
 					this, handler);
 			Thread thread = new Thread(webThread);
 			thread.start();
        }
    }
    
    private void getYzm() {
        userName = mEditUser.getText().toString();
        // The format check is local; a valid number goes to the registration check first, not
        // straight to a code request.
        if(!CheckPhoneNumber.isMobileNO(userName)){
			ToastTools.showShort(this,"手机号格式不正确");
		}else{
			dialogNew.show();
	        	 WebThreadCheckPhoneisRegistered webThread = new WebThreadCheckPhoneisRegistered(userName,
	 					this, handler);
	 			Thread thread = new Thread(webThread);
	 			thread.start();
		}
        }

    Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			// Every message handled here must carry a "json" string, including the what 0 ticks'
			// codes sent by the web threads.
			String  json = msg.getData().getString("json").toString();
			switch (msg.what) {
			case 3:
				// Each case closes the dialog only when the reply is non-empty.
				if(!json.equals("")&&json!=""){
//					{"status":"true"} 
//					{"status":"false"}
					StateBean  stateBean = JsonPluginsUtil.jsonToBean(json, StateBean.class);
					// A "false" status means the number is already taken, so no code is requested.
					if(stateBean.getStatus().equals("false")){

						Toast.makeText(SignUpActivity.this, "您的手机号码已经被注册。", Toast.LENGTH_LONG).show();
					}
					else 
					{
						// The countdown starts before the code request answers, so the button
						// locks for 60 seconds even if that request fails.
						CheckOutTime = 60;
			        	 WebThreadGetYzm webThread = new WebThreadGetYzm(userName,
			 					SignUpActivity.this, handler);
			 			Thread thread = new Thread(webThread);
			 			thread.start();
					}
					dialogNew.dismiss();
				}
				break;
			case 0:
				if(!json.equals("")&&json!=""){
					StateBean  stateBean = JsonPluginsUtil.jsonToBean(json, StateBean.class);
					if(stateBean.getStatus().equals("false")){
						edit_yzm.setError("验证码获取失败");
					}
					else 
					{
						
						Toast toast= Toast.makeText(getApplicationContext(), "发送成功，请输入验证码", Toast.LENGTH_SHORT);
						toast.show();
					
					}
					dialogNew.dismiss();
				}
				break;
			// The success field separates outcomes: "false", "repeatTel", "timeout" and
			// "errorCode" show an error and keep the screen open; any other value counts as
			// success.
			case 1:
				if(!json.equals("")&&json!=""){
					SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
					if(stateBean.getSuccess().equals("false")){
						
						Toast.makeText(SignUpActivity.this, "注册失败，请重新尝试", Toast.LENGTH_LONG).show();
					}
					else if(stateBean.getSuccess().equals("repeatTel"))
					{

						Toast.makeText(SignUpActivity.this, "此手机号已经是注册用户", Toast.LENGTH_LONG).show();
					}
					else if(stateBean.getSuccess().equals("timeout"))
					{
						Toast.makeText(SignUpActivity.this, "验证码超时，请重新填写", Toast.LENGTH_LONG).show();
						
					}
					else if(stateBean.getSuccess().equals("errorCode"))
					{
						Toast.makeText(SignUpActivity.this, "验证码错误，请重新填写", Toast.LENGTH_LONG).show();
					}
					else 
					{
						Toast.makeText(SignUpActivity.this, "注册成功， 请登录", Toast.LENGTH_LONG).show();
					
					// The caller receives the phone number and the plain password under result
					// code 1.
					Intent intent = new Intent(SignUpActivity.this,LoginActivity.class);
					intent.putExtra("username", userName);
					intent.putExtra("password", pwd);
					setResult(1,intent);
					finish();
					}
					dialogNew.dismiss();
				}
				break;
			default:
				// Any code without its own case only closes the progress dialog.
				dialogNew.dismiss();
				break;
			}

		};
	};
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.btn_yanzhengma:
            getYzm();
            break;
        case R.id.btn_sign_up:
            signup();
            break;
        case R.id.tv_xieyi:
        	Intent intent = new Intent(SignUpActivity.this, XieYiActivity.class);
        	startActivity(intent);
        	break;
        default:
            break;
        }
    }

    /**
     * Countdown thread for the code button. It runs until setFlag(false) and ticks about once a
     * second.
     */
    class TdHM extends Thread {
		private volatile boolean flag = false;

		public void setFlag(boolean value) {
			this.flag = value;
		}

		@Override
		public void run() {
			while (flag) {
				if (CheckOutTime > 0) {
					// Each tick lowers the count by one, so 60 reaches 0 after about a minute; a
					// count already at 0 is left alone.
					CheckOutTime = CheckOutTime - 1;
					if (CheckOutTime <= 0)
						CheckOutTime = 0;
				}

				// A message goes out on every tick, even at 0, so mHandler keeps the button
				// matching the current count.
				mHandler.sendEmptyMessage(0);

				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
