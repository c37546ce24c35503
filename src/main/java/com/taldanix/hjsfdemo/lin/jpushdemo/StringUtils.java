package com.taldanix.hjsfdemo.lin.jpushdemo;

import com.melsarix.common.util.StringUtil;

/**
 * The JPush demo's name of StringUtil.isEmpty (null, "" or blank).
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s);
	}
}
