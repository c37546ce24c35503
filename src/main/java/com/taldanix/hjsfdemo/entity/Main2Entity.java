/*
 * Parses a JSON array of two-value records into Main2Entity objects. The caller chooses the array
 * key and both field keys, so one parser serves responses with different key names.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main2Entity {
	private String data;
	private String url;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * data is the JSON text, DICTIONARY names the array, and DATA and URL name the keys copied
	 * into data and url. Example: jxJson(text, "list", "title", "href") reads each element of
	 * "list" and stores its "title" and "href" values. A missing key ends parsing and returns the
	 * records built so far.
	 */
	public List<Main2Entity> jxJson(String data, String DICTIONARY, String DATA, String URL) {
		List<Main2Entity> wList = new ArrayList<Main2Entity>();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray array = object.getJSONArray(DICTIONARY);
			for (int i = 0; i < array.length(); i++) {
				Main2Entity main2Entity = new Main2Entity();
				JSONObject object2 = array.getJSONObject(i);
				main2Entity.setData(judgeJson(object2.getString(DATA)));
				main2Entity.setUrl(judgeJson(object2.getString(URL)));
				wList.add(main2Entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	private String judgeJson(String str) {
		if (StringUtil.isNotEmpty(str)) {
			return str;
		} else {
			return "";
		}
	}
}
