/*
 * Parses a JSON response whose "obj" array holds book records into a list of DonateBookEntity
 * objects, one per array element, and otherwise holds those records as plain string fields with
 * getters and setters. jxJson reads each element's keys by the same names as the fields and passes
 * every value through judgmentData before storing it, so a value that StringUtil.isNotEmpty
 * rejects is stored as an empty string.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
公益的书
 */
public class DonateBookEntity {
    private String m_name;
    private String m_author;
    private String m_press;
    private String m_isbn;//图书编号
    private String m_love;//爱心值
    private String m_pic;
    private String m_status;//上架状态
    private String m_id;//图书id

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

    public String getM_love() {
        return m_love;
    }

    public void setM_love(String m_love) {
        this.m_love = m_love;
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

    /**
     * Builds and returns new entities; the fields of the instance it is called on are neither read
     * nor changed. One try covers the whole loop, so the first JSONException stops parsing and the
     * books already added are returned: with five elements where the third lacks "m_pic", the list
     * holds the first two. Text that is not JSON or has no "obj" array gives an empty list, not
     * null.
     */
    public List<DonateBookEntity> jxJson(String json) {
        List<DonateBookEntity> wList = new ArrayList<>();
        try {
            JSONObject object1 = new JSONObject(json);
            JSONArray array = object1.getJSONArray("obj");
            for (int j = 0; j < array.length(); j++) {
                JSONObject object = array.getJSONObject(j);
                DonateBookEntity entity = new DonateBookEntity();
                entity.setM_name(
                        judgmentData(object.getString("m_name")));
                entity.setM_author(
                        judgmentData(object.getString("m_author")));
                entity.setM_press(
                        judgmentData(object.getString("m_press")));
                entity.setM_isbn(
                        judgmentData(object.getString("m_isbn")));
                entity.setM_love(
                        judgmentData(object.getString("m_love")));
                entity.setM_pic(
                        judgmentData(object.getString("m_pic")));
                entity.setM_status(
                        judgmentData(object.getString("m_status")));
                entity.setM_id(
                        judgmentData(object.getString("m_id")));
                wList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wList;
    }

    /*
判断数据是否存在，为空时返回空串
 */
    private String judgmentData(String str) {
        // Every stored value goes through here, so a caller of jxJson sees "" in place of whatever
        // StringUtil.isNotEmpty treats as empty, and any other value unchanged.
        boolean isNo = StringUtil.isNotEmpty(str);
        if (!isNo) {
            return "";
        } else return str;
    }

}
