/*
 * Models one listed book from a filter result, with location, price, points, condition and owner
 * nickname, and parses a JSON reply into a list of them. jxJson ignores the state of its receiver.
 * It walks the array under "obj", creates one entity per element and copies seventeen keys through
 * judgmentData into the matching setters. Parsing errors are caught inside jxJson, so the caller
 * always receives a list, possibly shorter than the array or empty.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选-实体
 */
public class SelectChangeBookEntity {
    /**
     * Filled from the "mid" key, separate from m_id, which comes from "m_id"; the two are never
     * compared or merged here.
     */
    private String mid; // mid
    private String m_id;
    private String m_atitude;    //纬度
    private String m_longitude;  //经度
    private String m_address;    //详细地址
    private String m_one; //区域
    private String m_isbn; //isbn
    private String m_price_end; //结束价格
    private String m_intege; //所需积分
    private String m_pic; //图片
    private String m_name; //书名
    private String m_author; //作者
    private String m_perfect; //新旧
    private String m_nickname; //昵称
    /**
     * Filled from the "distance" key; m_distance below comes from "m_distance". Nothing in this
     * class relates or converts the two.
     */
    private String distance;
    private String m_distance;
    private String m_official_pic;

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

    public String getM_perfect() {
        return m_perfect;
    }

    public void setM_perfect(String m_perfect) {
        this.m_perfect = m_perfect;
    }

    public String getM_nickname() {
        return m_nickname;
    }

    public void setM_nickname(String m_nickname) {
        this.m_nickname = m_nickname;
    }

    public String getM_price_end() {
        return m_price_end;
    }

    public void setM_price_end(String m_price_end) {
        this.m_price_end = m_price_end;
    }

    public String getM_intege() {
        return m_intege;
    }

    public void setM_intege(String m_intege) {
        this.m_intege = m_intege;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getM_atitude() {
        return m_atitude;
    }

    public void setM_atitude(String mAtitude) {
        m_atitude = mAtitude;
    }

    public String getM_longitude() {
        return m_longitude;
    }

    public void setM_longitude(String mLongitude) {
        m_longitude = mLongitude;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String mAddress) {
        m_address = mAddress;
    }

    public String getM_one() {
        return m_one;
    }

    public void setM_one(String mOne) {
        m_one = mOne;
    }

    public String getM_isbn() {
        return m_isbn;
    }

    public void setM_isbn(String m_isbn) {
        this.m_isbn = m_isbn;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getM_distance() {
        return m_distance;
    }

    public void setM_distance(String m_distance) {
        this.m_distance = m_distance;
    }

    public String getM_official_pic() {
        return m_official_pic;
    }

    public void setM_official_pic(String m_official_pic) {
        this.m_official_pic = m_official_pic;
    }

    /**
     * 解析josn数据
     *
     * @param josnString
     * @return
     */
    public List<SelectChangeBookEntity> jxJson(String josnString) {
        // Built before parsing and returned after the catch, so records added before a failure are
        // kept.
        List<SelectChangeBookEntity> wList = new ArrayList<SelectChangeBookEntity>();
        try {
            // 最外层
            JSONObject json1 = new JSONObject(josnString);
            // getJSONArray throws if "obj" is missing or is not an array; the catch below then
            // leaves the list empty.
            JSONArray obj = json1.getJSONArray("obj");
            for (int j = 0; j < obj.length(); j++) {
                JSONObject o = obj.getJSONObject(j);
                SelectChangeBookEntity dto = new SelectChangeBookEntity();
                // Every one of the seventeen keys is read with getString, which throws if the key
                // is absent. For example, with three elements where element 1 lacks
                // "m_official_pic", the result holds element 0 only.
                dto.setMid(judgmentData(o.getString("mid")));
                dto.setM_id(judgmentData(o.getString("m_id")));
                dto.setM_atitude(judgmentData(o.getString("m_atitude")));
                dto.setM_longitude(judgmentData(o.getString("m_longitude")));
                dto.setM_address(judgmentData(o.getString("m_address")));
                dto.setM_one(judgmentData(o.getString("m_one")));
                dto.setM_isbn(judgmentData(o.getString("m_isbn")));
                dto.setM_price_end(judgmentData(o.getString("m_price_end")));
                dto.setM_intege(judgmentData(o.getString("m_intege")));
                dto.setM_pic(judgmentData(o.getString("m_pic")));
                dto.setM_name(judgmentData(o.getString("m_name")));
                dto.setM_author(judgmentData(o.getString("m_author")));
                dto.setM_perfect(judgmentData(o.getString("m_perfect")));
                dto.setM_nickname(judgmentData(o.getString("m_nickname")));
                dto.setDistance(judgmentData(o.getString("distance")));
                dto.setM_distance(judgmentData(o.getString("m_distance")));
                dto.setM_official_pic(judgmentData(o.getString("m_official_pic")));

                // Added only after all seventeen fields are set, so a failing element never
                // appears half-filled in the list.
                wList.add(dto);
            }
        } catch (JSONException e) {
            // The failure is only printed, so the caller can tell a cut-short list from a full one
            // only by comparing counts.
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
        // Maps whatever the StringUtil check rejects to ""; any other value passes through
        // unchanged.
        if (!StringUtil.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }
}
