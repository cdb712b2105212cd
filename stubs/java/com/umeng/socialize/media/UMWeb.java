/* Stand-in for Umeng share (not served; a share service): a web link to share, which the
   stand-in share does not send anywhere. */
package com.umeng.socialize.media;

public class UMWeb {

	public UMWeb(String url) {
	}

	public void setTitle(String title) {
	}

	public void setThumb(UMImage thumb) {
	}

	public void setDescription(String description) {
	}
}
