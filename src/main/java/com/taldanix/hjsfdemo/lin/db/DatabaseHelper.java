/*
 * Opens search_records.db and creates its single records table the first time the database is
 * used.
 */
package com.taldanix.hjsfdemo.lin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史 (SearchActivity, FriendSearchActivity): table records(id, name).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String NAME = "search_records.db";
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table records(id integer primary key autoincrement, name text)");
	}

	/**
	 * The version is 1 and the upgrade does nothing, so raising VERSION would leave the existing
	 * table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
