/*
 * Parses a JSON response whose "obj" array lists books into NewBookEntity objects with id, ISBN,
 * name, picture, address and two price strings. Each array element becomes a new instance, in the
 * same order, and the instance jxJson runs on is not modified.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBookEntity {
	/**
	 * ID
	 */

	private String m_id;
	private String m_isbn;
	private String m_price;
	private String m_address;
	private String m_pic;
	private String m_price_end;
	private String m_name;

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

	public String getM_price_end() {
		return m_price_end;
	}

	public void setM_price_end(String m_price_end) {
		this.m_price_end = m_price_end;
	}

	public String getM_address() {
		return m_address;
	}

	public void setM_address(String m_address) {
		this.m_address = m_address;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_price() {
		return m_price;
	}

	public void setM_price(String m_price) {
		this.m_price = m_price;
	}

	public String getM_isbn() {
		return m_isbn;
	}

	public void setM_isbn(String m_isbn) {
		this.m_isbn = m_isbn;
	}

	/**
	 * Reads seven keys per element. A JSONException from any of them, or from a missing "obj"
	 * array, is printed and stops parsing. The returned list then holds only the elements before
	 * the first one that failed. Example: with five books where the fourth lacks "m_address",
	 * three are returned.
	 */
	public List<NewBookEntity> jxJson(String data) {
		List<NewBookEntity> wList = new ArrayList<NewBookEntity>();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray("obj");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				NewBookEntity newBookEntity = new NewBookEntity();
				newBookEntity.setM_id(judgmentData(object2.getString("m_id")));
				newBookEntity.setM_pic(judgmentData(object2.getString("m_pic")));
				newBookEntity.setM_address(judgmentData(object2.getString("m_address")));
				newBookEntity.setM_isbn(judgmentData(object2.getString("m_isbn")));
				newBookEntity.setM_price(judgmentData(object2.getString("m_price")));
				newBookEntity.setM_price_end(judgmentData(object2.getString("m_price_end")));
				newBookEntity.setM_name(judgmentData(object2.getString("m_name")));
				wList.add(newBookEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wList;
	}

	/**
	 * Returns value as is when StringUtil.isNotEmpty accepts it, and otherwise an empty string,
	 * which jxJson then passes to the setter.
	 */
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}

	}
}
