/*
 * Turns a Bitmap into Base64 text by compressing it to JPEG in memory.
 */
package com.talvevo.mobile_oa.Tools.cy;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapToBase64 {
	/**
	 * The picture as JPEG (quality 100), Base64-encoded for upload. null for a null picture or a
	 * failed encoding.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
			return null;
		}
		// Base64.DEFAULT inserts a line break every 76 characters, so the receiving side must
		// accept wrapped text.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
