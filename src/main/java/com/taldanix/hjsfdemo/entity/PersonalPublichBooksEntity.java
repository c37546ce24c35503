/*
 * Holds one book that another user has published (id, name, picture) and turns a server reply into
 * a list of them. jxJson walks the "obj" array and creates a new entity per element, cleaning each
 * field with judgmentData. The receiving instance is only used as the parser and keeps its own
 * fields as they were.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页：发布的图书（SHOWFRIENDSBOOKPATH status 2）
 */
public class PersonalPublichBooksEntity {

	private String m_id;
	private String m_name;
	private String m_pic;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_pic() {
		return m_pic;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	/**
	 * Items come from the "obj" array. Bad JSON or a missing key stops parsing, and the items
	 * added so far are returned.
	 */
	public List<PersonalPublichBooksEntity> jxJson(String value) {
		// Allocated before parsing, so the caller gets an empty list rather than null when the
		// first step throws.
		List<PersonalPublichBooksEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				PersonalPublichBooksEntity entity = new PersonalPublichBooksEntity();
				entity.setM_id(judgmentData(object.getString("m_id")));
				entity.setM_name(judgmentData(object.getString("m_name")));
				entity.setM_pic(judgmentData(object.getString("m_pic")));

				// An entity joins the list only after m_id, m_name and m_pic are all read, so a
				// failure mid-element leaves no partial item.
				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Gives "" whenever StringUtil.isNotEmpty says no, else passes the string through untouched.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
