/*
 * Parses a JSON "obj" array of picture/link pairs into ImgEntity objects. Unlike the sibling
 * parsers, jxJson stores the parsed root object and array in fields of the instance it runs on.
 * Repeated calls on one shared instance therefore overwrite that state.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgEntity {
	private String pic;
	private String link;
	private JSONArray array;
	private JSONObject jsonObject;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public List<ImgEntity> jxJson(String data) {
		List<ImgEntity> wList = new ArrayList<ImgEntity>();

		try {
			jsonObject = new JSONObject(data);
			array = jsonObject.getJSONArray("obj");
			for (int i = 0; i < array.length(); i++) {

				// Shadows the jsonObject field, so from here on the name means the current array
				// element.
				JSONObject jsonObject = null;
				ImgEntity imgEntity = null;
				// Only the element lookup is guarded per item: an element that is not an object is
				// skipped and the loop continues. A missing "pic" or "link" key goes past this
				// block to the outer catch, which ends parsing with the items gathered so far.
				try {
					jsonObject = array.getJSONObject(i);
					imgEntity = new ImgEntity();
				} catch (JSONException e) {
					e.printStackTrace();
					// skip entries that are not objects
					continue;
				}

				imgEntity.setPic(judgmentData(jsonObject.getString("pic")));
				imgEntity.setLink(judgmentData(jsonObject.getString("link")));
				wList.add(imgEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wList;
	}

	private String judgmentData(String value) {
		if (StringUtil.isNotEmpty(value)) {
			return value;
		} else {
			return "";
		}

	}

}
