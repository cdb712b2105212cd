package com.sysadex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own image loader: addTask downloads the picture on a worker thread and shows it
 * in the view, keeping recent pictures in memory. The view is tagged with its url, so a
 * recycled row only shows the picture asked for last.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(64);
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler main = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void addTask(final String url, final ImageView view) {
		if (TextUtils.isEmpty(url) || view == null) {
			return;
		}
		view.setTag(url);
		Bitmap cached = memory.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				memory.put(url, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
