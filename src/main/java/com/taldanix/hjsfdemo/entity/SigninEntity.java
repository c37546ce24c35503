/*
 * Holds one sign-in record and parses a JSON reply into a list of them. jxJson ignores its
 * receiver's state. It walks the array under "obj", reads three keys per element through
 * judgmentData, and returns the records built before any JSON error.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class SigninEntity {
    /**
     * Read per element like the other fields; nothing here sums it or checks it against other
     * records.
     */
    private String m_integral;    //总共获得积分
    //signin表信息
    private String m_day;  //日期
    private String m_comedate;  //签到时间

    public String getM_integral() {
        return m_integral;
    }

    public void setM_integral(String m_integral) {
        this.m_integral = m_integral;
    }

    public String getM_day() {
        return m_day;
    }

    public void setM_day(String m_day) {
        this.m_day = m_day;
    }

    public String getM_comedate() {
        return m_comedate;
    }

    public void setM_comedate(String m_comedate) {
        this.m_comedate = m_comedate;
    }

    /**
     * 解析josn数据
     *
     * @param josnString
     * @return
     */
    public List<SigninEntity> jxJson(String josnString) {
        List<SigninEntity> wList = new ArrayList<SigninEntity>();
        try {
            // 最外层
            JSONObject json1 = new JSONObject(josnString);
            // A missing or non-array "obj" is caught below and gives an empty list.
            JSONArray obj = json1.getJSONArray("obj");

            for (int j = 0; j < obj.length(); j++) {
                JSONObject o = obj.getJSONObject(j);
                SigninEntity se = new SigninEntity();
                se.setM_integral(judgmentData(o.getString("m_integral")));
                se.setM_day(judgmentData(o.getString("m_day")));
                // getString throws if the key is absent. That stops the loop, but the records from
                // earlier elements stay in the returned list.
                se.setM_comedate(judgmentData(o.getString("m_comedate")));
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
        // Maps whatever the StringUtil check rejects to ""; any other value is returned as is.
        if (!StringUtil.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }
}
