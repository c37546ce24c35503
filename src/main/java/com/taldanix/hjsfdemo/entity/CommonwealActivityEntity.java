/*
 * Holder for one entry with four string fields, plus a parser that builds entries from the "obj"
 * array of a JSON text.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonwealActivityEntity {

	private String m_id;
	private String m_first_img;
	private String m_title;
	private String m_first_content;


	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	/**
	 * The pic accessors read and write m_first_img, and the content accessors use m_first_content,
	 * matching the JSON keys those fields are filled from.
	 */
	public String getM_pic() {
		return m_first_img;
	}

	public void setM_pic(String m_pic) {
		this.m_first_img = m_pic;
	}

	public String getM_title() {
		return m_title;
	}

	public void setM_title(String m_title) {
		this.m_title = m_title;
	}

	public String getM_content() {
		return m_first_content;
	}

	public void setM_content(String m_content) {
		this.m_first_content = m_content;
	}

	/**
	 * Each element must carry m_id, m_title, m_first_img and m_first_content. A JSONException is
	 * printed, earlier entries are kept, and the failing entry and all later ones are dropped.
	 */
	public List<CommonwealActivityEntity> jxJson(String value) {
		List<CommonwealActivityEntity> wList = new ArrayList<>();

		try {
			JSONObject jsonObject = new JSONObject(value);

			JSONArray arrayData = jsonObject.getJSONArray("obj");

			for (int j = 0; j < arrayData.length(); j++) {
				JSONObject object = arrayData.getJSONObject(j);

				CommonwealActivityEntity entity = new CommonwealActivityEntity();
				entity.setM_id(judgmentData(object.getString("m_id")));
				entity.setM_title(judgmentData(object.getString("m_title")));
				entity.setM_pic(judgmentData(object.getString("m_first_img")));
				entity.setM_content(judgmentData(object.getString("m_first_content")));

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
