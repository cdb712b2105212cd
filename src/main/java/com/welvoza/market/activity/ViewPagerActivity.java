package com.welvoza.market.activity;

import com.welvoza.market.base.BaseActivity;

public class ViewPagerActivity extends BaseActivity {
}
