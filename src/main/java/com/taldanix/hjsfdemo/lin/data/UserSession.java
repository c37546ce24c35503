package com.taldanix.hjsfdemo.lin.data;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 保存用户信息 of a login reply: each field of its "data" object (m_nickname, m_pic, m_love_title,
 * fans, follow ...) into the preferences under the field's own key, where the "我的" tab reads
 * them. A reply without "data" stores nothing.
 */
public class UserSession {

	public void save(SharedPreferences sp, String json) {
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			SharedPreferences.Editor editor = sp.edit();
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				editor.putString(key, data.optString(key, ""));
			}
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
