/*
 * Represents one published-book order as eighteen strings and parses the "obj" array of a server
 * reply into a list of them. Each element must carry all eighteen keys. A single try wraps the
 * loop, so the first element missing one ends parsing, and only earlier elements are returned.
 * Every value passes through judgmentData before it is stored, and a new list is built on each
 * call without touching the receiver's fields.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishBookOrderEntity {

    /**
     * Stored as text after judgmentData, like every field here; no numeric parsing happens in this
     * class.
     */
    private String m_id;
    /**
     * m_price and m_price_end are separate fields read from separate keys here, unlike
     * PublishBookEntity, which fills its m_price from "m_price_end".
     */
    private String m_price;
    private String m_name;
    private String m_author;
    private String m_press;
    private String m_isbn;
    private String m_intege;
    private String m_price_end;
    private String m_pic;
    private String m_new_num;
    private String m_describe;
    private String m_perfect;
    /**
     * The three image fields are each read from their own key, and each key is required, even when
     * an order has fewer pictures.
     */
    private String m_publishimg;
    private String m_publishimg1;
    private String m_publishimg2;
    private String m_status;
    private String m_address;
    /**
     * Read from the key "book_id", the only key here without the m_ prefix, so renaming it on the
     * JSON side needs a change in jxJson.
     */
    private String book_id;

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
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

    public String getM_price_end() {
        return m_price_end;
    }

    public void setM_price_end(String m_price_end) {
        this.m_price_end = m_price_end;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getM_new_num() {
        return m_new_num;
    }

    public void setM_new_num(String m_new_num) {
        this.m_new_num = m_new_num;
    }

    public String getM_describe() {
        return m_describe;
    }

    public void setM_describe(String m_describe) {
        this.m_describe = m_describe;
    }

    public String getM_perfect() {
        return m_perfect;
    }

    public void setM_perfect(String m_perfect) {
        this.m_perfect = m_perfect;
    }

    public String getM_publishimg() {
        return m_publishimg;
    }

    public void setM_publishimg(String m_publishimg) {
        this.m_publishimg = m_publishimg;
    }

    public String getM_publishimg1() {
        return m_publishimg1;
    }

    public void setM_publishimg1(String m_publishimg1) {
        this.m_publishimg1 = m_publishimg1;
    }

    public String getM_publishimg2() {
        return m_publishimg2;
    }

    public void setM_publishimg2(String m_publishimg2) {
        this.m_publishimg2 = m_publishimg2;
    }

    public String getM_status() {
        return m_status;
    }

    public void setM_status(String m_status) {
        this.m_status = m_status;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public PublishBookOrderEntity() {
        super();
    }

    // 解析json
    public List<PublishBookOrderEntity> jxJson(String str) {
        // Stays empty when str fails to parse or lacks an "obj" array; the method returns it
        // rather than null.
        List<PublishBookOrderEntity> wList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(str);
            JSONArray array = obj.getJSONArray("obj");
            // Six elements where the fourth lacks "m_publishimg2" give a list of three; the catch
            // ends the loop before the fifth and sixth are read.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objJson = array.getJSONObject(i);
                PublishBookOrderEntity publishBookOrderEntity = new PublishBookOrderEntity();

                // The eighteen reads run in this order, and the first missing key throws before
                // the element is added, so no partly filled entity reaches the list.
                publishBookOrderEntity.setM_id(judgmentData(objJson.getString("m_id")));
                publishBookOrderEntity.setM_price(judgmentData(objJson.getString("m_price")));
                publishBookOrderEntity.setM_name(judgmentData(objJson.getString("m_name")));
                publishBookOrderEntity.setM_author(judgmentData(objJson.getString("m_author")));
                publishBookOrderEntity.setM_press(judgmentData(objJson.getString("m_press")));
                publishBookOrderEntity.setM_isbn(judgmentData(objJson.getString("m_isbn")));
                publishBookOrderEntity.setM_intege(judgmentData(objJson.getString("m_intege")));
                publishBookOrderEntity.setM_price_end(judgmentData(objJson.getString("m_price_end")));
                publishBookOrderEntity.setM_pic(judgmentData(objJson.getString("m_pic")));
                publishBookOrderEntity.setM_new_num(judgmentData(objJson.getString("m_new_num")));
                publishBookOrderEntity.setM_describe(judgmentData(objJson.getString("m_describe")));
                publishBookOrderEntity.setM_perfect(judgmentData(objJson.getString("m_perfect")));
                publishBookOrderEntity.setM_publishimg(judgmentData(objJson.getString("m_publishimg")));
                publishBookOrderEntity.setM_publishimg1(judgmentData(objJson.getString("m_publishimg1")));
                publishBookOrderEntity.setM_publishimg2(judgmentData(objJson.getString("m_publishimg2")));
                publishBookOrderEntity.setM_status(judgmentData(objJson.getString("m_status")));
                publishBookOrderEntity.setM_address(judgmentData(objJson.getString("m_address")));
                publishBookOrderEntity.setBook_id(judgmentData(objJson.getString("book_id")));

                wList.add(publishBookOrderEntity);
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
