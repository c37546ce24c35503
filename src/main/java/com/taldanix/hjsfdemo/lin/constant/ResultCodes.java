package com.taldanix.hjsfdemo.lin.constant;

/**
 * Request and result codes of the lin version. Where a screen returns a code under one name and
 * its caller compares another, both names hold one value; all others are distinct, and none is
 * RESULT_OK (-1) or RESULT_CANCELED (0). One home for lin.config.ResultCodes and
 * lin.constants.ResultCodes.
 */
public class ResultCodes {
	/** 刷新: also what HomePageActivity returns (222) after a follow change to the lists that open it **/
	public static final int REFRESH = 222;
	public static final int REFRESH_LIST = 222;
	public static final int RECHARGE_DONE = 222;
	public static final int DETAIL_DONE = 222;
	public static final int WITHDRAW_SUCCESS = 222;

	/** 书评 **/
	public static final int COMMENT_BOOK = 1001;
	public static final int COMMENT_CHANGED = 1001;

	/** 换过此书的人 **/
	public static final int CHANGE_PERSON = 1002;
	public static final int CHANGE_BOOK_PERSON = 1002;
	public static final int BOOK_PERSON_COUNT = 1002;

	/** 支付 **/
	public static final int PAY = 1003;
	public static final int REQUEST_PAY = 1003;

	/** 地址 **/
	public static final int ADDRESS = 1004;
	public static final int REQUEST_ADDRESS = 1004;
	public static final int ADD_ADDRESS = 1004;
	public static final int ADDRESS_EDITED = 1004;

	/** 取消订单 **/
	public static final int CANCEL_ORDER = 1005;
	public static final int REFRESH_ORDER = 1005;

	/** 扫描 **/
	public static final int SCAN = 1006;
	public static final int SCAN_RESULT = 1006;
	public static final int SCAN_BOOK_HOME = 1006;
	public static final int SCAN_BOOK_HOME_EDIT = 1006;

	public static final int DEPOSIT_UNFROZEN = 1007;
	public static final int PUSH_RECOMMEND = 1008;
	public static final int SELECT_BANK = 1009;
	public static final int ORDER_SETTLE = 1010;
	public static final int EDIT_DATA = 1011;
	public static final int BACK_TO_MAIN = 1012;
	public static final int ADD_CART = 1013;
	public static final int BOOK_CHANGED = 1014;
	public static final int PAY_WAY = 1015;
	public static final int FINISH = 1016;
	public static final int BALANCE = 1017;
	public static final int REGION_SELECTED = 1018;
}
