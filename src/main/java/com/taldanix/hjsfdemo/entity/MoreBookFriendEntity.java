/*
 * Holds one book friend's account, nickname and picture. It parses the friend-list reply's "obj"
 * array into such objects through jxJson, passing each field through judgmentData so that null or
 * empty becomes "".
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书友世界的书友（MAINPATH4）
 */
public class MoreBookFriendEntity {

	private String m_account;
	private String m_nickname;
	private String pic;

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}

	public String getM_nickname() {
		return m_nickname;
	}

	public void setM_nickname(String m_nickname) {
		this.m_nickname = m_nickname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Items come from the "obj" array. Bad JSON or a missing key stops parsing, and the items
	 * added so far are returned.
	 */
	public List<MoreBookFriendEntity> jxJson(String value) {
		List<MoreBookFriendEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				MoreBookFriendEntity entity = new MoreBookFriendEntity();
				entity.setM_account(judgmentData(object.getString("m_account")));
				entity.setM_nickname(judgmentData(object.getString("m_nickname")));
				// The JSON key is m_pic but the field is pic, so the picture is read back through
				// getPic.
				entity.setPic(judgmentData(object.getString("m_pic")));

				wList.add(entity);
			}
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the items parsed before it are kept.
			// For example, a malformed third item leaves a two-item list.
			e.printStackTrace();
		}
		return wList;
	}

	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
