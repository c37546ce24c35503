/*
 * Parses a logistics detail response into one LogisticsinDetailEntity. The "express" array inside
 * "obj" becomes a list of time/context tracking steps, and the "info" object becomes an
 * OrdersAddressEntity with express number, name, picture and status. jxJson returns a new entity,
 * not the receiver. It prints parse errors instead of throwing, so the caller always gets an
 * object, though its parts may be empty or null.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsinDetailEntity {
	/**
	 * Initialised empty so that getoList still returns a list after a failed parse. addressEntity
	 * has no default and stays null in that case.
	 */
	private List<OrdersBookEntity> oList = new ArrayList<LogisticsinDetailEntity.OrdersBookEntity>();
	private OrdersAddressEntity addressEntity;

	public List<OrdersBookEntity> getoList() {
		return oList;
	}

	public void setoList(List<OrdersBookEntity> oList) {
		this.oList = oList;
	}

	public OrdersAddressEntity getAddressEntity() {
		return addressEntity;
	}

	public void setAddressEntity(OrdersAddressEntity addressEntity) {
		this.addressEntity = addressEntity;
	}

	/**
	 * Looks up both "express" and "info" before reading any entry, so if either is missing the
	 * result has an empty list and a null address. The list is attached before the address is
	 * built. If a tracking step lacks "time", the result keeps neither part. If "info" lacks
	 * "m_status", it keeps the full list and a null address.
	 */
	public LogisticsinDetailEntity jxJson(String data) {
		LogisticsinDetailEntity orderEntity = new LogisticsinDetailEntity();
		try {
			JSONObject object = new JSONObject(data);
			JSONObject obj = object.getJSONObject("obj");
			JSONArray array = obj.getJSONArray("express");
			JSONObject object2 = obj.getJSONObject("info");
			List<OrdersBookEntity> oList = new ArrayList<LogisticsinDetailEntity.OrdersBookEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object3 = array.getJSONObject(i);
				// Inner-class instance bound to the receiver of jxJson, not to the returned
				// entity.
				OrdersBookEntity bookEntity = new OrdersBookEntity();
				bookEntity.setTime(judgmentData(object3.getString("time")));
				bookEntity.setContext(judgmentData(object3.getString("context")));
					
				oList.add(bookEntity);
			}
			orderEntity.setoList(oList);

			OrdersAddressEntity addressEntity = new OrdersAddressEntity();
			addressEntity.setM_express_number(judgmentData(object2.getString("m_express_number")));
			addressEntity.setM_name(judgmentData(object2.getString("m_name")));
			addressEntity.setM_pic(judgmentData(object2.getString("m_pic")));
			addressEntity.setM_status(judgmentData(object2.getString("m_status")));
			orderEntity.setAddressEntity(addressEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderEntity;
	}

	/**
	 * Replaces any value that StringUtil.isNotEmpty rejects with an empty string.
	 */
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * One tracking step from the "express" array. As a non-static inner class it needs an
	 * enclosing LogisticsinDetailEntity to be created.
	 */
	public class OrdersBookEntity {
		private String time;
		private String context;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getContext() {
			return context;
		}

		public void setContext(String context) {
			this.context = context;
		}

	}

	public class OrdersAddressEntity {
		private String m_express_number;
		private String m_name;
		private String m_pic;
		private String m_status;

		public String getM_express_number() {
			return m_express_number;
		}

		public void setM_express_number(String m_express_number) {
			this.m_express_number = m_express_number;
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

		public String getM_status() {
			return m_status;
		}

		public void setM_status(String m_status) {
			this.m_status = m_status;
		}

	}
}
