package com.landalix.publicclass;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串处理: splits a comma-separated value (a book's offer grades "全新,九成新" or their counts
 * "0,12,8") into a list, one entry per item in order.
 */
public class ListDealWith {

	/**
	 * "0,12,8" gives ["0", "12", "8"]; null or "" gives an empty list.
	 */
	public static List<String> convertStrToArray(String str) {
		List<String> list = new ArrayList<String>();
		if (str == null || str.length() == 0) {
			return list;
		}
		for (String item : str.split(",")) {
			list.add(item.trim());
		}
		return list;
	}
}
