package com.taldanix.hjsfdemo.lin.constants;

/**
 * The endpoints of the register screen (LoginActivity) and of IncomeExpenseActivity /
 * LogisticsInformationActivity: the fields of lin.constant.ApiUrls, inherited, except LOGIN and
 * REGISTER, which here are the real login (after registering) and the registration, while
 * ApiUrls.LOGIN is a salt request and ApiUrls.REGISTER the login of RegisterActivity.
 */
public class HJApiUrls extends com.taldanix.hjsfdemo.lin.constant.ApiUrls {
	public static final String LOGIN = flag("hjLogin");// 登录: m_account, m_password, m_rand, m_device_id
	public static final String REGISTER = flag("hjRegister");// 注册: m_account, m_password, m_phone (推荐人), m_code
}
