package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One book of my book house (MyBookHomeActivity, MyBookHomeActivity2).
 */
public class BookInfoModel extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<BookInfoModel> parseList(String json) {
		return parse(json, "data");
	}

	public String getId() {
		return get("m_id");
	}

	public String getIsbn() {
		return get("m_isbn");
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

	public String getPress() {
		return get("m_press");
	}

	public String getIntegral() {
		return get("m_intege");
	}
}
