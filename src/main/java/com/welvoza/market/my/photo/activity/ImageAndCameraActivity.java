/*
 * Offers two sources for one picture, the camera or the gallery, and returns it by broadcast
 * rather than as an activity result. A tap starts the camera with request code 1 or the picker
 * with code 2. onActivityResult then loads the chosen image through BitmapYasuo, writes it as a
 * JPEG into the app's private cache, broadcasts that path and closes. The camera's output file is
 * state shared by onCreate, onClick and onActivityResult.
 */
package com.welvoza.market.my.photo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.talvevo.mobile_oa.Tools.BitmapYasuo;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照 or 本地选取: the picture, compressed, is written to a file whose path goes out in the
 * "com.ys.ImageAndCameraActivity" broadcast as "photoPath".
 */
public class ImageAndCameraActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Where the camera writes the full picture. For request code 1 the result Intent's data is not
	 * used; the image is read back from this file.
	 */
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_and_camera);
		cameraFile = new File(getExternalCacheDir(), "camera.jpg");
		findViewById(R.id.tv_camera).setOnClickListener(this);
		findViewById(R.id.tv_album).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_camera:
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intentFromCapture, 1);
			break;
		case R.id.tv_album:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves this screen open, so the user can try the other
		// source.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			Bitmap bitmap = BitmapYasuo.getBitmapFormUri(this, requestCode == 1 ? Uri.fromFile(cameraFile) : data.getData());
			// The name is the same every time, so each pick overwrites the last one; a receiver
			// should read the file before another pick.
			File photo = new File(getCacheDir(), "photo.jpg");
			FileOutputStream out = new FileOutputStream(photo);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			sendBroadcast(new Intent("com.ys.ImageAndCameraActivity").putExtra("photoPath", photo.getAbsolutePath()));
			finish();
		} catch (Exception e) {
			// Any failure, such as a picture that can't be decoded, keeps the screen open instead
			// of finishing.
			Toast.makeText(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
		}
	}
}
