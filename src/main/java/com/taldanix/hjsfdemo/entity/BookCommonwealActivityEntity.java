/*
 * Holder for one list entry with eight string fields, plus a parser that builds entries from the
 * "obj" array of a JSON text. Each array element must carry all eight keys. jxJson reads them in a
 * fixed order, passes each value through judgmentData and appends a new instance per element.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCommonwealActivityEntity {

	private String m_id;
	private String m_title;
	private String m_content;
	private String m_datetime;
	private String m_addtime;
	private String m_first_img;
	private String m_read;
	private String m_first_content;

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

	public String getM_first_img() {
		return m_first_img;
	}

	public void setM_first_img(String m_first_img) {
		this.m_first_img = m_first_img;
	}

	public String getM_first_content() {
		return m_first_content;
	}

	public void setM_first_content(String m_first_content) {
		this.m_first_content = m_first_content;
	}

	/**
	 * Example: with three elements where the second lacks m_read, only the first is returned,
	 * because the JSONException ends the loop and is only printed. Malformed text, or an "obj"
	 * that is not an array, gives an empty list.
	 */
	public List<BookCommonwealActivityEntity> jxJson(String value) {
		List<BookCommonwealActivityEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				BookCommonwealActivityEntity entity = new BookCommonwealActivityEntity();
				entity.setM_id(judgmentData(object.getString("m_id")));
				entity.setM_title(judgmentData(object.getString("m_title")));
				entity.setM_content(judgmentData(object.getString("m_content")));
				entity.setM_datetime(judgmentData(object.getString("m_datetime")));
				entity.setM_addtime(judgmentData(object.getString("m_addtime")));
				entity.setM_first_img(judgmentData(object.getString("m_first_img")));
				entity.setM_read(judgmentData(object.getString("m_read")));
				entity.setM_first_content(judgmentData(object.getString("m_first_content")));

				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Values that StringUtil.isNotEmpty rejects become an empty string; others are kept as read.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}


}
