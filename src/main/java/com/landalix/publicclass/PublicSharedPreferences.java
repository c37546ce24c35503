/*
 * Wraps an activity's private "UserProfile" SharedPreferences with save, blanking and clearing
 * calls that each write synchronously through commit.
 */
package com.landalix.publicclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

//公共记录数据类

public class PublicSharedPreferences{
	
	//创建数据库SharedPreferences
	
	private String spName="UserProfile";//默认数据库名称
	
	private Activity activity;
	
	private SharedPreferences dataBase;//创建本地数据库对象
	
	public PublicSharedPreferences(Activity activity){
		this.activity = activity;
		dataBase=this.activity.getSharedPreferences(spName, Context.MODE_PRIVATE);//打开数据库
	}
	//保存数据
	public void saveData(String KEY,String DATA){
		dataBase.edit().putString(KEY, DATA).commit();//把用户数据保存本地
	}
	
	//保存数据
	public void saveIntData(String KEY,int DATA){
		dataBase.edit().putInt(KEY, DATA).commit();//把用户数据保存本地
	}
	
	//指定键值删除
	public void delKey(String KEY){
		// Stores an empty string rather than removing the key, so the key stays present
		// afterwards.
		dataBase.edit().putString(KEY, "").commit();
	}
	
	//删除本地数据库所有键值对
	public void clearData(){
		dataBase.edit().clear().commit();
	}
}
