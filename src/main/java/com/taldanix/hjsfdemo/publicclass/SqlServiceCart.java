/*
 * Keeps a local shopping cart in SQLite across four tables: user profiles (personal), cart groups
 * keyed by publisher (cart), line items (cartitem) and registered books (book). Each method builds
 * its own MySQLiteOpenHelper from the stored Context, runs one statement or one full scan, and
 * keeps no connection or cursor in a field between calls. Readers rebuild entities from cursor
 * rows. checkList and checkListChoose call the cartitem readers once per cart row, linking items
 * to groups by comparing m_publicer in Java rather than in SQL. Every value is stored as text, and
 * the string "1" in status and free_integration is what the filtered readers and the points total
 * look for.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalix.display.PublicNewEntity;
import com.landalix.sqllite.MySQLiteOpenHelper;
import com.taldanix.hjsfdemo.entity.BookEntity;
import com.taldanix.hjsfdemo.entity.PersonalEntity;
import com.taldanix.hjsfdemo.entity.RegistrationBookEntity;
import com.taldanix.hjsfdemo.entity.ShoppingCartEntity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 存储购物车信息
 */
public class SqlServiceCart {
	/**
	 * This is the only state in the class. Every method creates a fresh helper from it, so the
	 * Context must stay usable for as long as callers invoke these methods.
	 */
	private Context context;
	public  SqlServiceCart(Context context) {
		super();
		this.context = context;
	}
	//存储用户信息
	public void savePersonal(PersonalEntity personal) {
		MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Every value passes through String.valueOf, so a getter that returns null is stored as
		// the text "null" rather than SQL NULL. checkPersonal reads select * by position 0, 1, 2
		// as nickname, pic, account, so the table's declared column order must match this list.
		String sql = "insert into personal (m_nickname,m_pic,m_account" +
				") values(?,?,?)";
		// 执行SQL
			db.execSQL(sql, new Object[]{String.valueOf(personal.getM_nickname()),
					String.valueOf(personal.getM_pic()),
					String.valueOf(personal.getM_account())});
		db.close();
	}
	//存储购物车信息
	public void saveCart(ShoppingCartEntity shoppingcart) {
		MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Nothing checks for an existing row with this publisher. Saving the same m_publicer twice
		// adds a second row. The updates keyed on m_publicer then change both rows, and checkList
		// returns two groups that carry the same item list.
		String sql = "insert into cart (m_publicer,m_nickname,m_userpic,freight,by_mail" +
				",addressname,addressphone,by_mail_address,free_integration,addressid) values(?,?,?,?,?,?,?,?,?,?)";
		// 执行SQL
			db.execSQL(sql, new Object[]{String.valueOf(shoppingcart.getM_publicer()),
					String.valueOf(shoppingcart.getM_nickname()),
					String.valueOf(shoppingcart.getM_userpic()),
					String.valueOf(shoppingcart.getFreight()),
					String.valueOf(shoppingcart.getBy_mail()),
					String.valueOf(shoppingcart.getAddressname()),
					String.valueOf(shoppingcart.getAddressphone()),
					String.valueOf(shoppingcart.getBy_mail_address()),
					String.valueOf(shoppingcart.getFree_integration()),
					String.valueOf(shoppingcart.getAddressid())});
		db.close();
	}
	//存储购物车中图书信息
	public void saveCartitem(BookEntity book) {
		MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// m_publicer on each item is the only link to its cart group, and checkListItem matches on
		// it. An item saved with a publisher that has no cart row never shows under any group from
		// checkList. m_cart_id is the key later used by updatepbgroup, updatepbCount and delete1.
		String sql = "insert into cartitem (m_cart_id,m_book_id,m_count,m_new" +
				",m_author,m_pic,m_name,m_price_end,m_intege,m_publicer,status,m_address,m_public_id,m_stock) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// 执行SQL
		db.execSQL(sql, new Object[]{String.valueOf(book.getM_cart_id()),
				String.valueOf(book.getM_book_id()),
				String.valueOf(book.getM_count()),
				String.valueOf(book.getM_new()),
				String.valueOf(book.getM_author()),
				String.valueOf(book.getM_pic()),
				String.valueOf(book.getM_name()),
				String.valueOf(book.getM_price_end()),
				String.valueOf(book.getM_intege()),
				String.valueOf(book.getM_publicer()),
				String.valueOf(book.getStatus()),
				String.valueOf(book.getM_address()),
				String.valueOf(book.getM_public_id()),
				String.valueOf(book.getM_stock())});
		db.close();
	}
	//存储登记图书信息
	public void saveBook(RegistrationBookEntity registered) {
		MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// m_id is the key that updatepbBookNumber uses to change the stored count. All eight
		// values are written as text and read back by column name in the no-argument
		// checkListChoose.
		String sql = "insert into book (m_isbn,m_id,m_pic,m_price,m_name" +
				",m_author,m_press,m_number) values(?,?,?,?,?,?,?,?)";
		// 执行SQL
		db.execSQL(sql, new Object[]{String.valueOf(registered.getM_isbn()),
				String.valueOf(registered.getM_id()),
				String.valueOf(registered.getM_pic()),
				String.valueOf(registered.getM_price()),
				String.valueOf(registered.getM_name()),
				String.valueOf(registered.getM_author()),
				String.valueOf(registered.getM_press()),
				String.valueOf(registered.getM_number())});
		db.close();
	}
	// 按A列查询指定表，返回前26列
	public PublicNewEntity checkEntity(String TableName, String A){
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		// Only A is bound as a parameter; the table name is joined into the SQL text. The table
		// needs at least 26 columns, because indices 0 through 25 are all read from each row.
		Cursor cursor = db.rawQuery("select * from "+TableName+" where A=?", new String[]{A});
		PublicNewEntity ne = new PublicNewEntity();
		// Each matching row overwrites all 26 fields, so with several matches the last row the
		// cursor returns wins. With no match the caller still gets a new PublicNewEntity, never
		// null.
		while (cursor.moveToNext()) {
			ne.setA(cursor.getString(0));
			ne.setB(cursor.getString(1));
			ne.setC(cursor.getString(2));
			ne.setD(cursor.getString(3));
			ne.setE(cursor.getString(4));
			ne.setF(cursor.getString(5));
			ne.setG(cursor.getString(6));
			ne.setH(cursor.getString(7));
			ne.setI(cursor.getString(8));
			ne.setJ(cursor.getString(9));
			ne.setK(cursor.getString(10));
			ne.setL(cursor.getString(11));
			ne.setM(cursor.getString(12));
			ne.setN(cursor.getString(13));
			ne.setO(cursor.getString(14));
			ne.setP(cursor.getString(15));
			ne.setQ(cursor.getString(16));
			ne.setR(cursor.getString(17));
			ne.setS(cursor.getString(18));
			ne.setT(cursor.getString(19));
			ne.setU(cursor.getString(20));
			ne.setV(cursor.getString(21));
			ne.setW(cursor.getString(22));
			ne.setX(cursor.getString(23));
			ne.setY(cursor.getString(24));
			ne.setZ(cursor.getString(25));
		}
		cursor.close();
		db.close();
		return ne;
	}
	//更新用户个人信息表
	@SuppressWarnings("static-access")
	public  void updatepbPersonal(String m_account, String m_nickname, String m_pic) {
		// Only nickname and picture change. Every personal row with this m_account is updated, and
		// an unknown account simply updates zero rows without an error.
		ContentValues values = new ContentValues();
		values.put("m_nickname", m_nickname);
		values.put("m_pic", m_pic);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("personal", values, "m_account=?", new String[]{m_account});
		db.close();
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	//更新藏书数量表
	@SuppressWarnings("static-access")
	public  void updatepbBookNumber(String m_id, String m_number) {
		// The count is replaced as given and no arithmetic is done here, so the caller must
		// compute the new stock value itself. Every book row with this m_id gets the same value.
		ContentValues values = new ContentValues();
		values.put("m_number", m_number);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("book", values, "m_id=?", new String[]{m_id});
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	//更新每个订单组内每件图书的选中状态
	@SuppressWarnings("static-access")
	public  void updatepbgroup(String m_cart_id, String status) {
		// Sets the status of every cartitem row that shares this m_cart_id. The filtered readers
		// later keep rows whose status equals their argument exactly, so "1" and " 1" are
		// different values.
		ContentValues values = new ContentValues();
		values.put("status", status);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("cartitem", values, "m_cart_id=?", new String[]{m_cart_id});
		db.close();
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	//更新每个订单的邮寄方式
	@SuppressWarnings("static-access")
	public  void updatepbTheWay(String m_publicer, String by_mail) {
		// Changes only by_mail, for every cart row whose m_publicer matches, including duplicate
		// rows for the same publisher.
		ContentValues values = new ContentValues();
		values.put("by_mail", by_mail);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("cart", values, "m_publicer=?", new String[]{m_publicer});
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	//更新每个订单的积分选中状态
	@SuppressWarnings("static-access")
	public  void updatepbIntegral(String m_publicer, String free_integration) {
		// The value written here is what checkIntegral returns for this publisher.
		// checkIntegralall counts it only when it is exactly "1".
		ContentValues values = new ContentValues();
		values.put("free_integration", free_integration);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("cart", values, "m_publicer=?", new String[]{m_publicer});
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
    //更新每个订单的地址信息
	@SuppressWarnings("static-access")
	public  void updatepbAddress(String freight, String m_publicer, String addressname,String addressphone,String by_mail_address,String addressid) {
		// The first argument is freight, not the key; m_publicer, passed second, selects the rows.
		// All five delivery fields are replaced in one update, so a null argument clears its
		// column instead of leaving the old value.
		ContentValues values1 = new ContentValues();
		values1.put("freight", freight);
		values1.put("addressname", addressname);
		values1.put("addressphone", addressphone);
		values1.put("by_mail_address", by_mail_address);
		values1.put("addressid", addressid);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("cart", values1, "m_publicer=?", new String[]{m_publicer});
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	//更新每个订单的图书数量
	@SuppressWarnings("static-access")
	public  void updatepbCount(String m_cart_id, String m_count) {
		// Quantity is keyed by m_cart_id, the same key used by updatepbgroup and delete1, so every
		// row sharing that id gets this count.
		ContentValues values = new ContentValues();
		values.put("m_count", m_count);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("cartitem", values, "m_cart_id=?", new String[]{m_cart_id});
		db.close();
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	//更新每个订单内图书的选中状态
	@SuppressWarnings("static-access")
	public  void updatepbSelectall(String status) {
		// With a null where clause every cartitem row is set to this status, across all carts and
		// publishers, which suits a select-all toggle.
		ContentValues values = new ContentValues();
		values.put("status", status);
		
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.update("cartitem", values, null, null);
		/**
		 * 参数1：表名
		 * 参数2：更新的数据   k是字段，v是字段值   contentvalue
		 * 参数3：条件
		 * 参数4：条件的值
		 */
	}
	
	// select * from personal  返回个人信息
	@SuppressWarnings("static-access")
	public PersonalEntity checkPersonal(String m_account){
		// Reads columns by position, so it relies on personal being ordered nickname, pic,
		// account. The last matching row wins. With no match it returns an empty entity rather
		// than null, so callers must inspect its fields to detect a missing account.
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
         Cursor cursor = db.rawQuery("select * from personal where m_account=?", new String[]{m_account});
		 PersonalEntity groupsEntity = new  PersonalEntity();
		while (cursor.moveToNext()) {
			groupsEntity.setM_nickname(cursor.getString(0));
			groupsEntity.setM_pic(cursor.getString(1));
			groupsEntity.setM_account(cursor.getString(2));
		}
		cursor.close();
		db.close();
		return groupsEntity;
	}
	// select * from cart  返回订单信息
	@SuppressWarnings("static-access")
	public List<ShoppingCartEntity> checkList(String TableName){
 		// Returns one group per row of TableName, in cursor order. TableName must hold all ten
 		// cart columns, because getColumnIndex gives -1 for a missing name and the read at that
 		// index then fails.
 		List<ShoppingCartEntity> list = new ArrayList<ShoppingCartEntity>();
 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from "+TableName;
		Cursor cursor =db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			ShoppingCartEntity shoppingcart = new ShoppingCartEntity();
			String m_publicer=cursor.getString(cursor.getColumnIndex("m_publicer"));
			String m_nickname=cursor.getString(cursor.getColumnIndex("m_nickname"));
			String m_userpic=cursor.getString(cursor.getColumnIndex("m_userpic"));
			String freight=cursor.getString(cursor.getColumnIndex("freight"));
			String addressname=cursor.getString(cursor.getColumnIndex("addressname"));
			String addressphone=cursor.getString(cursor.getColumnIndex("addressphone"));
			String by_mail=cursor.getString(cursor.getColumnIndex("by_mail"));
			String by_mail_address=cursor.getString(cursor.getColumnIndex("by_mail_address"));
			String free_integration=cursor.getString(cursor.getColumnIndex("free_integration"));
			String addressid=cursor.getString(cursor.getColumnIndex("addressid"));
			//返回的图书列表值
			List<BookEntity> bList = checkListItem("cartitem", m_publicer);
			// bList, fetched just above, comes from checkListItem. That call opens another
			// connection and scans the whole cartitem table once per cart row, so N groups cost N
			// full scans. A group with no matching items gets an empty list, not null.
			shoppingcart.setM_publicer(m_publicer);
			shoppingcart.setM_nickname(m_nickname);
			shoppingcart.setM_userpic(m_userpic);
			shoppingcart.setFreight(freight);
			shoppingcart.setBy_mail(by_mail);
			shoppingcart.setAddressname(addressname);
			shoppingcart.setAddressphone(addressphone);
			shoppingcart.setBy_mail_address(by_mail_address);
			shoppingcart.setFree_integration(free_integration);
			shoppingcart.setAddressid(addressid);
			shoppingcart.setBookList(bList);
			list.add(shoppingcart);
		}
		cursor.close();
		db.close();
		
		return list;				
	}
	//select * from cart  返回选中的订单和对应图书
	@SuppressWarnings("static-access")
	public List<ShoppingCartEntity> checkListChoose(String TableName){
 		// Differs from checkList in two ways: items are limited to status "1", and a group left
 		// with no such items is dropped. free_integration is not read here, so the returned
 		// entities keep the entity's default for it.
 		List<ShoppingCartEntity> list = new ArrayList<ShoppingCartEntity>();
 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from "+TableName;
		Cursor cursor =db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			ShoppingCartEntity shoppingcart = new ShoppingCartEntity();
			String m_publicer=cursor.getString(cursor.getColumnIndex("m_publicer"));
			String m_nickname=cursor.getString(cursor.getColumnIndex("m_nickname"));
			String m_userpic=cursor.getString(cursor.getColumnIndex("m_userpic"));
			String freight=cursor.getString(cursor.getColumnIndex("freight"));
			String by_mail=cursor.getString(cursor.getColumnIndex("by_mail"));
			String addressname=cursor.getString(cursor.getColumnIndex("addressname"));
			String addressphone=cursor.getString(cursor.getColumnIndex("addressphone"));
			String by_mail_address=cursor.getString(cursor.getColumnIndex("by_mail_address"));
			String addressid=cursor.getString(cursor.getColumnIndex("addressid"));
			//返回的图书列表值
			List<BookEntity> bList = checkListItemStatus("cartitem", m_publicer,"1");
			shoppingcart.setM_publicer(m_publicer);
			shoppingcart.setM_nickname(m_nickname);
			shoppingcart.setM_userpic(m_userpic);
			shoppingcart.setFreight(freight);
			shoppingcart.setBy_mail(by_mail);
			shoppingcart.setAddressname(addressname);
			shoppingcart.setAddressphone(addressphone);
			shoppingcart.setBy_mail_address(by_mail_address);
			shoppingcart.setAddressid(addressid);
			shoppingcart.setBookList(bList);
			// For example, with groups A and B where only one item of A has status "1", the result
			// holds A with that single item, and B is dropped.
			if(bList.size()!=0){
				list.add(shoppingcart);
			}
		}
		cursor.close();
		db.close();
		
		return list;				
	}
	//select * from book  返回登记的图书
	@SuppressWarnings("static-access")
	public List<RegistrationBookEntity> checkListChoose(){
 		// This overload shares the name but ignores the cart entirely. It reads every row of book
 		// by column name into one RegistrationBookEntity each, in cursor order; an empty table
 		// gives an empty list.
 		List<RegistrationBookEntity> list = new ArrayList<RegistrationBookEntity>();
 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from book";
		Cursor cursor =db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			RegistrationBookEntity registered = new RegistrationBookEntity();
			String m_isbn=cursor.getString(cursor.getColumnIndex("m_isbn"));
			String m_id=cursor.getString(cursor.getColumnIndex("m_id"));
			String m_pic=cursor.getString(cursor.getColumnIndex("m_pic"));
			String m_price=cursor.getString(cursor.getColumnIndex("m_price"));
			String m_name=cursor.getString(cursor.getColumnIndex("m_name"));
			String m_author=cursor.getString(cursor.getColumnIndex("m_author"));
			String m_press=cursor.getString(cursor.getColumnIndex("m_press"));
			String m_number=cursor.getString(cursor.getColumnIndex("m_number"));
			registered.setM_isbn(m_isbn);
			registered.setM_id(m_id);
			registered.setM_pic(m_pic);
			registered.setM_price(m_price);
			registered.setM_name(m_name);
			registered.setM_author(m_author);
			registered.setM_press(m_press);
			registered.setM_number(m_number);
			list.add(registered);
		}
		cursor.close();
		db.close();
		
		return list;				
	}
	// select * from cartitem 返回指定发布者的图书
	@SuppressWarnings("static-access")
	public List<BookEntity> checkListItem(String TableName ,String m_publicer2){
 		// Reads every row of TableName and filters in Java instead of using a WHERE clause.
 		// m_publicer2 is the receiver of equals, so it must not be null once any row exists. A row
 		// whose m_publicer column is NULL simply fails the match.
 		List<BookEntity> list = new ArrayList<BookEntity>();
 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from "+TableName;
		Cursor cursor =db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			BookEntity book = new BookEntity();
			String m_cart_id=cursor.getString(cursor.getColumnIndex("m_cart_id"));
			String m_book_id=cursor.getString(cursor.getColumnIndex("m_book_id"));
			String m_count=cursor.getString(cursor.getColumnIndex("m_count"));
			String m_new=cursor.getString(cursor.getColumnIndex("m_new"));
			String m_author=cursor.getString(cursor.getColumnIndex("m_author"));
			String m_pic=cursor.getString(cursor.getColumnIndex("m_pic"));
			String m_name=cursor.getString(cursor.getColumnIndex("m_name"));
			String m_price_end=cursor.getString(cursor.getColumnIndex("m_price_end"));
			String m_intege=cursor.getString(cursor.getColumnIndex("m_intege"));
			String m_publicer=cursor.getString(cursor.getColumnIndex("m_publicer"));
			String status=cursor.getString(cursor.getColumnIndex("status"));
			String m_address=cursor.getString(cursor.getColumnIndex("m_address"));
			String m_public_id=cursor.getString(cursor.getColumnIndex("m_public_id"));
			String m_stock=cursor.getString(cursor.getColumnIndex("m_stock"));
			book.setM_cart_id(m_cart_id);
			book.setM_book_id(m_book_id);
			book.setM_count(m_count);
			book.setM_new(m_new);
			book.setM_author(m_author);
			book.setM_pic(m_pic);
			book.setM_name(m_name);
			book.setM_price_end(m_price_end);
			book.setM_intege(m_intege);
			book.setM_publicer(m_publicer);
			book.setStatus(status);
			book.setM_address(m_address);
			book.setM_public_id(m_public_id);
			book.setM_stock(m_stock);
			// Matching rows keep the cursor's order; all other publishers' items are discarded
			// after being fully built.
			if(m_publicer2.equals(m_publicer)){
				list.add(book);
			}
		}
		cursor.close();
		db.close();
		
		return list;				
	}

	// select * from cartitem 返回选中订单信息
		@SuppressWarnings("static-access")
		public List<BookEntity> checkListItemStatus(String TableName ,String m_publicer1,String status1){
	 		// Both tests compare exact strings. For example, publisher "P1" with status "1" keeps
	 		// only P1 rows whose status is "1", and drops P1 rows holding "0" as well as every
	 		// other publisher's rows.
	 		List<BookEntity> list = new ArrayList<BookEntity>();
	 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = "select * from "+TableName;
			// These locals only alias the arguments, and the same non-null requirement applies:
			// both are the receivers of equals below.
			String m_publicer2=m_publicer1;
			String status=status1;
			Cursor cursor =db.rawQuery(sql,null);
			while(cursor.moveToNext()){
				BookEntity book = new BookEntity();
				String m_cart_id=cursor.getString(cursor.getColumnIndex("m_cart_id"));
				String m_book_id=cursor.getString(cursor.getColumnIndex("m_book_id"));
				String m_count=cursor.getString(cursor.getColumnIndex("m_count"));
				String m_new=cursor.getString(cursor.getColumnIndex("m_new"));
				String m_author=cursor.getString(cursor.getColumnIndex("m_author"));
				String m_pic=cursor.getString(cursor.getColumnIndex("m_pic"));
				String m_name=cursor.getString(cursor.getColumnIndex("m_name"));
				String m_price_end=cursor.getString(cursor.getColumnIndex("m_price_end"));
				String m_intege=cursor.getString(cursor.getColumnIndex("m_intege"));
				String m_publicer=cursor.getString(cursor.getColumnIndex("m_publicer"));
				String status3=cursor.getString(cursor.getColumnIndex("status"));
				String m_address=cursor.getString(cursor.getColumnIndex("m_address"));
				String m_public_id=cursor.getString(cursor.getColumnIndex("m_public_id"));
				String m_stock=cursor.getString(cursor.getColumnIndex("m_stock"));
				book.setM_cart_id(m_cart_id);
				book.setM_book_id(m_book_id);
				book.setM_count(m_count);
				book.setM_new(m_new);
				book.setM_author(m_author);
				book.setM_pic(m_pic);
				book.setM_name(m_name);
				book.setM_price_end(m_price_end);
				book.setM_intege(m_intege);
				book.setM_publicer(m_publicer);
				book.setStatus(status3);
				book.setM_address(m_address);
				book.setM_public_id(m_public_id);
				book.setM_stock(m_stock);
				if(m_publicer2.equals(m_publicer)&&status.equals(status3)){
					list.add(book);
				}
			}
			cursor.close();
			db.close();
			
			return list;
					
					
		}
		// select * from cartitem 返回全部选中订单信息
				@SuppressWarnings("static-access")
				public List<BookEntity> checkListItemStatus(String TableName ,String status1){
			 		// This is the same scan without the publisher test. It returns every cartitem
			 		// row whose status equals status1 across all groups, for example the flat list
			 		// of all selected items.
			 		List<BookEntity> list = new ArrayList<BookEntity>();
			 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
					SQLiteDatabase db = helper.getReadableDatabase();
					String sql = "select * from "+TableName;
					String status=status1;
					Cursor cursor =db.rawQuery(sql,null);
					while(cursor.moveToNext()){
						BookEntity book = new BookEntity();
						String m_cart_id=cursor.getString(cursor.getColumnIndex("m_cart_id"));
						String m_book_id=cursor.getString(cursor.getColumnIndex("m_book_id"));
						String m_count=cursor.getString(cursor.getColumnIndex("m_count"));
						String m_new=cursor.getString(cursor.getColumnIndex("m_new"));
						String m_author=cursor.getString(cursor.getColumnIndex("m_author"));
						String m_pic=cursor.getString(cursor.getColumnIndex("m_pic"));
						String m_name=cursor.getString(cursor.getColumnIndex("m_name"));
						String m_price_end=cursor.getString(cursor.getColumnIndex("m_price_end"));
						String m_intege=cursor.getString(cursor.getColumnIndex("m_intege"));
						String m_publicer=cursor.getString(cursor.getColumnIndex("m_publicer"));
						String status3=cursor.getString(cursor.getColumnIndex("status"));
						String m_address=cursor.getString(cursor.getColumnIndex("m_address"));
						String m_public_id=cursor.getString(cursor.getColumnIndex("m_public_id"));
						String m_stock=cursor.getString(cursor.getColumnIndex("m_stock"));
						book.setM_cart_id(m_cart_id);
						book.setM_book_id(m_book_id);
						book.setM_count(m_count);
						book.setM_new(m_new);
						book.setM_author(m_author);
						book.setM_pic(m_pic);
						book.setM_name(m_name);
						book.setM_price_end(m_price_end);
						book.setM_intege(m_intege);
						book.setM_publicer(m_publicer);
						book.setStatus(status3);
						book.setM_address(m_address);
						book.setM_public_id(m_public_id);
						book.setM_stock(m_stock);
						if(status.equals(status3)){
							list.add(book);
						}
					}
					cursor.close();
					db.close();
					
					return list;
							
							
				}
	
		//select * from cart 返回指定订单的积分选中状态
		@SuppressWarnings("static-access")
		public  String checkIntegral(String TableName,String m_publicer){
	 		// Scans every row and returns "0" when no publisher matches. When several rows match,
	 		// the last one's free_integration wins, and that value is null if the stored column is
	 		// NULL.
	 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = "select * from "+TableName;
			Cursor cursor =db.rawQuery(sql,null);
			String a = "0";
			while(cursor.moveToNext()){
				String m_publicer2=cursor.getString(cursor.getColumnIndex("m_publicer"));//返回的值
				String free_integration1=cursor.getString(cursor.getColumnIndex("free_integration"));//返回的值
				if(m_publicer.equals(m_publicer2)){
					a = free_integration1;
				}
			}
			
			cursor.close();
			db.close();
			return a;
	   }
		
		//select * from cart 返回总的选中积分
		@SuppressWarnings("static-access")
		public  int checkIntegralall(String TableName){
	 		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = "select * from "+TableName;
			Cursor cursor =db.rawQuery(sql,null);
			// Only rows holding exactly "1" are parsed, and parseInt("1") is 1, so the sum equals
			// the number of such rows: rows "1", "0", "1" give 2. Any other value, null included,
			// is skipped, so parseInt never sees non-numeric text.
			int a=0;
			while(cursor.moveToNext()){
				String free_integration1=cursor.getString(cursor.getColumnIndex("free_integration"));//返回的值
				if("1".equals(free_integration1)){
					 int b=Integer.parseInt(free_integration1);
					 a=a+b;
				}
			}
			
			cursor.close();
			db.close();
			return a;
	   }
		
	/** 
	 * 删除指定发布者的数据
	 */
	 public void delete0(String TableName, String m_publicer) {
		// Removes every row in TableName with this m_publicer. cart and cartitem both store
		// m_publicer, so calling this for both removes a group together with its items. Clearing
		// only cart leaves items that checkList can no longer reach.
		MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase database = dbhelper.getReadableDatabase();
		String sql = "DELETE FROM "+TableName+" WHERE m_publicer = ?";
		database.execSQL(sql, new Object[]{String.valueOf(m_publicer)});
		database.close();
	 }  
	 /**
	  * Removes all personal rows for this account; afterwards checkPersonal returns an empty
	  * entity for it.
	  */
	 public void delete00(String m_account) {
			MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
			SQLiteDatabase database = dbhelper.getReadableDatabase();
			String sql = "DELETE FROM personal WHERE m_account = ?";
			database.execSQL(sql, new Object[]{String.valueOf(m_account)});
		 }
	 
	 /**
	  * Removes every row in TableName with this m_cart_id, for example one line item from
	  * cartitem, together with any duplicates that share the id.
	  */
	 public void delete1(String TableName, String m_cart_id) {
			MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
			SQLiteDatabase database = dbhelper.getReadableDatabase();
			String sql = "DELETE FROM "+TableName+" WHERE m_cart_id = ?";
			database.execSQL(sql, new Object[]{String.valueOf(m_cart_id)});
		 }  
	 
	//删除所有数据 
    public void clear(String TableName){
    	// Opens the database through getWritableDatabase. The delete with a null where clause
    	// removes every row while keeping the table and its columns.
    	MySQLiteOpenHelper dbhelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.delete(TableName, null, null);
		db.close();
	 }
}
