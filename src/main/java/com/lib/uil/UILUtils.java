/*
 * Wraps Universal-Image-Loader's singleton display call with one shared option set.
 */
package com.lib.uil;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture from a url through Universal-Image-Loader (set up in MyApp), cached in memory
 * and on disk. An empty url leaves the view empty.
 */
public class UILUtils {

	/**
	 * Built once and reused by every call; with both caches on, a url already shown is served
	 * again without a new download.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void displayImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
