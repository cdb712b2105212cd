/*
 * Turns a Bitmap into PNG bytes and can free its pixels afterwards.
 */
package net.sourceforge.simcpux;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/** The picture as PNG bytes; the bitmap is recycled afterwards when needRecycle is set. */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has written the pixels into the stream; from then on
			// the bitmap cannot be drawn or compressed again.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
