/*
 * Opens kablooey.db through SQLiteOpenHelper, which runs onCreate to build the stats table of
 * category and number rows on first open, and onUpgrade when DATABASE_VERSION rises.
 */
package com.dalvezo.kaBlooey;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KaBlooeySQLHelper extends SQLiteOpenHelper {
	private static final String TAG = "kaBlooey";
	private static final String DATABASE_NAME = "kablooey.db";
	/**
	 * Raising this makes onUpgrade drop and rebuild stats, erasing every stored row.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table stats (_id integer primary key autoincrement, category text not null, number integer not null);";

	public KaBlooeySQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data.");
		db.execSQL("DROP TABLE IF EXISTS stats");
		onCreate(db);
	}
}
