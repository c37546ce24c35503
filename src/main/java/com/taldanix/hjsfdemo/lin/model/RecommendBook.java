package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One book recommendation (PushBookActivity grids).
 */
public class RecommendBook extends JsonModel {

	/** Rows under "data" of the reply (each of the caller's class, so the lin.bean subclass gets its own type). */
	public <T extends RecommendBook> List<T> parseList(String json) {
		return parse(json, "data");
	}

	public String getId() {
		return get("m_id");
	}

	public String getPic() {
		return get("m_pic");
	}

	public String getName() {
		return get("m_name");
	}

	public String getAuthor() {
		return get("m_author");
	}

	public String getNickname() {
		return get("m_nickname");
	}

	public String getReason() {
		return get("m_reason");
	}

	public String getPraise() {
		return get("m_praise");
	}

	public String getTime() {
		return get("m_datetime");
	}
}
