/* Stand-in for RichText (not served): one rendering; its picture settings have no pictures to act on. */
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichTextConfig {

	public static class RichTextConfigBuild {
		private final String source;

		RichTextConfigBuild(String source) {
			this.source = source;
		}

		public RichTextConfigBuild autoFix(boolean autoFix) {
			return this;
		}

		public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
			return this;
		}

		public RichText into(TextView textView) {
			textView.setText(Html.fromHtml(source));
			return new RichText();
		}
	}
}
