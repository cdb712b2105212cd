package com.welvoza.market.activity;

import com.welvoza.market.base.BaseActivity;

public class XieYiActivity extends BaseActivity {
}
