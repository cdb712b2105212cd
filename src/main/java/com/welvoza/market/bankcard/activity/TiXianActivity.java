package com.welvoza.market.bankcard.activity;

import com.welvoza.market.base.BaseActivity;

public class TiXianActivity extends BaseActivity {
}
