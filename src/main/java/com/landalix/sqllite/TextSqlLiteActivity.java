/*
 * Opens the test database, which lets the helper create or upgrade it, then calls onCreate again;
 * IF NOT EXISTS makes that second call harmless when table1 already exists.
 */
package com.landalix.sqllite;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class TextSqlLiteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 打开数据库并建表 */
		MySQLiteOpenHelper dbOpenHelper=new MySQLiteOpenHelper(getApplicationContext());
		SQLiteDatabase database=dbOpenHelper.getReadableDatabase();
		dbOpenHelper.onCreate(database);
		dbOpenHelper.close();
	}
}
