/*
 * Holder for one bank type with three string fields, plus a parser that turns the "data" array of
 * a JSON text into a list of new instances.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankTypeEntity {

	private String m_id;
	private String m_pic;
	private String m_bank_name;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_pic() {
		return m_pic;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	public String getM_bank_name() {
		return m_bank_name;
	}

	public void setM_bank_name(String m_bank_name) {
		this.m_bank_name = m_bank_name;
	}

	/**
	 * Uses no state of this instance. A missing key or malformed text raises a JSONException,
	 * which is printed and swallowed. Items parsed before the failure are kept and the rest are
	 * dropped, so bad input gives a short or empty list instead of an error.
	 */
	public List<BankTypeEntity> jxJson(String value) {
		List<BankTypeEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("data");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				BankTypeEntity entity = new BankTypeEntity();
				entity.setM_id(judgmentData(object.getString("m_id")));
				entity.setM_pic(judgmentData(object.getString("m_pic")));
				entity.setM_bank_name(judgmentData(object.getString("m_bank_name")));

				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Replaces any value that StringUtil.isNotEmpty rejects with an empty string; other values
	 * pass through unchanged.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
