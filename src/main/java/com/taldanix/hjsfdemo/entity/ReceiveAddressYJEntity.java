/*
 * Holds one delivery address (id, recipient name, phone, city, street address and default flag)
 * and parses a server reply into a list of them. jxJson reads six keys from each element of the
 * "obj" array into a new entity, cleaning every value with judgmentData. The instance that jxJson
 * runs on serves only as the parser.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址（SHDZPATH）; m_default is "1" for the default address.
 */
public class ReceiveAddressYJEntity {

	private String m_id;
	private String m_name;
	private String m_phone;
	private String m_city;
	private String m_address;
	/**
	 * Stored as the server's text; nothing in this class turns it into a boolean, so callers
	 * compare the string themselves.
	 */
	private String m_default;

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

	public String getM_phone() {
		return m_phone;
	}

	public void setM_phone(String m_phone) {
		this.m_phone = m_phone;
	}

	public String getM_city() {
		return m_city;
	}

	public void setM_city(String m_city) {
		this.m_city = m_city;
	}

	public String getM_address() {
		return m_address;
	}

	public void setM_address(String m_address) {
		this.m_address = m_address;
	}

	public String getM_default() {
		return m_default;
	}

	public void setM_default(String m_default) {
		this.m_default = m_default;
	}

	/**
	 * Items come from the "obj" array. Bad JSON or a missing key stops parsing, and the items
	 * added so far are returned.
	 */
	public List<ReceiveAddressYJEntity> jxJson(String value) {
		// Allocated up front, so even a reply that fails at the first step yields an empty list,
		// never null.
		List<ReceiveAddressYJEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				ReceiveAddressYJEntity entity = new ReceiveAddressYJEntity();
				// Six keys are read per element, in this order. If any one is missing, for example
				// m_default on the third element, that element and every later one are dropped,
				// while the first two are kept.
				entity.setM_id(judgmentData(object.getString("m_id")));
				entity.setM_name(judgmentData(object.getString("m_name")));
				entity.setM_phone(judgmentData(object.getString("m_phone")));
				entity.setM_city(judgmentData(object.getString("m_city")));
				entity.setM_address(judgmentData(object.getString("m_address")));
				entity.setM_default(judgmentData(object.getString("m_default")));

				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Maps whatever StringUtil.isNotEmpty refuses to "" and leaves every other string unchanged.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
