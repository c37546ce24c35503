package com.taldanix.hjsfdemo.lin.publicclass;

/**
 * token = md5(本地密钥 + 盐值), as HashUtil.hash.
 */
public class TokenGenerator {

	public static String generate(String str) {
		return HashUtil.hash(str);
	}
}
