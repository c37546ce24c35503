/*
 * Holds one transaction record as eight string fields and turns a JSON reply into a list of such
 * records. jxJson reads the "obj" array of the given text, builds a fresh instance for each
 * element through the setters, and passes every value through judgmentData so empty values are
 * stored as "". The instance jxJson is called on acts only as a parser, and its own fields are
 * left untouched.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionEntity {
	private String m_id;
	private String m_account;
	private String m_sum;
	private String m_way;
	private String m_datetime;
	private String m_now_sum;
	private String m_content;
	private String m_sign;
	
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	public String getM_account() {
		return m_account;
	}
	public void setM_account(String m_account) {
		this.m_account = m_account;
	}
	public String getM_sum() {
		return m_sum;
	}
	public void setM_sum(String m_sum) {
		this.m_sum = m_sum;
	}
	public String getM_way() {
		return m_way;
	}
	public void setM_way(String m_way) {
		this.m_way = m_way;
	}
	public String getM_datetime() {
		return m_datetime;
	}
	public void setM_datetime(String m_datetime) {
		this.m_datetime = m_datetime;
	}
	public String getM_now_sum() {
		return m_now_sum;
	}
	public void setM_now_sum(String m_now_sum) {
		this.m_now_sum = m_now_sum;
	}
	public String getM_content() {
		return m_content;
	}
	public void setM_content(String m_content) {
		this.m_content = m_content;
	}
	public String getM_sign() {
		return m_sign;
	}
	public void setM_sign(String m_sign) {
		this.m_sign = m_sign;
	}
	/**
	 * Each element must carry all eight keys, because getString throws JSONException for a missing
	 * key. That exception ends the loop: records built before it are returned and the rest are
	 * dropped. Malformed text or a missing "obj" array yields an empty list, never null.
	 */
	public List<TransactionEntity> jxJson(String content){
		List<TransactionEntity> wList = new ArrayList<TransactionEntity>();
		try {
			JSONObject obj = new JSONObject(content);
			JSONArray oArray02 = obj.getJSONArray("obj");
			for (int i = 0; i < oArray02.length(); i++) {
				JSONObject js = oArray02.getJSONObject(i);
				TransactionEntity wEntity = new TransactionEntity();
				wEntity.setM_id(judgmentData(js.getString("m_id")));
				wEntity.setM_account(judgmentData(js.getString("m_account")));
				wEntity.setM_sum(judgmentData(js.getString("m_sum")));
				wEntity.setM_content(judgmentData(js.getString("m_content")));
				wEntity.setM_way(judgmentData(js.getString("m_way")));
				wEntity.setM_datetime(judgmentData(js.getString("m_datetime")));
				wEntity.setM_now_sum(judgmentData(js.getString("m_now_sum")));
				wEntity.setM_sign(judgmentData(js.getString("m_sign")));
				wList.add(wEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;	
	}
	/**
	 * Whatever StringUtil.isNotEmpty rejects becomes "", so callers read a string in place of
	 * null.
	 */
	private String judgmentData(String content){
		if(StringUtil.isNotEmpty(content)){
			return content;			
		}else {
			return "";
		}
	}
}
