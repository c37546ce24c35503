/*
 * Builds strings from the toolkit's MD5Encryption hash: setData pads each hash character to a
 * three-character group, and RegistrationEncryption joins a salted hash of the registration id to
 * the id itself with a hyphen.
 */
package com.taldanix.hjsfdemo.publicclass;

import com.landalix.mytoolkit.SHA1;

public class BookEncryption {

	/*
	 * 图书密码 MD5Encryption加密之后的数据，每个字符补齐3位后合并
	 */
	public static String setData(String data) {
		String md5_data = SHA1.MD5Encryption(data);
		StringBuilder result = new StringBuilder();
		String result_data;
		// A null or single-character hash leaves the result empty.
		if (md5_data != null && md5_data.length() > 1) {
			for (int i = 0; i < md5_data.length(); i++) {
				String srcdata = String.valueOf(md5_data.subSequence(i, i + 1)
						.charAt(0));
				// srcdata is always one character, so case 1 applies and each becomes "00" plus
				// it: hash "ab" gives "00a00b".
				switch (srcdata.length()) {
				case 1:
					result_data = "00" + srcdata;
					break;
				case 2:
					result_data = "0" + srcdata;
					break;
				case 3:
					result_data = srcdata;
					break;
				default:
					result_data = null;
					break;
				}
				// 合并字符串
				result.append(result_data);
			}
		}
		return result.toString();
	}

	/**
	 * MD5 加密 +唯一标识
	 */
	public static String RegistrationEncryption(String registration_id) {
		StringBuilder MD5Encryption = new StringBuilder();
		String pwdID = SHA1.MD5Encryption("device_password" + registration_id)
				+ "-" + registration_id;
		MD5Encryption.append("" + pwdID);
		return MD5Encryption.toString();

	}
}
