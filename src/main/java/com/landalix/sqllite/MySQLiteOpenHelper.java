/*
 * Opens the local database file "sqlTest.db" at schema version 2 and defines its tables. The
 * framework calls onCreate when the file is first made and onUpgrade when the stored version is
 * lower; the other create methods run only when a caller invokes them with an open database. Every
 * statement uses CREATE TABLE IF NOT EXISTS except the upgrade path, so repeated calls leave
 * existing tables and rows intact.
 */
package com.landalix.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper{
	public static String TABLE = "table1";
	public static String TABLE2 = "table2";
	
	public MySQLiteOpenHelper(Context context) {
		// Raising the last argument above the stored version makes the framework run onUpgrade on
		// next open.
		super(context, "sqlTest.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates table1 with 26 text columns A to Z, the layout that SqlService reads by position
		// 0 to 25 and writes in that order.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE+"(A varchar(150),B varchar(150),C varchar(150),D varchar(150),E varchar(150),F varchar(150),G varchar(150),H varchar(150),I varchar(150),J varchar(150),K varchar(150),L varchar(150),M varchar(150),N varchar(150),O varchar(150),P varchar(150),Q varchar(150),R varchar(150),S varchar(150),T varchar(150),U varchar(150),V varchar(150),W varchar(150),X varchar(150),Y varchar(150),Z varchar(150))");
	}
	
	/**
	 * Overload with the table names as arguments; the framework never calls it, so both tables
	 * exist only after an explicit call.
	 */
	public void onCreate(SQLiteDatabase db,String TABLE,String TABLE2) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE+"(m_publicer varchar(20),m_nickname varchar(10),m_userpic varchar(50),freight varchar(10),by_mail varchar(10),addressname varchar(50),addressphone varchar(15),by_mail_address varchar(30),free_integration varchar(5),addressid varchar(5))");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE2+"(m_cart_id varchar(20),m_book_id varchar(20),m_count varchar(50),m_new varchar(5),m_author varchar(15),m_pic varchar(50),m_name varchar(15),m_price_end varchar(5),m_intege varchar(5),m_publicer varchar(15),status varchar(5),m_address varchar(50),m_public_id varchar(15),m_stock varchar(5))");
	}
	public void CreateBookBD(SQLiteDatabase db,String TABLE) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE+"(m_isbn varchar(20),m_id varchar(20),m_pic varchar(50),m_price varchar(10),m_name varchar(10),m_author varchar(20),m_press varchar(15),m_number varchar(10))");
	}
	public void CreatePersonal(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS personal(m_nickname varchar(20),m_pic varchar(50),m_account varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version-1 database is migrated; other old versions fall through with no change.
		if (oldVersion == 1) {
			// Renaming first frees the name so the new cartitem can be created while the old rows
			// stay readable for the copy.
			db.execSQL("ALTER TABLE cartitem RENAME TO cartitem_temp");
			db.execSQL("CREATE TABLE cartitem(m_cart_id varchar(20),m_book_id varchar(20),m_count varchar(50),m_new varchar(5),m_author varchar(15),m_pic varchar(50),m_name varchar(15),m_price_end varchar(5),m_intege varchar(5),m_publicer varchar(15),status varchar(5),m_address varchar(50),m_public_id varchar(15),m_stock varchar(5))");
			// Copies every old row and fills the three new columns m_address, m_public_id and
			// m_stock with the same fixed literals for every row; the temp table is dropped only
			// after this copy.
			db.execSQL("insert into cartitem(m_cart_id,m_book_id,m_count,m_new,m_author,m_pic,m_name,m_price_end,m_intege,m_publicer,status,m_address,m_public_id,m_stock)"+
					"select m_cart_id,m_book_id,m_count,m_new,m_author,m_pic,m_name,m_price_end,m_intege,m_publicer,status, "+"\"广州\",\"0\",\"1\" from cartitem_temp");
			db.execSQL("DROP TABLE cartitem_temp");
		}
	}
	
}
