package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One send (寄书) or donate (捐书) order of MySendAndDonateActivity, with its books under "book".
 */
public class SendDonateBookModel extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<SendDonateBookModel> parseList(String json) {
		return parse(json, "data");
	}

	public String getOrderId() {
		return get("m_order_id");
	}

	public String getOrderNumber() {
		return get("m_order");
	}

	public String getStatus() {
		return get("m_status");
	}

	public String getMode() {
		return get("mode");
	}

	public String getTime() {
		return get("m_datetime");
	}

	public String getBookCount() {
		return get("m_book_count");
	}

	public List<BookItem> getBooks() {
		return new BookItem().parseArray(get("book"));
	}
}
