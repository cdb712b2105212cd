package com.talvevo.mobile_oa.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import com.talvevo.mobile_oa.Tools.cy.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html.ImageGetter for img tags in a TextView. A picture is kept at
 * <external storage>/<package name>/<Common.md5(src)>.<text after the last dot of src>, the file
 * MyTagHandler reads back. A cached picture is returned at once, scaled to the screen width;
 * otherwise an empty drawable is returned, the picture is downloaded to that file on a worker
 * thread, and the TextView's text is set again so the picture shows.
 */
public class MyImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;

	public MyImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(final String source) {
		String[] ss = source.split("\\.");
		final String savePath = Environment.getExternalStorageDirectory().toString() + "/"
				+ context.getPackageName() + "/" + Common.md5(source) + "." + ss[ss.length - 1];
		final UrlDrawable drawable = new UrlDrawable();
		if (new File(savePath).exists()) {
			drawable.setPicture(savePath);
			return drawable;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (download(source, savePath)) {
					textView.post(new Runnable() {
						@Override
						public void run() {
							drawable.setPicture(savePath);
							textView.setText(textView.getText());
						}
					});
				}
			}
		}).start();
		return drawable;
	}

	private boolean download(String source, String savePath) {
		try {
			File file = new File(savePath);
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			new File(savePath).delete();
			return false;
		}
	}

	/**
	 * Draws the picture once it is set; empty (0 x 0) before.
	 */
	private class UrlDrawable extends Drawable {
		private Drawable picture;

		void setPicture(String path) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp == null) {
				return;
			}
			// Fitted to the screen width with the aspect ratio kept, as MyTagHandler does.
			int width = ScreenUtils.getScreenWidth(context);
			int height = bmp.getHeight() * width / bmp.getWidth();
			picture = new BitmapDrawable(context.getResources(), bmp);
			picture.setBounds(0, 0, width, height);
			setBounds(0, 0, width, height);
		}

		@Override
		public void draw(Canvas canvas) {
			if (picture != null) {
				picture.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
