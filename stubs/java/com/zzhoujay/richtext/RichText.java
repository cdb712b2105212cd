/* Stand-in for RichText (not served): renders HTML into a TextView with android.text.Html,
   which draws no pictures, so there is no picture cache. */
package com.zzhoujay.richtext;

import java.io.File;

public class RichText {

	public static void initCacheDir(File dir) {
	}

	public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
		return new RichTextConfig.RichTextConfigBuild(source);
	}
}
