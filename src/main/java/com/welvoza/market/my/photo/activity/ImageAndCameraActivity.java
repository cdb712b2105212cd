package com.welvoza.market.my.photo.activity;

import com.welvoza.market.base.BaseActivity;

public class ImageAndCameraActivity extends BaseActivity {
}
