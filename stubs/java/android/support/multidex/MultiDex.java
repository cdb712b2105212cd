/* Stand-in for android.support.multidex (the served 1.0.3 throws under Robolectric). The host
   loads every class from one class path, so there is nothing to install. */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
	/**
	 * Does nothing, unlike the library, which on older Android versions adds the APK's secondary
	 * dex files to the class loader.
	 */
	public static void install(Context context) {
	}
}
