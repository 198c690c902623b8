/*
 * Creates the "play" database and table at version 1, with default values on every event column; a
 * version change drops the table and builds it again.
 */
package com.pc.android.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayDbHelper extends SQLiteOpenHelper {

	public PlayDbHelper(Context context) {
		super(context, "play", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The DEFAULT 0 values are what PlayDao's "=0" guards and "+1" increments start from; st
		// is INTEGER so its "st>" comparison is numeric.
		db.execSQL("CREATE TABLE " + "play"
				+ " (" + "_id INTEGER primary key, "
				+ "vi" + " TEXT, "
				+ "ts" + " TEXT, "
				+ "u" + " TEXT DEFAULT 0," + 
					"n" + " TEXT DEFAULT 1, "
				+ "ppts" + " TEXT DEFAULT 0, "
				+ "prd" + " TEXT DEFAULT 0, "
				+ "bvr" + " TEXT DEFAULT 0, "
				+ "bvts" + " TEXT DEFAULT 0, "
				+ "qpts" + " TEXT DEFAULT 0, "
				+ "fpts" + " TEXT DEFAULT 0,  "
				+ "hlts" + " TEXT DEFAULT 0, "
				+ "hlf" + " TEXT DEFAULT 0, "
				+ "rf" + " TEXT DEFAULT 0, "
				+ "dsts" + " TEXT DEFAULT 0, "
				+ "dsf" + " TEXT DEFAULT 0, "
				+ "lt" + " TEXT DEFAULT 2,"
				+ "st"+" INTEGER DEFAULT 0"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored rows before recreating the table.
		db.execSQL("DROP TABLE IF EXISTS " + "play");
		onCreate(db);
	}
}
