/* Stand-in for RichText (not served): the settings of one rendering. */
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichTextConfig {

	public static class RichTextConfigBuild {
		private final String source;
		private boolean autoFix;
		private ImageHolder.ScaleType scaleType;

		RichTextConfigBuild(String source) {
			this.source = source;
		}

		public RichTextConfigBuild autoFix(boolean autoFix) {
			this.autoFix = autoFix;
			return this;
		}

		public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
			this.scaleType = scaleType;
			return this;
		}

		public RichText into(TextView textView) {
			textView.setText(Html.fromHtml(source));
			return new RichText();
		}
	}
}
