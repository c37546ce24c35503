/*
 * Parses login or profile JSON replies and writes each user field into shared preferences through
 * PublicSharedPreferences. It then records the user's nickname, picture and account as a
 * PersonalEntity row through SqlServiceCart. jxJson reads a reply with top-level session fields
 * plus a nested "user_info" object; jxJson2 reads a reply whose fields all sit in an "obj" object
 * and returns the user id. Both pass every value through judgeStr. Both need the Activity given to
 * the constructor, which is the context for the preference store and the database helper.
 */
package com.taldanix.hjsfdemo.entity;

import android.app.Activity;

import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.path.SpNameList;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataEntity {
	Activity activity;
	int i = 0;
	public UserDataEntity(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Values are saved one key at a time as parsing goes. A JSONException from a missing key
	 * leaves the keys before it saved, leaves the later ones as they were, and skips toChatWith.
	 * "m_account" is saved twice: first from the top level, then from user_info.
	 */
	public void jxJson(String json){
		PublicSharedPreferences mSharePre = new PublicSharedPreferences(activity);
		try {
			JSONObject obj = new JSONObject(json);
			mSharePre.saveData("m_account", judgeStr(obj.getString("m_account")));
			mSharePre.saveData(SpNameList.MYPSW, judgeStr(obj.getString("m_password")));
			mSharePre.saveData("m_device_class", judgeStr(obj.getString("m_device_class")));
			mSharePre.saveData("m_device_token", judgeStr(obj.getString("m_device_token")));
			mSharePre.saveData("code", judgeStr(obj.getString("code")));
			mSharePre.saveData("message", judgeStr(obj.getString("message")));
			mSharePre.saveData("m_token", judgeStr(obj.getString("m_token")));
			JSONObject obj2 = obj.getJSONObject("user_info");
			mSharePre.saveData("m_issued", judgeStr(obj2.getString("m_issued")));
			mSharePre.saveData("m_id", judgeStr(obj2.getString("m_id")));
			mSharePre.saveData("m_nickname", judgeStr(obj2.getString("m_nickname")));
			mSharePre.saveData("m_free", judgeStr(obj2.getString("m_free")));
			mSharePre.saveData("m_account", judgeStr(obj2.getString("m_account")));
			mSharePre.saveData("m_pic", judgeStr(obj2.getString("m_pic")));
			mSharePre.saveData("m_love_value", judgeStr(obj2.getString("m_love_value")));
			mSharePre.saveData("m_money", judgeStr(obj2.getString("m_money")));
			mSharePre.saveData("m_integ", judgeStr(obj2.getString("m_integ")));
			mSharePre.saveData("m_love_title", judgeStr(obj2.getString("m_love_title")));
			mSharePre.saveData("follow", judgeStr(obj2.getString("follow")));
			mSharePre.saveData("fans", judgeStr(obj2.getString("fans")));
			toChatWith(judgeStr(obj2.getString("m_nickname")), judgeStr(obj2.getString("m_pic")), judgeStr(obj2.getString("m_account")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the value of obj.m_id, or "" when that value is empty or the text "null". Returns
	 * null when a JSONException is thrown before the id is read.
	 */
	public String jxJson2(String json){
		String inform = null;
		PublicSharedPreferences mSharePre = new PublicSharedPreferences(activity);
		try {
			JSONObject obj01 = new JSONObject(json);
			JSONObject obj = obj01.getJSONObject("obj");
			mSharePre.saveData("m_token", judgeStr(obj.getString("m_token")));
			mSharePre.saveData("m_account", judgeStr(obj.getString("m_account")));
			mSharePre.saveData("m_id", judgeStr(obj.getString("m_id")));
			mSharePre.saveData(SpNameList.MYPSW, judgeStr(obj.getString("m_password")));
			mSharePre.saveData("m_nickname", judgeStr(obj.getString("m_nickname")));
			mSharePre.saveData("m_pic", judgeStr(obj.getString("m_pic")));
			mSharePre.saveData("m_love_value", judgeStr(obj.getString("m_love_value")));
			mSharePre.saveData("m_money", judgeStr(obj.getString("m_money")));
			mSharePre.saveData("m_integ", judgeStr(obj.getString("m_integ")));
			mSharePre.saveData("m_love_title", judgeStr(obj.getString("m_love_title")));
			mSharePre.saveData("m_free", judgeStr(obj.getString("m_free")));
			mSharePre.saveData("m_issued", judgeStr(obj.getString("m_issued")));
			mSharePre.saveData("follow", judgeStr(obj.getString("follow")));
			mSharePre.saveData("fans", judgeStr(obj.getString("fans")));
			inform = judgeStr(obj.getString("m_id"));
			toChatWith(judgeStr(obj.getString("m_nickname")), judgeStr(obj.getString("m_pic")), judgeStr(obj.getString("m_account")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inform;
	}
	/**
	 * An empty string and the literal text "null" are treated alike, because a JSON null read
	 * through getString comes back as the text "null". For example, "null" gives "" while "12"
	 * gives "12".
	 */
	public String judgeStr(String str){
		if(StringUtil.isNotEmpty(str)&&!("null".equals(str))){
			i++;
			return str;	
		}else{
			return "";
		}
	}
	/**
	 * delete00 runs on the account before savePersonal, so the new row is written only after any
	 * removal keyed by that account.
	 */
	private void toChatWith(String nickname, String pic, String account){
		SqlServiceCart mSqlServiceCart = new SqlServiceCart(activity);
		mSqlServiceCart.delete00(account);
		PersonalEntity add = new PersonalEntity();
		add.setM_nickname(nickname);
		add.setM_pic(pic);
		add.setM_account(account);
		mSqlServiceCart.savePersonal(add);
	}
}
