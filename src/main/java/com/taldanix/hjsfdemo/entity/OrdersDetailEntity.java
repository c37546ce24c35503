/*
 * Holds one order's details together with its books, user, address, shipment and comment, and
 * builds all of them from a JSON reply. jxJson reads the "obj" object and copies its scalar
 * fields. It then turns the "book" array, the "user" and "address" objects and the optional
 * "express" and "comment" objects into inner-class instances, attached to a new
 * OrdersDetailEntity. Every string passes through judgmentData on the way in. Parse failures are
 * printed and swallowed, so the caller always gets an entity back, possibly only partly filled.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersDetailEntity {

	private String m_mode;
	private String m_sum;
	private String m_sum_intege;
	private String m_sum_price;
	private String m_postage;
	private String m_status;

	private String m_id;
	private String m_order;
	private String m_datetime;
	private String m_payway;
	private String m_publicer;
	private String m_buyer;

	/**
	 * Starts as an empty list, so getoList returns a list even when jxJson never reaches setoList.
	 */
	private List<OrdersBookEntity> oList = new ArrayList<OrdersBookEntity>();
	private OrdersUserEntity userEntity;
	private OrdersAddressEntity addressEntity;
	private OrdersExpressEntity ordersExpressEntity;
	private OrdersCommentEntity ordersCommentEntity;
	
	
	public String getM_mode() {
		return m_mode;
	}

	public void setM_mode(String m_mode) {
		this.m_mode = m_mode;
	}

	public String getM_sum() {
		return m_sum;
	}

	public void setM_sum(String m_sum) {
		this.m_sum = m_sum;
	}

	public String getM_sum_intege() {
		return m_sum_intege;
	}

	public void setM_sum_intege(String m_sum_intege) {
		this.m_sum_intege = m_sum_intege;
	}

	public String getM_sum_price() {
		return m_sum_price;
	}

	public void setM_sum_price(String m_sum_price) {
		this.m_sum_price = m_sum_price;
	}

	public String getM_postage() {
		return m_postage;
	}

	public void setM_postage(String m_postage) {
		this.m_postage = m_postage;
	}

	public String getM_status() {
		return m_status;
	}

	public void setM_status(String m_status) {
		this.m_status = m_status;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_order() {
		return m_order;
	}

	public void setM_order(String m_order) {
		this.m_order = m_order;
	}

	public String getM_datetime() {
		return m_datetime;
	}

	public void setM_datetime(String m_datetime) {
		this.m_datetime = m_datetime;
	}

	public String getM_payway() {
		return m_payway;
	}

	public void setM_payway(String m_payway) {
		this.m_payway = m_payway;
	}

	/**
	 * Returns the held list itself, so changes the caller makes to it show in this entity.
	 */
	public List<OrdersBookEntity> getoList() {
		return oList;
	}

	public String getM_publicer() {
		return m_publicer;
	}

	public void setM_publicer(String m_publicer) {
		this.m_publicer = m_publicer;
	}

	public String getM_buyer() {
		return m_buyer;
	}

	public void setM_buyer(String m_buyer) {
		this.m_buyer = m_buyer;
	}

	public void setoList(List<OrdersBookEntity> oList) {
		this.oList = oList;
	}

	public OrdersUserEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(OrdersUserEntity userEntity) {
		this.userEntity = userEntity;
	}

	public OrdersAddressEntity getAddressEntity() {
		return addressEntity;
	}

	public void setAddressEntity(OrdersAddressEntity addressEntity) {
		this.addressEntity = addressEntity;
	}
	

	public OrdersExpressEntity getOrdersExpressEntity() {
		return ordersExpressEntity;
	}

	public void setOrdersExpressEntity(OrdersExpressEntity ordersExpressEntity) {
		this.ordersExpressEntity = ordersExpressEntity;
	}
	

	public OrdersCommentEntity getOrdersCommentEntity() {
		return ordersCommentEntity;
	}

	public void setOrdersCommentEntity(OrdersCommentEntity ordersCommentEntity) {
		this.ordersCommentEntity = ordersCommentEntity;
	}

	/**
	 * Works on a new instance and leaves this one untouched. If "obj", "book", "user" or "address"
	 * is missing, the exception comes before any setter. The returned entity then has all fields
	 * null and an empty book list.
	 */
	public OrdersDetailEntity jxJson(String json) {
		OrdersDetailEntity entity = new OrdersDetailEntity();

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject object = jsonObject.getJSONObject("obj");
			JSONArray arrayBook = object.getJSONArray("book");
			JSONObject objectUser = object.getJSONObject("user");
			JSONObject objectAddress = object.getJSONObject("address");
			// These start as null and stay null when the key is absent; the null checks further
			// down rely on this to skip building those parts.
			JSONObject objectExpress = null;
			JSONObject objectComment = null;
			
			// Express and comment are read in separate tries, so a missing one leaves only itself
			// null.
			try {
				objectExpress = object.getJSONObject("express");
			} catch (JSONException e) {
				// 没找到元素 等于是空数据
				e.printStackTrace();
			}
			try {
				objectComment = object.getJSONObject("comment");
			} catch (JSONException e) {
				// 没找到元素 等于是空数据
				e.printStackTrace();
			}

			// A missing key here stops the whole parse at that point: earlier fields keep their
			// values, while later fields, the book list, the user and the address stay unset. For
			// example, with no "m_status" key, m_mode through m_postage are filled and m_id onward
			// remain null.
			entity.setM_mode(judgmentData(object.getString("m_mode")));
			entity.setM_sum(judgmentData(object.getString("m_sum")));
			entity.setM_sum_intege(judgmentData(object.getString("m_sum_intege")));
			entity.setM_sum_price(judgmentData(object.getString("m_sum_price")));
			entity.setM_postage(judgmentData(object.getString("m_postage")));
			entity.setM_status(judgmentData(object.getString("m_status")));
			entity.setM_id(judgmentData(object.getString("m_id")));
			entity.setM_order(judgmentData(object.getString("m_order")));
			entity.setM_datetime(judgmentData(object.getString("m_datetime")));
			entity.setM_payway(judgmentData(object.getString("m_payway")));
			entity.setM_publicer(judgmentData(object.getString("m_publicer")));
			entity.setM_buyer(judgmentData(object.getString("m_buyer")));

			// Built locally and attached only after the loop. A book missing any of its seven keys
			// aborts the parse, and the entity keeps its initial empty list. User, address,
			// express and comment are then not set either.
			List<OrdersBookEntity> oList = new ArrayList<OrdersBookEntity>();
			for (int j = 0; j < arrayBook.length(); j++) {
				JSONObject objectBook = arrayBook.getJSONObject(j);
				OrdersBookEntity bookEntity = new OrdersBookEntity();
				bookEntity.setM_name(judgmentData(objectBook.getString("m_name")));
				bookEntity.setM_author(judgmentData(objectBook.getString("m_author")));
				bookEntity.setM_press(judgmentData(objectBook.getString("m_press")));
				bookEntity.setM_pic(judgmentData(objectBook.getString("m_pic")));
				bookEntity.setM_price_end(judgmentData(objectBook.getString("m_price_end")));
				bookEntity.setM_intege(judgmentData(objectBook.getString("m_intege")));
				bookEntity.setM_count(judgmentData(objectBook.getString("m_count")));
				oList.add(bookEntity);
			}
			entity.setoList(oList);

			// The user object is known to exist here, but a missing field inside it still ends the
			// parse and leaves user, address, express and comment unset.
			OrdersUserEntity userEntity = new OrdersUserEntity();
			userEntity.setM_pic(judgmentData(objectUser.getString("m_pic")));
			userEntity.setM_nickname(judgmentData(objectUser.getString("m_nickname")));
			entity.setUserEntity(userEntity);

			// As with the user, a missing address field ends the parse before the optional
			// shipment and comment are read.
			OrdersAddressEntity addressEntity = new OrdersAddressEntity();
			addressEntity.setM_name(judgmentData(objectAddress.getString("m_name")));
			addressEntity.setM_address(judgmentData(objectAddress.getString("m_address")));
			addressEntity.setM_phone(judgmentData(objectAddress.getString("m_phone")));
			entity.setAddressEntity(addressEntity);

			// Every field read is inside this try, so a shipment object missing any of its six
			// keys leaves ordersExpressEntity null while the rest of the order is kept.
			if (objectExpress != null) {
				try {
					// 物流信息的数据存放
					OrdersExpressEntity ordersExpressEntity = new OrdersExpressEntity();
					ordersExpressEntity.setM_id(judgmentData(objectExpress.getString("m_id")));
					ordersExpressEntity.setM_courier_number(judgmentData(objectExpress.getString("m_courier_number")));
					ordersExpressEntity.setM_datetime(judgmentData(objectExpress.getString("m_datetime")));
					ordersExpressEntity.setM_context(judgmentData(objectExpress.getString("m_context")));
					ordersExpressEntity.setM_status(judgmentData(objectExpress.getString("m_status")));
					ordersExpressEntity.setM_com(judgmentData(objectExpress.getString("m_com")));
					entity.setOrdersExpressEntity(ordersExpressEntity);
				} catch (JSONException e) {
					// 没找到元素 等于是空数据
					e.printStackTrace();
				}
			}
			
			// Same rule as the shipment block: all six keys must be present, otherwise
			// ordersCommentEntity stays null and the rest of the order is kept.
			if (objectComment != null) {
				try {
					// 评论信息
					OrdersCommentEntity ordersCommentEntity = new OrdersCommentEntity();
					ordersCommentEntity.setM_id(judgmentData(objectComment.getString("m_id")));
					ordersCommentEntity.setM_order_id(judgmentData(objectComment.getString("m_order_id")));
					ordersCommentEntity.setM_content(judgmentData(objectComment.getString("m_content")));
					ordersCommentEntity.setM_datetime(judgmentData(objectComment.getString("m_datetime")));
					ordersCommentEntity.setM_account(judgmentData(objectComment.getString("m_account")));
					ordersCommentEntity.setM_grade(judgmentData(objectComment.getString("m_grade")));
					entity.setOrdersCommentEntity(ordersCommentEntity);
					
				} catch (JSONException e) {
					// 没找到元素 等于是空数据
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * Returns an empty string for any value StringUtil.isNotEmpty rejects, else the value itself;
	 * every string read in jxJson passes through here.
	 */
	private String judgmentData(String str) {
		if (!StringUtil.isNotEmpty(str)) {
			return "";
		}

		return str;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing
	 * OrdersDetailEntity. jxJson creates these from the parsing instance, not from the entity it
	 * returns. Holds one entry of the "book" array.
	 */
	public class OrdersBookEntity {

		private String m_name;
		private String m_author;
		private String m_press;
		private String m_isbn;
		private String m_pic;
		private String m_price_end;
		private String m_intege;
		private String m_count;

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

		public String getM_press() {
			return m_press;
		}

		public void setM_press(String m_press) {
			this.m_press = m_press;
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

		public String getM_price_end() {
			return m_price_end;
		}

		public void setM_price_end(String m_price_end) {
			this.m_price_end = m_price_end;
		}

		public String getM_intege() {
			return m_intege;
		}

		public void setM_intege(String m_intege) {
			this.m_intege = m_intege;
		}

		public String getM_count() {
			return m_count;
		}

		public void setM_count(String m_count) {
			this.m_count = m_count;
		}

	}

	/**
	 * Filled from the "user" object; jxJson needs both keys, or the parse stops there.
	 */
	public class OrdersUserEntity {
		private String m_pic;
		private String m_nickname;

		public String getM_pic() {
			return m_pic;
		}

		public void setM_pic(String m_pic) {
			this.m_pic = m_pic;
		}

		public String getM_nickname() {
			return m_nickname;
		}

		public void setM_nickname(String m_nickname) {
			this.m_nickname = m_nickname;
		}

	}

	/**
	 * Filled from the "address" object; jxJson needs all three keys, or the parse stops there.
	 */
	public class OrdersAddressEntity {
		private String m_name;
		private String m_address;
		private String m_phone;

		public String getM_name() {
			return m_name;
		}

		public void setM_name(String m_name) {
			this.m_name = m_name;
		}

		public String getM_address() {
			return m_address;
		}

		public void setM_address(String m_address) {
			this.m_address = m_address;
		}

		public String getM_phone() {
			return m_phone;
		}

		public void setM_phone(String m_phone) {
			this.m_phone = m_phone;
		}

	}

	/**
	 * Filled from the optional "express" object and attached to the order only when all six keys
	 * are present.
	 */
	public class OrdersExpressEntity {
		private String m_id;
		private String m_courier_number;
		private String m_datetime;
		private String m_context;
		private String m_status;
		private String m_com;

		public String getM_id() {
			return m_id;
		}

		public void setM_id(String m_id) {
			this.m_id = m_id;
		}

		public String getM_courier_number() {
			return m_courier_number;
		}

		public void setM_courier_number(String m_courier_number) {
			this.m_courier_number = m_courier_number;
		}

		public String getM_datetime() {
			return m_datetime;
		}

		public void setM_datetime(String m_datetime) {
			this.m_datetime = m_datetime;
		}

		public String getM_context() {
			return m_context;
		}

		public void setM_context(String m_context) {
			this.m_context = m_context;
		}

		public String getM_status() {
			return m_status;
		}

		public void setM_status(String m_status) {
			this.m_status = m_status;
		}

		public String getM_com() {
			return m_com;
		}

		public void setM_com(String m_com) {
			this.m_com = m_com;
		}

	}
	
	
	/**
	 * Filled from the optional "comment" object and attached only when all six keys are present;
	 * m_grade is kept as text like every other field.
	 */
	public class OrdersCommentEntity {
		private String m_id;
		private String m_order_id;
		private String m_content;
		private String m_datetime;
		private String m_account;
		private String m_grade;

		public String getM_id() {
			return m_id;
		}

		public void setM_id(String m_id) {
			this.m_id = m_id;
		}

		public String getM_order_id() {
			return m_order_id;
		}

		public void setM_order_id(String m_order_id) {
			this.m_order_id = m_order_id;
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

		public String getM_account() {
			return m_account;
		}

		public void setM_account(String m_account) {
			this.m_account = m_account;
		}

		public String getM_grade() {
			return m_grade;
		}

		public void setM_grade(String m_grade) {
			this.m_grade = m_grade;
		}

	}
}
