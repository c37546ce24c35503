package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One partner shop of CooperationFragment.
 */
public class ShopItem extends JsonModel {

	/** Rows under "data" of the reply. */
	public List<ShopItem> parseList(String json) {
		return parse(json, "data");
	}

	public String getShopId() {
		return get("m_id");
	}

	public String getName() {
		return get("m_shop_name");
	}

	public String getAddress() {
		return get("m_address");
	}

	public String getPhone() {
		return get("m_phone");
	}

	public String getCity() {
		return get("m_city");
	}
}
