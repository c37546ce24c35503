package com.taldanix.hjsfdemo.lin.constant;

/**
 * SharedPreferences names and keys of the lin version. Most keys live in "UserProfile", the file
 * every screen opens by that literal name, so several names here are the literal keys that other
 * screens read ("phone", "mypsw", "exit", "m_money" ...). One home for lin.config.PrefKeys and
 * lin.constants.PrefKeys.
 */
public class PrefKeys {
	/** 文件 **/
	public static final String PREFS_NAME = "UserProfile";
	public static final String PREF_NAME = "UserProfile";

	/** 登录状态 **/
	public static final String PHONE = "phone";
	public static final String IS_LOGOUT = "exit";// "no" 登录中, "yes" 已退出
	public static final String SAVE_DATA = "login_sign";// 账号签名
	public static final String LOGIN_SIGN = "login_sign";
	public static final String DEVICE_ID = "androidId";// 推送设备id (as SpNameList.ANDROIDID)
	public static final String registrationId = "androidId";

	/** 生成 token 的本地密钥: the stored hash(hash(password)) **/
	public static final String PASSWORD = "mypsw";
	public static final String TOKEN_KEY = "mypsw";
	public static final String APP_KEY = "mypsw";
	public static final String USER_KEY = "mypsw";
	public static final String SECRET = "mypsw";
	public static final String USER_ID = "mypsw";
	public static final String TOKEN_PREFIX = "mypsw";
	public static final String tokenKey = "mypsw";

	/** 资产 **/
	public static final String BALANCE = "m_money";
	public static final String DEPOSIT = "m_deposit";
	public static final String DEPOSIT_BALANCE = "m_money";// 押金支付 draws on the balance
	public static final String INTEGRAL = "m_integ";
	public static final String POINTS = "m_integ";
	public static final String LOVE_VALUE = "m_love_value";
	public static final String LOVE_POINT = "m_love_value";
	public static final String LOVE_POINTS = "m_love_value";
	public static final String FREE_TICKET = "换书券";
	public static final String FREE_BOOK_VOUCHERS = "换书券";

	/** 角标 (int) **/
	public static final String CART_COUNT = "cart_count";
	public static final String MESSAGE_COUNT = "message_count";
	public static final String MESSAGE_FLAG = "message_count";

	/** 返回标识, set with "fg3" (as SpNameList.ACCOUNT) **/
	public static final String BACK_FLAG = "accountrf";
	public static final String RETURN_FLAG = "accountrf";
	public static final String FRAGMENT_FLAG = "accountrf";

	/** 寄书/捐书提交结果: file and key, read by SendBookSucceedActivity **/
	public static final String ORDER_RESULT = "order_result";
	public static final String RESULT_JSON = "order_result";
	public static final String APP_ORDER_ID = "order_result";
	public static final String RESPONSE_CACHE = "order_result";
	public static final String mailPostResult = "order_result";
}
