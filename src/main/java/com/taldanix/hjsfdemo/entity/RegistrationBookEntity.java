/*
 * Holds one book record as eight text fields and turns a JSON reply into a list of such records.
 * jxJson uses no state of the instance it is called on. It reads the array under "obj" and builds
 * a new record for each element. Each field passes through judgmentData, so a value the StringUtil
 * check rejects is stored as "". The quantity is never read from the JSON; it is set to one for
 * every record.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationBookEntity {
    private String m_isbn;
    private String m_id;
    private String m_pic;
    private String m_price;
    private String m_name;
    private String m_author;
    private String m_press;
    /**
     * Quantity as text; jxJson always sets it to "1", so any other count has to come from a later
     * setter call.
     */
    private String m_number;

    public String getM_isbn() {
        return m_isbn;
    }

    public void setM_isbn(String m_isbn) {
        this.m_isbn = m_isbn;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_author() {
        return m_author;
    }

    public void setM_author(String m_author) {
        this.m_author = m_author;
    }

    public String getM_press() {
        return m_press;
    }

    public void setM_press(String m_press) {
        this.m_press = m_press;
    }

    public String getM_number() {
        return m_number;
    }

    public void setM_number(String m_number) {
        this.m_number = m_number;
    }

    /**
     * 解析josn数据
     *
     * @param josnString
     * @return
     */
    public List<RegistrationBookEntity> jxJson(String josnString) {
        // Created before the try so that the caller always gets a list. A malformed outer string
        // or a missing "obj" array gives an empty list.
        List<RegistrationBookEntity> wList = new ArrayList<RegistrationBookEntity>();
        try {
            // 最外层
            JSONObject json1 = new JSONObject(josnString);
            JSONArray obj = json1.getJSONArray("obj");
            for (int j = 0; j < obj.length(); j++) {
                JSONObject o = obj.getJSONObject(j);
                RegistrationBookEntity dto = new RegistrationBookEntity();
                // getString throws JSONException when a key is absent, so each element needs all
                // seven keys. If element k lacks one, the loop stops and only records 0 to k-1 are
                // returned.
                dto.setM_isbn(judgmentData(o.getString("m_isbn")));
                dto.setM_id(judgmentData(o.getString("m_id")));
                dto.setM_pic(judgmentData(o.getString("m_pic")));
                dto.setM_price(judgmentData(o.getString("m_price")));
                dto.setM_name(judgmentData(o.getString("m_name")));
                dto.setM_author(judgmentData(o.getString("m_author")));
                dto.setM_press(judgmentData(o.getString("m_press")));
                // Fixed value rather than a JSON key, so a reply carrying a count has no effect on
                // it.
                dto.setM_number("1");
                wList.add(dto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wList;
    }

    /**
     * 判断数据
     *
     * @param str
     * @return
     */
    private String judgmentData(String str) {
        // Any value the StringUtil check treats as empty becomes ""; every other value is returned
        // unchanged.
        if (!StringUtil.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }
}
