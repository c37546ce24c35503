/*
 * Holds one reminder record as string fields and turns a JSON reply into a list of such records.
 * jxJson reads the array under "obj", builds a fresh OrderRemindEntity for each element and fills
 * it through the setters. Each value passes through judgmentData on the way in. The instance
 * jxJson is called on serves only as a parser; its own fields are neither read nor changed.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRemindEntity {

	private String m_datetime;
	private String m_content;
	private String m_type;
	private String book;

	private String m_order;
	private String m_intege;
	private String m_id;
	private String m_love_tip;

	public String getM_datetime() {
		return m_datetime;
	}

	public void setM_datetime(String m_datetime) {
		this.m_datetime = m_datetime;
	}

	public String getM_content() {
		return m_content;
	}

	public void setM_content(String m_content) {
		this.m_content = m_content;
	}

	public String getM_type() {
		return m_type;
	}

	public void setM_type(String m_type) {
		this.m_type = m_type;
	}

	public String getBook() {
		return book;
	}

	public void setBook(String book) {
		this.book = book;
	}

	public String getM_order() {
		return m_order;
	}

	public void setM_order(String m_order) {
		this.m_order = m_order;
	}

	public String getM_intege() {
		return m_intege;
	}

	public void setM_intege(String m_intege) {
		this.m_intege = m_intege;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_love_tip() {
		return m_love_tip;
	}

	public void setM_love_tip(String m_love_tip) {
		this.m_love_tip = m_love_tip;
	}

	/**
	 * Returns an empty list, never null, when the text is not valid JSON or has no "obj" array;
	 * parse errors are printed and swallowed rather than thrown.
	 */
	public List<OrderRemindEntity> jxJson(String json) {
		List<OrderRemindEntity> wList = new ArrayList<OrderRemindEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONArray array = jsonObject.getJSONArray("obj");
			for (int j = 0; j < array.length(); j++) {

				// This call sits outside the per-entry try, so an element that is not an object
				// ends the loop, and only the entries built before it are returned.
				JSONObject object = array.getJSONObject(j);
				OrderRemindEntity entity = new OrderRemindEntity();

				try {
					// If any of these three keys is missing, the outer per-entry catch drops this
					// entry and the loop moves on to the next element.
					entity.setM_datetime(judgmentData(object.getString("m_datetime")));
					entity.setM_content(judgmentData(object.getString("m_content")));
					entity.setM_type(judgmentData(object.getString("m_type")));

					// book, m_order and m_id may be missing; the entry is kept anyway
					try {
						// The reads run in order, so a missing book also leaves m_order and m_id
						// unread, as null rather than an empty string.
						entity.setBook(judgmentData(object.getString("book")));
						entity.setM_order(judgmentData(object.getString("m_order")));
						entity.setM_id(judgmentData(object.getString("m_id")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					wList.add(entity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wList;
	}

	/**
	 * Returns an empty string for any value that StringUtil.isNotEmpty rejects, and every other
	 * value unchanged.
	 */
	private String judgmentData(String str) {
		if (!StringUtil.isNotEmpty(str)) {
			return "";
		}

		return str;
	}

}
