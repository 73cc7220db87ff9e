/*
 * Lazily opens one process-wide FinalDb at schema version 1, with an upgrade listener that does
 * nothing. It is opened on the application context, so no activity is held. Later calls return the
 * same instance and ignore their context.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dravelia.seller.finaltool.dp.FinalDb;

public class DPDatabase {
	
	private static final String dbName = "dongpiseller.db";
	private static final int FirstViersion = 1;
	
	private static boolean isDebug = true;
	
	private static FinalDb finalDb = null;
	
	public static FinalDb getInstance(Context context) {
		if (finalDb == null) {
			finalDb = FinalDb.create(context.getApplicationContext(), dbName, isDebug, FirstViersion, new FinalDb.DbUpdateListener() {

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			});
		}
		return finalDb;
	}
}
