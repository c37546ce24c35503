/*
 * Holds five profile strings and fills them from the "obj" object of a server reply, returning a
 * new instance rather than changing the receiver. No "code" field is checked. The fields are set
 * one at a time inside one try, so if the third key, m_hometown, is missing, sex and birthday are
 * kept and the last three stay null.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationEntity {

	private String m_sex;       //性别
	private String m_birthday;  //生日
	private String m_hometown;  //家乡
	private String m_live;      //现住
	private String m_hobby;    //爱好
	
	public PersonalInformationEntity(){
		super();
	}

	public String getM_sex() {
		return m_sex;
	}

	public void setM_sex(String m_sex) {
		this.m_sex = m_sex;
	}

	public String getM_birthday() {
		return m_birthday;
	}

	public void setM_birthday(String m_birthday) {
		this.m_birthday = m_birthday;
	}

	public String getM_hometown() {
		return m_hometown;
	}

	public void setM_hometown(String m_hometown) {
		this.m_hometown = m_hometown;
	}

	public String getM_live() {
		return m_live;
	}

	public void setM_live(String m_live) {
		this.m_live = m_live;
	}

	public String getM_hobby() {
		return m_hobby;
	}

	public void setM_hobby(String m_hobby) {
		this.m_hobby = m_hobby;
	}
	
	// 获取个人信息最新数据
	public PersonalInformationEntity jxJson(String str) {
		PersonalInformationEntity personalInformationEntity = new PersonalInformationEntity();
		try {
			JSONObject obj = new JSONObject(str);
			// A missing or non-object "obj" throws before any setter runs, so the returned
			// instance then has all five fields null.
			JSONObject dataObj = obj.getJSONObject("obj");
			personalInformationEntity.setM_sex(judgmentData(dataObj.getString("m_sex")));
			personalInformationEntity.setM_birthday(judgmentData(dataObj.getString("m_birthday")));
			personalInformationEntity.setM_hometown(judgmentData(dataObj.getString("m_hometown")));
			personalInformationEntity.setM_live(judgmentData(dataObj.getString("m_live")));
			personalInformationEntity.setM_hobby(judgmentData(dataObj.getString("m_hobby")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return personalInformationEntity;
	}
	
	// 判空
	private String judgmentData(String data) {
		// Values StringUtil.isNotEmpty rejects become the empty string; others are kept.
		if (!StringUtil.isNotEmpty(data)) {
			data = "";
		}
		return data;
	}
	
}
