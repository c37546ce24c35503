package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One free book ticket (免书券) of FreeTicketActivity.
 */
public class BookTicket extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<BookTicket> parseList(String json) {
		return parse(json, "data");
	}

	public String getId() {
		return get("m_id");
	}

	public String getName() {
		return get("m_name");
	}

	public String getValue() {
		return get("m_value");
	}

	public String getStatus() {
		return get("m_status");
	}

	public String getTime() {
		return get("m_datetime");
	}

	public String getEndTime() {
		return get("m_end_datetime");
	}
}
