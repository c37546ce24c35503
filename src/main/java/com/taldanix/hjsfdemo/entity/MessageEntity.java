/*
 * Parses a JSON response whose "obj" array lists messages into MessageEntity objects, one per
 * element, in array order. jxJson reads only id, title, content, icon, datetime and class from the
 * JSON. Parse errors are printed and the list built so far is returned.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity {
	private String m_id;
	private String m_title;
	private String m_content;
	private String m_icon;
	private String m_datetime;
	/**
	 * jxJson fills neither this field nor m_recommend_id, m_order_id, m_type or m_isread. They
	 * stay null unless set through their setters.
	 */
	private String m_account;
	private String m_class;
	private String m_recommend_id;
	private String m_order_id;
	private String m_type;
	private String m_isread;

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

	public String getM_icon() {
		return m_icon;
	}

	public void setM_icon(String m_icon) {
		this.m_icon = m_icon;
	}

	public String getM_datetime() {
		return m_datetime;
	}

	public void setM_datetime(String m_datetime) {
		this.m_datetime = m_datetime;
	}

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}

	public String getM_class() {
		return m_class;
	}

	public void setM_class(String m_class) {
		this.m_class = m_class;
	}

	public String getM_recommend_id() {
		return m_recommend_id;
	}

	public void setM_recommend_id(String m_recommend_id) {
		this.m_recommend_id = m_recommend_id;
	}

	public String getM_order_id() {
		return m_order_id;
	}

	public void setM_order_id(String m_order_id) {
		this.m_order_id = m_order_id;
	}

	public String getM_type() {
		return m_type;
	}

	public void setM_type(String m_type) {
		this.m_type = m_type;
	}

	public String getM_isread() {
		return m_isread;
	}

	public void setM_isread(String m_isread) {
		this.m_isread = m_isread;
	}

	/**
	 * Each element must carry all six keys read here. The first element that lacks one stops
	 * parsing, and it and all later elements are left out. Example: for an "obj" array of four
	 * messages where the third has no "m_icon", two messages are returned.
	 */
	public List<MessageEntity> jxJson(String data) {
		List<MessageEntity> wList = new ArrayList<MessageEntity>();

		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray("obj");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				MessageEntity messageEntity = new MessageEntity();
				messageEntity.setM_id(judgmentData(object2.getString("m_id")));
				messageEntity.setM_title(judgmentData(object2.getString("m_title")));
				messageEntity.setM_content(judgmentData(object2.getString("m_content")));
				messageEntity.setM_icon(judgmentData(object2.getString("m_icon")));
				messageEntity.setM_datetime(judgmentData(object2.getString("m_datetime")));
				messageEntity.setM_class(judgmentData(object2.getString("m_class")));
				wList.add(messageEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Returns an empty string for any value that StringUtil.isNotEmpty rejects, and the value
	 * itself otherwise.
	 */
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}
	}
}
