package com.taldanix.hjsfdemo.publicclass;

import com.landalix.mytoolkit.SHA1;

import java.util.regex.Pattern;

/**
 * 公共方法：md5加密, 手机号 / 邮箱 / 银行卡号校验.
 */
public class MyPublicMethod {

	/** md5加密 **/
	public static String getMD5(String str) {
		return SHA1.MD5Encryption(str);
	}

	/** 验证是否为手机号: 11 digits starting with 13, 15, 17 or 18, as the screens' own checks **/
	public static boolean isMobileNO(String mobiles) {
		return Pattern.matches("^(13|15|17|18)\\d{9}$", mobiles);
	}

	/** 验证邮箱 **/
	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 验证银行卡号: 16 to 19 digits that pass the Luhn check **/
	public static boolean isBankCard(String cardId) {
		if (!Pattern.matches("^\\d{16,19}$", cardId)) {
			return false;
		}
		int sum = 0;
		for (int i = cardId.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = cardId.charAt(i) - '0';
			if (n % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
