/*
 * Represents one published book as nine strings and parses the "obj" array of a server reply into
 * a list of them. One try wraps the whole loop, so parsing stops at the first element missing any
 * key, and the list holds only the elements before it. A new list is built on each call; the
 * receiver's fields are not used.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishBookEntity {

    /**
     * All nine fields hold the reply's values as text after judgmentData; none is converted to a
     * number here.
     */
    private String m_name;
    private String m_author;
    private String m_press;
    private String m_isbn;
    private String m_intege;
    private String m_price;
    private String m_pic;
    private String m_status;
    private String m_id;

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

    public String getM_isbn() {
        return m_isbn;
    }

    public void setM_isbn(String m_isbn) {
        this.m_isbn = m_isbn;
    }

    public String getM_intege() {
        return m_intege;
    }

    public void setM_intege(String m_intege) {
        this.m_intege = m_intege;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getM_status() {
        return m_status;
    }

    public void setM_status(String m_status) {
        this.m_status = m_status;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public PublishBookEntity() {
        super();
    }

    // 解析json
    public List<PublishBookEntity> jxJson(String str) {
        // Returned even after an exception, so a bad reply yields an empty or partial list, not
        // null.
        List<PublishBookEntity> wList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(str);
            JSONArray array = obj.getJSONArray("obj");
            // Five elements where the fourth lacks "m_isbn" give a list of three; the fifth is
            // never read.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objJson = array.getJSONObject(i);
                PublishBookEntity publishBookEntity = new PublishBookEntity();
                publishBookEntity.setM_name(judgmentData(objJson.getString("m_name")));
                publishBookEntity.setM_author(judgmentData(objJson.getString("m_author")));
                publishBookEntity.setM_press(judgmentData(objJson.getString("m_press")));
                publishBookEntity.setM_isbn(judgmentData(objJson.getString("m_isbn")));
                publishBookEntity.setM_intege(judgmentData(objJson.getString("m_intege")));
                // This field is filled from the JSON key "m_price_end", not "m_price", so an
                // element carrying only "m_price" throws here and stops the loop.
                publishBookEntity.setM_price(judgmentData(objJson.getString("m_price_end")));
                publishBookEntity.setM_pic(judgmentData(objJson.getString("m_pic")));
                publishBookEntity.setM_status(judgmentData(objJson.getString("m_status")));
                publishBookEntity.setM_id(judgmentData(objJson.getString("m_id")));
                // An element is added only after all nine reads succeed, so a half-filled book
                // never enters the list.
                wList.add(publishBookEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wList;
    }

    // 判空
    private String judgmentData(String data) {
        // Values StringUtil.isNotEmpty rejects become the empty string; others are kept.
        if (!StringUtil.isNotEmpty(data)) {
            data = "";
        }
        return data;
    }
}
