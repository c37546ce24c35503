package com.melsarix.common.util;

/**
 * String checks. null and "" count as empty; the text "null" does not, callers check it apart.
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
