/*
 * Parses a JSON response whose "obj" array lists book records into MyHouseEntity objects, reading
 * eleven keys per element. These are "id" and "m_id", ISBN, picture, name, author, "m_price",
 * "m_price_end", "m_intege", press and status. All values, including the prices, are kept as
 * strings, so any numeric handling is left to callers. jxJson builds one new instance per element
 * and prints parse errors instead of throwing them.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHouseEntity {
	/**
	 * Filled from the JSON key "id", separate from m_id, which comes from "m_id".
	 */
	private String id;
	private String m_id;
	private String m_isbn;
	private String m_pic;
	private String m_name;
	private String m_author;
	private String m_price;
	private String m_price_end;
	private String m_intege;
	private String m_press;
	private String m_status;

	public String getM_status() {
		return m_status;
	}

	public void setM_status(String m_status) {
		this.m_status = m_status;
	}



	public String getM_press() {
		return m_press;
	}

	public void setM_press(String m_press) {
		this.m_press = m_press;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_isbn() {
		return m_isbn;
	}

	public void setM_isbn(String m_isbn) {
		this.m_isbn = m_isbn;
	}

	public String getM_pic() {
		return m_pic;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_author() {
		return m_author;
	}

	public void setM_author(String m_author) {
		this.m_author = m_author;
	}

	public String getM_price() {
		return m_price;
	}

	public void setM_price(String m_price) {
		this.m_price = m_price;
	}

	public String getM_intege() {
		return m_intege;
	}

	public void setM_intege(String m_intege) {
		this.m_intege = m_intege;
	}

	public String getM_price_end() {
		return m_price_end;
	}

	public void setM_price_end(String m_price_end) {
		this.m_price_end = m_price_end;
	}

	/**
	 * An element is added only after all eleven keys are read. If any is missing, for example
	 * "m_intege", the JSONException ends the loop and the caller gets only the preceding elements.
	 * Malformed text or a missing "obj" array yields an empty list, never null.
	 */
	public List<MyHouseEntity> jxJson(String data) {
		List<MyHouseEntity> wList = new ArrayList<MyHouseEntity>();

		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray("obj");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				MyHouseEntity myHouseEntity = new MyHouseEntity();
				myHouseEntity.setM_status(judgmentData(object2.getString("m_status")));
				myHouseEntity.setM_press(judgmentData(object2.getString("m_press")));
				myHouseEntity.setId(judgmentData(object2.getString("id")));
				myHouseEntity.setM_isbn(judgmentData(object2.getString("m_isbn")));
				myHouseEntity.setM_id(judgmentData(object2.getString("m_id")));
				myHouseEntity.setM_pic(judgmentData(object2.getString("m_pic")));
				myHouseEntity.setM_name(judgmentData(object2.getString("m_name")));
				myHouseEntity.setM_author(judgmentData(object2.getString("m_author")));
				myHouseEntity.setM_price(judgmentData(object2.getString("m_price")));
				myHouseEntity.setM_intege(judgmentData(object2.getString("m_intege")));
				myHouseEntity.setM_price_end(judgmentData(object2.getString("m_price_end")));

				wList.add(myHouseEntity);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wList;
	}

	/**
	 * Stores an empty string for anything StringUtil.isNotEmpty rejects, and keeps other values as
	 * they are.
	 */
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}
	}
}
