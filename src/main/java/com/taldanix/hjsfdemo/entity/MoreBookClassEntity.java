/*
 * Extracts the "name" of each object in a JSON "class" array as a list of strings, in array order.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 更多图书分类
 * 
 */
public class MoreBookClassEntity {

	/**
	 * Keeps no state and returns only names. A missing "class" array or an element without "name"
	 * ends parsing with the names gathered so far. Names that StringUtil.isNotEmpty rejects are
	 * added as empty strings, not skipped.
	 */
	public List<String> jxJson(String data) {
		List<String>oList = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray("class");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				String classify = object2.getString("name");
				oList.add(judgmentData(classify));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oList;
	}

	
	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}
	}


}
