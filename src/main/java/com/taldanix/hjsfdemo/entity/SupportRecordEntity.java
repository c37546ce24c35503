/*
 * Holds one support record (nickname, points amount, required points and time) and parses a JSON
 * reply into a list of them. jxJson uses no state of its receiver. It walks the array under "obj",
 * reads four keys per element through judgmentData, and keeps the records built before any JSON
 * error.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持记录-实体
 */
public class SupportRecordEntity {
    private String m_nickname; //昵称
    /**
     * Kept as text; nothing in this class parses it as a number or relates it to m_price.
     */
    private String m_num;     //积分数量
    private String m_price;   //所需积分
    private String m_datetime; //时间

    public String getM_nickname() {
        return m_nickname;
    }

    public void setM_nickname(String m_nickname) {
        this.m_nickname = m_nickname;
    }

    public String getM_num() {
        return m_num;
    }

    public void setM_num(String m_num) {
        this.m_num = m_num;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getM_datetime() {
        return m_datetime;
    }

    public void setM_datetime(String m_datetime) {
        this.m_datetime = m_datetime;
    }

    /**
     * 解析josn数据
     *
     * @param josnString
     * @return
     */
    public List<SupportRecordEntity> jxJson(String josnString) {
        List<SupportRecordEntity> wList = new ArrayList<SupportRecordEntity>();
        try {
            // 最外层
            JSONObject json1 = new JSONObject(josnString);
            // Throws if "obj" is missing or is not an array; the catch then returns an empty list.
            JSONArray obj = json1.getJSONArray("obj");
            for (int j = 0; j < obj.length(); j++) {
                JSONObject o = obj.getJSONObject(j);
                SupportRecordEntity se = new SupportRecordEntity();
                se.setM_nickname(judgmentData(o.getString("m_nickname")));
                se.setM_num(judgmentData(o.getString("m_num")));
                se.setM_price(judgmentData(o.getString("m_price")));
                // A missing key in any element throws, so that element and every later one are
                // left out of the result.
                se.setM_datetime(judgmentData(o.getString("m_datetime")));
                wList.add(se);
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
        // Turns anything the StringUtil check rejects into "" and returns other values unchanged.
        if (!StringUtil.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }
}
