/*
 * Holder for one record with nine string fields, plus a parser that builds records from the "obj"
 * array of a JSON text and cleans each value with judgmentData.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseRecordEntity {

	private String m_name;
	private String m_author;
	private String m_isbn;
	private String m_intege;
	private String m_price;
	private String m_pic;
	private String m_account;
	/**
	 * m_id and book_id are separate keys, and both are read from every element.
	 */
	private String m_id;
	private String book_id;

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

	public String getM_isbn() {
		return m_isbn;
	}

	public void setM_isbn(String m_isbn) {
		this.m_isbn = m_isbn;
	}

	public String getM_intege() {
		return m_intege;
	}

	public void setM_intege(String m_intege) {
		this.m_intege = m_intege;
	}

	public String getM_price() {
		return m_price;
	}

	public void setM_price(String m_price) {
		this.m_price = m_price;
	}

	public String getM_pic() {
		return m_pic;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	/**
	 * Each element must hold all nine keys. Keys are read in the order name, author, account,
	 * isbn, intege, price, pic, id, book_id, so a record missing m_pic stops parsing there. That
	 * record and all later ones are lost, and earlier ones are returned. Malformed text or a
	 * missing "obj" array gives an empty list, and the exception is only printed.
	 */
	public List<BrowseRecordEntity> jxJson(String value) {
		List<BrowseRecordEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				BrowseRecordEntity entity = new BrowseRecordEntity();
				entity.setM_name(judgmentData(object.getString("m_name")));
				entity.setM_author(judgmentData(object.getString("m_author")));
				entity.setM_account(judgmentData(object.getString("m_account")));
				entity.setM_isbn(judgmentData(object.getString("m_isbn")));
				entity.setM_intege(judgmentData(object.getString("m_intege")));
				entity.setM_price(judgmentData(object.getString("m_price")));
				entity.setM_pic(judgmentData(object.getString("m_pic")));
				entity.setM_id(judgmentData(object.getString("m_id")));
				entity.setBook_id(judgmentData(object.getString("book_id")));


				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	/**
	 * Values that StringUtil.isNotEmpty rejects become an empty string; others are kept.
	 */
	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
