/* Stand-in for RichText (not served): how an image is fitted into the text. */
package com.zzhoujay.richtext;

public class ImageHolder {

	public enum ScaleType {
		/**
		 * Only fit_auto of RichText's scale types is here.
		 */
		fit_auto
	}
}
