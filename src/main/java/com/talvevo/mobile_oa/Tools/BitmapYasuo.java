/*
 * Shrinks a picture before upload in two stages. getBitmapFormUri reads only the image bounds,
 * picks a sample size and decodes a reduced copy. cQuality then re-encodes that copy through
 * Utils.bitmap2Bytes and decodes the bytes again. Each stage returns null when decoding fails.
 */
package com.talvevo.mobile_oa.Tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welvoza.market.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture compression ("yasuo") before upload.
 */
public class BitmapYasuo {

	/**
	 * Re-encodes the picture as JPEG, lowering the quality in steps of 10 until it is at most
	 * 100 KB (or the quality is 10), and decodes that back. null if it can't be decoded.
	 */
	public static Bitmap cQuality(Bitmap image) {
		byte[] data = Utils.bitmap2Bytes(image, 100);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Reads the picture behind a content or file uri, sampled down so that it is about 800 x 480
	 * or a little larger, then compresses it with cQuality. null if the data is not a picture.
	 */
	public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
		// The uri is opened twice because the stream used to read the bounds cannot be rewound for
		// the real decode.
		InputStream in = ac.getContentResolver().openInputStream(uri);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
		// allocating any pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, bounds);
		in.close();
		// Non-positive sizes mean the data could not be read as an image.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		// Long side against 800, short side against 480: 2400 x 1600 gives a sample size of 3.
		int longSide = Math.max(bounds.outWidth, bounds.outHeight);
		int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Integer division floors each ratio, and max(1,…) keeps small images at full size: 1000 x
		// 600 gives 1. The decoder rounds other values down to a power of two, so a 3 decodes at
		// half size.
		opts.inSampleSize = Math.max(1, Math.max(longSide / 800, shortSide / 480));
		in = ac.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		if (bitmap == null) {
			return null;
		}
		return cQuality(bitmap);
	}
}
