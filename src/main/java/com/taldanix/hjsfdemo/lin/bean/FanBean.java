package com.taldanix.hjsfdemo.lin.bean;

import com.taldanix.hjsfdemo.lin.model.JsonModel;

import java.util.List;

/**
 * One user of a fans / follow list (FansFragment, FollowFragment) or of the users who exchanged a
 * book (ChangeBookPersonActivity). isFollow is "1" when I follow this user.
 */
public class FanBean extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<FanBean> parseList(String json) {
		return parse(json, "data");
	}

	public String getAccount() {
		return get("m_account");
	}

	public String getNickname() {
		return get("m_nickname");
	}

	public String getPic() {
		return get("m_pic");
	}

	public String getLoveTitle() {
		return get("m_love_title");
	}

	public String getSex() {
		return get("m_sex");
	}

	public String getIsFollow() {
		return get("is_follow");
	}
}
