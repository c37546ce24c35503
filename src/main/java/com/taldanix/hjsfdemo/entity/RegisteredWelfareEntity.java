/*
 * Holds one charity message (text and time) and parses a server reply into a list of them. jxJson
 * reads m_content and m_datetime from each element of the "obj" array, cleaning both with
 * judgmentData. The caller's instance only does the parsing.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换书吧公益消息（GETMESSAGEPATH2, m_class 5）
 */
public class RegisteredWelfareEntity {

	private String m_content;
	/**
	 * Kept as raw text; nothing here parses it as a date, so any format the server sends passes
	 * through.
	 */
	private String m_datetime;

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

	/**
	 * Items come from the "obj" array. Bad JSON or a missing key stops parsing, and the items
	 * added so far are returned.
	 */
	public List<RegisteredWelfareEntity> jxJson(String value) {
		// Allocated before parsing, so a reply that fails at once still comes back as an empty
		// list.
		List<RegisteredWelfareEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				RegisteredWelfareEntity entity = new RegisteredWelfareEntity();
				entity.setM_content(judgmentData(object.getString("m_content")));
				entity.setM_datetime(judgmentData(object.getString("m_datetime")));

				// Added only once both fields are read, so a failing element is never half-filled.
				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Returns "" where StringUtil.isNotEmpty is false, and otherwise the input unchanged.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
