package com.taldanix.hjsfdemo.lin.util;

import java.security.MessageDigest;

/**
 * md5 of bytes as 32 lowercase hex digits (RechargeActivity's nonce and order number).
 */
public class DigestUtil {

	public static String digest(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
