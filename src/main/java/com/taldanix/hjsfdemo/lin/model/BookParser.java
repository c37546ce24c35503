package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One user offering this book for exchange (换书 list of the book detail screens).
 */
public class BookParser extends JsonModel {

	/** Rows under "change_list" of the reply (each of the caller's class, so the lin.bean subclass gets its own type). */
	public <T extends BookParser> List<T> parseList(String json) {
		return parse(json, "change_list");
	}

	public String getId() {
		return get("m_id");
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

	public String getName() {
		return get("m_name");
	}

	public String getIntegral() {
		return get("m_intege");
	}

	public String getTime() {
		return get("m_datetime");
	}
}
