/* Stand-in for Umeng share (not served; a share service): an image to share, which the stand-in
   share does not send anywhere. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, byte[] data) {
	}
}
