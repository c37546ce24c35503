package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书一级分类（FLPATH 的 "class" 数组）
 */
public class BookClassEntity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Items come from the "class" array. Bad JSON or a missing key stops parsing, and the items
	 * added so far are returned.
	 */
	public List<BookClassEntity> jxJson(String value) {
		List<BookClassEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("class");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				BookClassEntity entity = new BookClassEntity();
				entity.setName(judgmentData(object.getString("name")));

				wList.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wList;
	}

	private String judgmentData(String str) {//判断数据是否为空
		str = !StringUtil.isNotEmpty(str) ? "" : str;
		return str;
	}

}
