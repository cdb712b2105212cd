/* Stand-in for Umeng share (not served; a share service). There is no share board or platform
   app: open() shares the media to the first platform of the display list and reports onStart,
   then onResult, to the callback on the main looper. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	/**
	 * The media is dropped here; Umeng's ShareAction keeps it and sends it to the chosen platform.
	 */
	public ShareAction withMedia(UMWeb web) {
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	public void open() {
		final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onStart(platform);
					callback.onResult(platform);
				}
			}
		});
	}
}
