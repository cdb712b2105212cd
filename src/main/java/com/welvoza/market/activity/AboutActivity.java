/*
 * Shows an image loaded from an address passed in the launching intent, and lets the user go back
 * or share a webpage link to a WeChat chat. The WeChat API object is created and registered in
 * onCreate, before any click can use it. The shared link carries the second intent extra as its
 * recommend code.
 */
package com.welvoza.market.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.sysadex.adapter.ImageLoader;

import net.sourceforge.simcpux.Util;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	String QRCode = "";
	private ImageLoader  imageloader;
	private ImageView img_QRCode;
	String QRCodeString = "";
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		setContentView(R.layout.activity_about);
		Intent intent  =getIntent();
		 // Image address handed to the image loader at the end of onCreate; QRCodeString is the
		 // code appended to the shared link.
		 QRCode = intent.getStringExtra("QRCode");
		imageloader = ImageLoader.getInstance(this);
		QRCodeString = intent.getStringExtra("QRCodeString");
		img_QRCode = (ImageView) findViewById(R.id.img_QRCode);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		imageloader.addTask(QRCode, img_QRCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_share:
			WXWebpageObject webpage = new WXWebpageObject();
			String  urlString = "http://www.market.example/app/user/registerPage?recommendCode=" +   QRCodeString;
			webpage.webpageUrl = urlString;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "全城商家通用打折卡";
			msg.description = "您的好友给你一个购物省钱，分享赚钱的好办法";
			Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher);
			// The launcher icon is encoded as the message thumbnail.
			msg.thumbData = Util.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Sends the message to a chat conversation rather than to the timeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			// The returned flag only reports whether the request was handed over, and it is just
			// logged.
			boolean result = api.sendReq(req);
			Logger.d(result);
			break;
		}
	}
	/**
	 * Appends the current millisecond count to the type, so buildTransaction("webpage") gives
	 * webpage followed by that number; a null type yields only the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
