package com.taldanix.hjsfdemo.lin.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One delivery address (ReceiveAddressActivity, SettingAddressActivity); fields named as the
 * reply's keys. m_default is "1" for the default address.
 */
public class AddressBean implements Serializable {
	public String m_id;
	public String m_name;
	public String m_phone;
	public String m_province;
	public String m_city;
	public String m_area;
	public String m_address;
	public String m_default;

	/** Rows under "data" of the reply; bad JSON gives the rows read so far. */
	public List<AddressBean> parseList(String json) {
		List<AddressBean> list = new ArrayList<AddressBean>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AddressBean bean = new AddressBean();
				bean.m_id = object.optString("m_id", "");
				bean.m_name = object.optString("m_name", "");
				bean.m_phone = object.optString("m_phone", "");
				bean.m_province = object.optString("m_province", "");
				bean.m_city = object.optString("m_city", "");
				bean.m_area = object.optString("m_area", "");
				bean.m_address = object.optString("m_address", "");
				bean.m_default = object.optString("m_default", "");
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
