package com.taldanix.hjsfdemo.lin.publicclass;

import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;

/**
 * md5加密 (the app's MyPublicMethod.getMD5: 32 lowercase hex digits; hash and encrypt are the
 * same) and the phone number check.
 */
public class HashUtil {

	public static String hash(String str) {
		return MyPublicMethod.getMD5(str);
	}

	public static String encrypt(String str) {
		return hash(str);
	}

	/** 验证手机号 **/
	public static boolean isPhoneNumber(String phone) {
		return MyPublicMethod.isMobileNO(phone);
	}
}
