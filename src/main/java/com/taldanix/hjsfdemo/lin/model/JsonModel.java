package com.taldanix.hjsfdemo.lin.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One row of a list reply of the lin screens: the row's JSON fields kept by key ("m_name",
 * "m_pic" ...), read by the named getters of the model classes. A nested array is kept as its
 * JSON text.
 */
public class JsonModel implements Serializable {
	private final Map<String, String> values = new HashMap<String, String>();

	/** A field of the row, "" when the reply has no such key. */
	protected String get(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	protected void set(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Rows of the array under listKey of the reply, each an instance of the caller's class. Bad
	 * JSON or a missing array gives the rows read so far, possibly none.
	 */
	protected <T extends JsonModel> List<T> parse(String json, String listKey) {
		try {
			return rows(new JSONObject(json).getJSONArray(listKey));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}

	/** Rows of an array kept as JSON text (a nested list of a row). */
	protected <T extends JsonModel> List<T> parseArray(String arrayJson) {
		try {
			return rows(new JSONArray(arrayJson));
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends JsonModel> List<T> rows(JSONArray array) {
		List<T> list = new ArrayList<T>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				T row = (T) getClass().newInstance();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					row.set(key, object.optString(key, ""));
				}
				list.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
