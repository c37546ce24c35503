package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One book of the exchange cart (Fragment3) or of an order being settled
 * (OrderSettleAccountActivity, OrderSettleAccountActivity2). Intege (积分) and the management fee
 * (manage, which the cart sends as each item's price) are one field each under two names.
 */
public class BookItem extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<BookItem> parseList(String json) {
		return parse(json, "data");
	}

	public String getId() {
		return get("m_id");
	}

	public void setId(String id) {
		set("m_id", id);
	}

	public String getPic() {
		return get("m_pic");
	}

	public void setPic(String pic) {
		set("m_pic", pic);
	}

	public String getName() {
		return get("m_name");
	}

	public void setName(String name) {
		set("m_name", name);
	}

	public String getAuthor() {
		return get("m_author");
	}

	public void setAuthor(String author) {
		set("m_author", author);
	}

	public String getPress() {
		return get("m_press");
	}

	public void setPress(String press) {
		set("m_press", press);
	}

	public String getIntegral() {
		return get("m_intege");
	}

	public String getIntege() {
		return get("m_intege");
	}

	public void setIntege(String intege) {
		set("m_intege", intege);
	}

	public String getCount() {
		return get("m_count");
	}

	public void setCount(String count) {
		set("m_count", count);
	}

	public String getPrice() {
		return get("m_manage");
	}

	public String getManage() {
		return get("m_manage");
	}

	public void setManage(String manage) {
		set("m_manage", manage);
	}
}
