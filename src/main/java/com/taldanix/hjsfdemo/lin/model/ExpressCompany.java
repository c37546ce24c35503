package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One express company (MailPostFragment, ChooseExpressCompanyActivity); recommend is "1" for a recommended one.
 */
public class ExpressCompany extends JsonModel {

	/**
	 * Rows under "express_company" of the reply (each of the caller's class, so the lin.bean
	 * subclass gets its own type); MailPostFragment's reply holds the receiver under "data" beside it.
	 */
	public <T extends ExpressCompany> List<T> parseList(String json) {
		return parse(json, "express_company");
	}

	public String getId() {
		return get("m_id");
	}

	public String getName() {
		return get("m_name");
	}

	public String getLogoUrl() {
		return get("m_pic");
	}

	public String getRecommend() {
		return get("m_recommend");
	}
}
