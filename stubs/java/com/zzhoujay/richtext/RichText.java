/* Stand-in for RichText (not served): keeps the image cache folder and renders HTML into a
   TextView with android.text.Html. */
package com.zzhoujay.richtext;

import java.io.File;

public class RichText {
	static File cacheDir;

	public static void initCacheDir(File dir) {
		cacheDir = dir;
	}

	public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
		return new RichTextConfig.RichTextConfigBuild(source);
	}
}
