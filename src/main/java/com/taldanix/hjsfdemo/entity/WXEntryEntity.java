package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信用户信息（sns/userinfo 的返回）：openid, nickname, sex (1 男 2 女), headimgurl, unionid.
 */
public class WXEntryEntity {

	private String openid;
	private String nickname;
	private String sex;
	private String headimgurl;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

	/**
	 * Reads the top-level fields into a new entity. Bad JSON or a missing key stops parsing, and
	 * the fields read so far are kept; the others stay null.
	 */
	public WXEntryEntity jxJson(String value) {
		WXEntryEntity entity = new WXEntryEntity();
		try {
			JSONObject object = new JSONObject(value);
			entity.openid = judgmentData(object.getString("openid"));
			entity.nickname = judgmentData(object.getString("nickname"));
			entity.sex = judgmentData(object.getString("sex"));
			entity.headimgurl = judgmentData(object.getString("headimgurl"));
			entity.unionid = judgmentData(object.getString("unionid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
