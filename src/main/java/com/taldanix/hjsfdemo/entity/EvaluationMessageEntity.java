/*
 * Parses a JSON response whose "obj" array holds evaluation messages, each with an optional
 * "comment" array, into a list of EvaluationMessageEntity objects that carry nested CommmentEntity
 * lists. jxJson can be called on any instance: it builds a fresh instance for each array element
 * and leaves the receiver's own fields untouched. Every string value passes through judgmentData,
 * so a value that StringUtil.isNotEmpty rejects is stored as an empty string. Parse errors are
 * printed, not thrown, so callers always get a list, which may be shorter than the input array.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationMessageEntity {
	private String m_id;
	private String m_content;
	private String m_datetime;
	private String m_pic;
	private String m_nickname;
	private String m_praise_count;
	private String m_account;
	/**
	 * Starts as an empty list, so a message whose comments fail to parse reports no comments
	 * rather than null. setoList replaces this list object.
	 */
	private List<CommmentEntity>oList = new ArrayList<EvaluationMessageEntity.CommmentEntity>();
	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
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

	public String getM_praise_count() {
		return m_praise_count;
	}

	public void setM_praise_count(String m_praise_count) {
		this.m_praise_count = m_praise_count;
	}

	public List<CommmentEntity> getoList() {
		return oList;
	}

	public void setoList(List<CommmentEntity> oList) {
		this.oList = oList;
	}

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}

	/**
	 * Returns messages in array order. A JSONException in the outer block ends the loop: malformed
	 * text, a missing "obj" key, or a message missing a key such as "m_id". The message being
	 * built is dropped and the list parsed so far is returned. Example: with three messages where
	 * the second lacks "m_nickname", the result holds only the first.
	 */
	public List<EvaluationMessageEntity> jxJson(String data){
		List<EvaluationMessageEntity> list = new ArrayList<EvaluationMessageEntity>();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray("obj");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				EvaluationMessageEntity entity = new EvaluationMessageEntity();
				entity.setM_id(judgmentData(object2.getString("m_id")));
				entity.setM_content(judgmentData(object2.getString("m_content")));
				entity.setM_datetime(judgmentData(object2.getString("m_datetime")));
				entity.setM_account(judgmentData(object2.getString("m_account")));
				entity.setM_pic(judgmentData(object2.getString("m_pic")));
				entity.setM_nickname(judgmentData(object2.getString("m_nickname")));
				entity.setM_praise_count(judgmentData(object2.getString("m_praise_count")));
//				评论
				try {
					JSONArray array2 = object2.getJSONArray("comment");
					// Comments are collected locally and attached only after the whole loop. One
					// bad comment therefore discards all comments of this message, and the entity
					// keeps its initial empty list.
					List<CommmentEntity>oList = new ArrayList<CommmentEntity>();
					for (int j = 0; j < array2.length(); j++) {
						JSONObject object3 = array2.getJSONObject(j);
						// CommmentEntity is a non-static inner class, so this instance is bound to
						// the receiver of jxJson, not to the message entity it is stored under.
						CommmentEntity bookEntity = new CommmentEntity();
						bookEntity.setM_id(judgmentData(object3.getString("m_id")));
						bookEntity.setM_nickname(judgmentData(object3.getString("m_nickname")));
						bookEntity.setM_content(judgmentData(object3.getString("m_content")));
						bookEntity.setPassive(judgmentData(object3.getString("passive")));
						oList.add(bookEntity);
					}
					entity.setoList(oList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				list.add(entity);
			}
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns value unchanged when StringUtil.isNotEmpty accepts it, otherwise an empty string.
	 */
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}

	}
	
	/**
	 * Holds one comment from a message's "comment" array. As a non-static inner class it needs an
	 * enclosing EvaluationMessageEntity to be created, which jxJson supplies with its own
	 * receiver.
	 */
	public class CommmentEntity{
		private String m_id;
		private String m_content;
		private String m_nickname;
		private String passive;
		public String getM_nickname() {
			return m_nickname;
		}
		public void setM_nickname(String m_nickname) {
			this.m_nickname = m_nickname;
		}
		public String getM_id() {
			return m_id;
		}
		public void setM_id(String m_id) {
			this.m_id = m_id;
		}
		public String getM_content() {
			return m_content;
		}
		public void setM_content(String m_content) {
			this.m_content = m_content;
		}
		public String getPassive() {
			return passive;
		}
		public void setPassive(String passive) {
			this.passive = passive;
		}
		
	}
}
