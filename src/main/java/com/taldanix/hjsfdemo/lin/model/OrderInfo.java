package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One order of MyOrderActivity, with its books under "book". Status is the order state
 * (0 待付款, 1 待发货, 2 待收货, 4 已完成, 5 退换货, as the screen's tabs ask for them).
 */
public class OrderInfo extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<OrderInfo> parseList(String json) {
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

	public String getTime() {
		return get("m_datetime");
	}

	public String getTotalIntegral() {
		return get("m_total_intege");
	}

	public String getTotalMoney() {
		return get("m_total_money");
	}

	public String getBookCount() {
		return get("m_book_count");
	}

	public List<BookItem> getBooks() {
		return new BookItem().parseArray(get("book"));
	}
}
