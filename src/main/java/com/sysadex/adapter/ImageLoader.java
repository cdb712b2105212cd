/*
 * A lazily created singleton that keeps one context and forwards each display request to UILUtils.
 */
package com.sysadex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lib.uil.UILUtils;

/**
 * The app's own image loader, handed on to Universal-Image-Loader (UILUtils): addTask shows the
 * picture at the url in the view.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final Context context;

	private ImageLoader(Context context) {
		// Keeping the application context rather than the passed one stops the static instance
		// from holding an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads asking at once still get one instance; the contexts passed
	 * by later calls are ignored.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void addTask(String url, ImageView view) {
		UILUtils.displayImage(context, url, view);
	}
}
