/*
 * Represents one nearby person as five strings and parses the "obj" array of a server reply into a
 * list of them. Unlike the order parser, a single try wraps the whole loop, so the first element
 * missing any of the five keys ends parsing, and the list keeps only the entries read before it.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleNearbyEntity {
    private String m_account;
    private String m_pic;
    private String m_nickname;
    private String meter;
    private String m_issued;

    public String getM_account() {
        return m_account;
    }

    public void setM_account(String m_account) {
        this.m_account = m_account;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getM_nickname() {
        return m_nickname;
    }

    public void setM_nickname(String m_nickname) {
        this.m_nickname = m_nickname;
    }

    public String getM_issued() {
        return m_issued;
    }

    public void setM_issued(String m_issued) {
        this.m_issued = m_issued;
    }

    public PeopleNearbyEntity() {
        super();
    }

    // 解析json
    public List<PeopleNearbyEntity> jxJson(String str) {
        // Returned as is on failure, so malformed input gives an empty or partial list, not null.
        List<PeopleNearbyEntity> wList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(str);
            JSONArray array = obj.getJSONArray("obj");
            // With four entries where the third lacks "meter", the catch ends the loop and the
            // method returns the first two.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objJson = array.getJSONObject(i);

                PeopleNearbyEntity peopleNearbyEntity = new PeopleNearbyEntity();
                peopleNearbyEntity.setM_account(judgmentData(objJson.getString("m_account")));
                peopleNearbyEntity.setM_pic(judgmentData(objJson.getString("m_pic")));
                peopleNearbyEntity.setM_nickname(judgmentData(objJson.getString("m_nickname")));
                peopleNearbyEntity.setM_issued(judgmentData(objJson.getString("m_issued")));
                // The distance key is "meter", without the m_ prefix the other keys carry.
                peopleNearbyEntity.setMeter(judgmentData(objJson.getString("meter")));
                wList.add(peopleNearbyEntity);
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
