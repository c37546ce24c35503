/*
 * Turns a JSON response whose "obj" array lists fans into FansEntity objects, one per element,
 * each with account, picture, nickname, issued and status values. jxJson builds new instances and
 * does not change the receiver. Each value is normalised by judgmentData.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansEntity {
	private String m_account;
	private String m_userpic;
	private String status;
	private String m_nickname;
	private String m_issued;
	public String getM_account() {
		return m_account;
	}
	public void setM_account(String m_account) {
		this.m_account = m_account;
	}
	public String getM_userpic() {
		return m_userpic;
	}
	public void setM_userpic(String m_userpic) {
		this.m_userpic = m_userpic;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getM_nickname() {
		return m_nickname;
	}
	public void setM_nickname(String m_nickname) {
		this.m_nickname = m_nickname;
	}
	public String getM_issued() {
		return m_issued;
	}
	public void setM_issued(String m_issued) {
		this.m_issued = m_issued;
	}
	
	/**
	 * Returns fans in array order and never returns null. Any JSONException is printed and stops
	 * the loop; the list built so far is returned without the failing element. Causes include
	 * malformed text, a missing "obj" array, or an element missing any of the five keys.
	 */
	public List<FansEntity> jxJson(String data) {
		List<FansEntity> wList = new ArrayList<FansEntity>();
	
			try {
				JSONObject object = new JSONObject(data);
				JSONArray array = object.getJSONArray("obj");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					FansEntity fansEntity = new FansEntity();
					fansEntity.setM_account(judgmentData(object2.getString("m_account")));
					fansEntity.setM_userpic(judgmentData(object2.getString("m_userpic")));
					fansEntity.setM_nickname(judgmentData(object2.getString("m_nickname")));
					fansEntity.setM_issued(judgmentData(object2.getString("m_issued")));
					fansEntity.setStatus(judgmentData(object2.getString("status")));
					
					wList.add(fansEntity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		return wList;
	}
	
	/**
	 * Maps any value that StringUtil.isNotEmpty rejects to an empty string, and returns other
	 * values unchanged.
	 */
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}
	}
	
}
