/*
 * Holder for a single detail record with six string fields, filled from the "obj" object of a JSON
 * text.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCommonwealDetailActivityEntity {

	private String m_id;
	private String m_title;
	private String m_content;
	private String m_datetime;
	private String m_addtime;
	private String m_read;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_title() {
		return m_title;
	}

	public void setM_title(String m_title) {
		this.m_title = m_title;
	}

	public String getM_content() {
		return m_content;
	}

	public void setM_content(String m_content) {
		this.m_content = m_content;
	}

	public String getM_datetime() {
		return m_datetime;
	}

	public void setM_datetime(String m_datetime) {
		this.m_datetime = m_datetime;
	}

	public String getM_addtime() {
		return m_addtime;
	}

	public void setM_addtime(String m_addtime) {
		this.m_addtime = m_addtime;
	}

	public String getM_read() {
		return m_read;
	}

	public void setM_read(String m_read) {
		this.m_read = m_read;
	}

	/**
	 * Always returns a new instance, never null. Keys are read in the order id, title, content,
	 * addtime, datetime, read. On a JSONException the error is printed and the partly filled
	 * entity is returned. For example, a missing m_addtime leaves id, title and content set and
	 * the last three null.
	 */
	public BookCommonwealDetailActivityEntity jxJson(String value) {
		BookCommonwealDetailActivityEntity entity = new BookCommonwealDetailActivityEntity();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONObject arrayData = jsonObject.getJSONObject("obj");

			JSONObject object = arrayData;

			entity.setM_id(judgmentData(object.getString("m_id")));
			entity.setM_title(judgmentData(object.getString("m_title")));
			entity.setM_content(judgmentData(object.getString("m_content")));
			entity.setM_addtime(judgmentData(object.getString("m_addtime")));
			entity.setM_datetime(judgmentData(object.getString("m_datetime")));
			entity.setM_read(judgmentData(object.getString("m_read")));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Values that StringUtil.isNotEmpty rejects become an empty string.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}


}
