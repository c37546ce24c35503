/*
 * Reads and writes PublicNewEntity rows, whose fields A to Z map to the 26 text columns of the
 * table layout MySQLiteOpenHelper creates, plus one status update on a separate table. Each method
 * builds its own helper, opens the database, runs one statement or query and closes the database
 * before returning, so no connection is held between calls and no call order is needed. Table
 * names are joined into the SQL text, so they must be plain identifiers; only the values go
 * through ? parameters.
 */
package com.landalix.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalix.display.PublicNewEntity;

import java.util.ArrayList;
import java.util.List;

public class SqlService {
	/**
	 * Context used to build a new MySQLiteOpenHelper on every call.
	 */
	private Context context;
	
	public SqlService(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Inserts one row; the 26 bound values follow the column list A to Z in order, so reordering
	 * either side shifts every value into the wrong column.
	 */
	public void save(PublicNewEntity en,String TableName) {
		MySQLiteOpenHelper  MySQLiteOpenHelper1 =new  MySQLiteOpenHelper(context);
		SQLiteDatabase db=MySQLiteOpenHelper1.getReadableDatabase();
		String sql = "insert into "+TableName+" (A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, new Object[]{en.getA(),en.getB(),en.getC(),en.getD(),
				en.getE(),en.getF(),en.getG(),en.getH(),
				en.getI(),en.getJ(),en.getK(),en.getL(),
				en.getM(),en.getN(),en.getO(),en.getP(),
				en.getQ(),en.getR(),en.getS(),en.getT(),
				en.getU(),en.getV(),en.getW(),en.getX(),
				en.getY(),en.getZ()});
		db.close();
	}
	
	/**
	 * Returns a new entity even when nothing matches, with all fields left unset; when several
	 * rows share the same A, each overwrites the last, so the final row read wins.
	 */
	public PublicNewEntity checkEntity(String TableName,String A){
		MySQLiteOpenHelper  MySQLiteOpenHelper1 =new  MySQLiteOpenHelper(context);
		SQLiteDatabase db=MySQLiteOpenHelper1.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "+TableName+" where A=?", new String[]{A});
		PublicNewEntity en=new PublicNewEntity();
		while(cursor.moveToNext()){
			// Columns are read by position, which holds only for tables created with A to Z as
			// their first 26 columns in that order.
			en.setA(cursor.getString(0));
			en.setB(cursor.getString(1));
			en.setC(cursor.getString(2));
			en.setD(cursor.getString(3));
			en.setE(cursor.getString(4));
			en.setF(cursor.getString(5));
			en.setG(cursor.getString(6));
			en.setH(cursor.getString(7));
			en.setI(cursor.getString(8));
			en.setJ(cursor.getString(9));
			en.setK(cursor.getString(10));
			en.setL(cursor.getString(11));
			en.setM(cursor.getString(12));
			en.setN(cursor.getString(13));
			en.setO(cursor.getString(14));
			en.setP(cursor.getString(15));
			en.setQ(cursor.getString(16));
			en.setR(cursor.getString(17));
			en.setS(cursor.getString(18));
			en.setT(cursor.getString(19));
			en.setU(cursor.getString(20));
			en.setV(cursor.getString(21));
			en.setW(cursor.getString(22));
			en.setX(cursor.getString(23));
			en.setY(cursor.getString(24));
			en.setZ(cursor.getString(25));
		}
		cursor.close();
		db.close();
		return en;
	}
	
	/**
	 * Sets status on every row of shieldgroup_form whose groupid matches; zero matching rows is
	 * not an error and changes nothing.
	 */
	public void updatepbgroup(String groupid,String status) {  
		        //使用ContentValues来对要添加的数据进行组装  
		        ContentValues values=new ContentValues();  
		        values.put("status", status);  
		        MySQLiteOpenHelper  MySQLiteOpenHelper1 =new  MySQLiteOpenHelper(context);
		        SQLiteDatabase db=MySQLiteOpenHelper1.getReadableDatabase();
		        //第一个参数：表名。   第二个参数：是ContentValues对象。   第三个是where子句。  第四个是：占位符的值。  
		        db.update("shieldgroup_form", values, "groupid=?",new String[]{groupid});   
		        db.close();
	}
	
	/**
	 * Returns one entity per row in cursor order, or an empty list for an empty table.
	 */
	public List<PublicNewEntity> checkList(String TableName){
		List<PublicNewEntity> list=new ArrayList<PublicNewEntity>();
		MySQLiteOpenHelper  MySQLiteOpenHelper1 = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = MySQLiteOpenHelper1.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TableName, null);
		while (cursor.moveToNext()) {
			PublicNewEntity en=new PublicNewEntity();
			// Looking columns up by name keeps this loop correct even if the column order differs,
			// but getColumnIndex returns -1 for a missing column.
			int index1=cursor.getColumnIndex("A");
			String A=cursor.getString(index1);  
			
			int index2=cursor.getColumnIndex("B");
    		String B=cursor.getString(index2);  
    		
			int index3=cursor.getColumnIndex("C");
    		String C=cursor.getString(index3);  
    		
			int index4=cursor.getColumnIndex("D");
    		String D=cursor.getString(index4);  
    		
			int index5=cursor.getColumnIndex("E");
    		String E=cursor.getString(index5);  
    		
			int index6=cursor.getColumnIndex("F");
    		String F=cursor.getString(index6);  
    		
			int index7=cursor.getColumnIndex("G");
    		String G=cursor.getString(index7);  
    		
			int index8=cursor.getColumnIndex("H");
    		String H=cursor.getString(index8);  
    		
			int index9=cursor.getColumnIndex("I");
    		String I=cursor.getString(index9);  
    		
			int index10=cursor.getColumnIndex("J");
    		String J=cursor.getString(index10);  
    		
			int index11=cursor.getColumnIndex("K");
    		String K=cursor.getString(index11);  
    		
			int index12=cursor.getColumnIndex("L");
    		String L=cursor.getString(index12);  
    		
			int index13=cursor.getColumnIndex("M");
    		String M=cursor.getString(index13);  
    		
			int index14=cursor.getColumnIndex("N");
    		String N=cursor.getString(index14);  
    		
			int index15=cursor.getColumnIndex("O");
    		String O=cursor.getString(index15);  
    		
			int index16=cursor.getColumnIndex("P");
    		String P=cursor.getString(index16);  
    		
			int index17=cursor.getColumnIndex("Q");
    		String Q=cursor.getString(index17);  
    		
			int index18=cursor.getColumnIndex("R");
    		String R=cursor.getString(index18);  
    		
			int index19=cursor.getColumnIndex("S");
    		String S=cursor.getString(index19);  
    		
			int index20=cursor.getColumnIndex("T");
    		String T=cursor.getString(index20);  
    		
			int index21=cursor.getColumnIndex("U");
    		String U=cursor.getString(index21);  
    		
			int index22=cursor.getColumnIndex("V");
    		String V=cursor.getString(index22);  
    		
			int index23=cursor.getColumnIndex("W");
    		String W=cursor.getString(index23);  
    		
			int index24=cursor.getColumnIndex("X");
    		String X=cursor.getString(index24);  
    		
			int index25=cursor.getColumnIndex("Y");
    		String Y=cursor.getString(index25);  
    		
			int index26=cursor.getColumnIndex("Z");
    		String Z=cursor.getString(index26);  
    		
    		en.setA(A);
			en.setB(B);
			en.setC(C);
			en.setD(D);
			en.setE(E);
			en.setF(F);
			en.setG(G);
			en.setH(H);
			en.setI(I);
			en.setJ(J);
			en.setK(K);
			en.setL(L);
			en.setM(M);
			en.setN(N);
			en.setO(O);
			en.setP(P);
			en.setQ(Q);
			en.setR(R);
			en.setS(S);
			en.setT(T);
			en.setU(U);
			en.setV(V);
			en.setW(W);
			en.setX(X);
			en.setY(Y);
			en.setZ(Z);
			list.add(en);
		}
		cursor.close();
		db.close();
		return list;
	}
 
	/**
	 * Deletes every row whose A equals the argument, not just the first.
	 */
	public void delete1(String TableName,String A){
		MySQLiteOpenHelper   MySQLiteOpenHelper1 =new   MySQLiteOpenHelper(context);
		SQLiteDatabase db=MySQLiteOpenHelper1.getReadableDatabase();
    	String sql1="DELETE FROM "+TableName+" WHERE A = ?";
    	db.execSQL(sql1, new Object[]{A});
    	db.close();
    }
	
	/**
	 * A null where clause makes delete remove all rows while keeping the table itself.
	 */
	public void clear(String TableName){
		MySQLiteOpenHelper  MySQLiteOpenHelper1 =new  MySQLiteOpenHelper(context);
		SQLiteDatabase db=MySQLiteOpenHelper1.getWritableDatabase();
		db.delete(TableName,null,null); 
		  db.close();
		 }
}
