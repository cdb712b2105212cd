/* Stand-in for Umeng share (not served; a share service): an image to share, as bytes. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final byte[] data;

	public UMImage(Context context, byte[] data) {
		this.data = data;
	}
}
