package com.welvoza.market.baidumap;

import com.welvoza.market.base.BaseActivity;

public class RoutePlanDemo extends BaseActivity {
}
