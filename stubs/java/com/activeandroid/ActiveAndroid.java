/* Stand-in for ActiveAndroid (not served). The app declares no ActiveAndroid model, so
   initialising only opens the library's database file. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
	private static SQLiteDatabase database;

	public static synchronized void initialize(Context context) {
		if (database == null) {
			database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
		}
	}
}
