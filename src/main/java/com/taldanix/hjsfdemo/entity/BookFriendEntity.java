/*
 * Holder for one entry with four strings and a list of picture strings, plus a parser that builds
 * entries from the "obj" array of a JSON text.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookFriendEntity {

	private String book_id;
	private String m_userpic;
	private String m_nickname;
	private String m_account;
	/**
	 * getM_pic returns this list itself, not a copy, so a caller's changes to it show up in the
	 * entity.
	 */
	private ArrayList<String> m_pic;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getM_userpic() {
		return m_userpic;
	}

	public void setM_userpic(String m_userpic) {
		this.m_userpic = m_userpic;
	}

	public String getM_nickname() {
		return m_nickname;
	}

	public void setM_nickname(String m_nickname) {
		this.m_nickname = m_nickname;
	}

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}

	public ArrayList<String> getM_pic() {
		return m_pic;
	}

	public void setM_pic(ArrayList<String> m_pic) {
		this.m_pic = m_pic;
	}

	public List<BookFriendEntity> jxJson(String value) {
		List<BookFriendEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);
				// Read before the string fields, so an element with no m_pic array ends parsing.
				// That element and every later one are dropped by the JSONException handler.
				JSONArray m_pic = object.getJSONArray("m_pic");
				BookFriendEntity entity = new BookFriendEntity();
				entity.setBook_id(judgmentData(object.getString("book_id")));
				entity.setM_nickname(judgmentData(object.getString("m_nickname")));
				entity.setM_account(judgmentData(object.getString("m_account")));
				entity.setM_userpic(judgmentData(object.getString("m_userpic")));
				ArrayList<String> listPic = new ArrayList<>();
				for (int i = 0; i <m_pic.length() ; i++) {
					// Entries skip judgmentData and are stored as read. A non-string element fails
					// this cast with ClassCastException, which the JSONException handler does not
					// catch, so it reaches the caller.
					String url = (String) m_pic.get( i);
					listPic.add(url);
				}
				entity.setM_pic(listPic);

				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
