package com.welvoza.market.login.activity;

import com.welvoza.market.base.BaseActivity;

public class LoginActivity extends BaseActivity {
}
