/*
 * Groups shopping-cart books by publisher and builds these groups from a JSON reply. jxJson reads
 * the array under "obj". For each element it takes the nested "book" object, copies the
 * publisher's picture, nickname and id, and sets the delivery and address fields to fixed starting
 * values. It then pulls the books stored under numbered keys inside that same object. judgmentData
 * writes each value to the Android log before normalising it. An error in the outer structure
 * stops all further parsing, while an error inside the book loop only ends the current group's
 * book list.
 */
package com.taldanix.hjsfdemo.entity;

import android.util.Log;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  购物车-实体
 */
public class ShoppingCartEntity {
    private String m_userpic;    //发布者头像
    private String m_nickname;   //发布者昵称
    private String m_publicer;   //发布者id
    private String freight; //运费
    private String addressname; // 收货地址
    private String addressphone; // 联系电话
    private String by_mail;     // 邮寄或自提
    private String by_mail_address; // 自提地址
    private String free_integration; // 是否免费
    private String addressid; // 地址id

    /**
     * Public as well as exposed by a getter and setter, so callers may replace or change it
     * directly. It starts empty.
     */
    public List<BookEntity> bookList = new ArrayList<>();

    public String getM_userpic() {
        return m_userpic;
    }

    public void setM_userpic(String m_userpic) {
        this.m_userpic = m_userpic;
    }

    public String getM_nickname() {
        return m_nickname;
    }

    public void setM_nickname(String m_nickname) {
        this.m_nickname = m_nickname;
    }

    public String getM_publicer() {
        return m_publicer;
    }

    public void setM_publicer(String m_publicer) {
        this.m_publicer = m_publicer;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getAddressphone() {
        return addressphone;
    }

    public void setAddressphone(String addressphone) {
        this.addressphone = addressphone;
    }

    public String getBy_mail() {
        return by_mail;
    }

    public void setBy_mail(String by_mail) {
        this.by_mail = by_mail;
    }

    public String getBy_mail_address() {
        return by_mail_address;
    }

    public void setBy_mail_address(String by_mail_address) {
        this.by_mail_address = by_mail_address;
    }

    public String getFree_integration() {
        return free_integration;
    }

    public void setFree_integration(String free_integration) {
        this.free_integration = free_integration;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public List<BookEntity> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookEntity> bookList) {
        this.bookList = bookList;
    }

    /**
     * 解析josn数据
     *
     * @param josnString
     * @return
     */
    public List<ShoppingCartEntity> jxJson(String josnString) {
        List<ShoppingCartEntity> wList = new ArrayList<ShoppingCartEntity>();
        try {
            // 最外层
            JSONObject json1 = new JSONObject(josnString);
            JSONArray obj = json1.getJSONArray("obj");

            for (int j = 0; j < obj.length(); j++) {
                JSONObject o = obj.getJSONObject(j);
                // Publisher fields and numbered books share this one object, which mixes fixed
                // keys with the keys "0", "1" and so on. If it is missing, the outer catch ends
                // parsing of this and all later groups.
                JSONObject o2 = o.getJSONObject("book");

                ShoppingCartEntity se = new ShoppingCartEntity();
                se.setM_userpic(judgmentData(o2.getString("m_userpic")));
                se.setM_nickname(judgmentData(o2.getString("m_nickname")));
                se.setM_publicer(judgmentData(o2.getString("m_publicer")));

                // The next seven values are fixed starting values, not read from the JSON. Every
                // group begins with freight "0", delivery "邮寄", free flag "0" and blank address
                // data until the caller changes them.
                se.setFreight("0");
                se.setBy_mail("邮寄");
                se.setAddressname("");
                se.setAddressphone("");
                se.setBy_mail_address("");
                se.setFree_integration("0");
                se.setAddressid("");

                List<BookEntity> bookList = new ArrayList<>();
                // 图书以 "0"、"1"… 为键，取到第一个缺失的键为止，最多 30 本
                for (int i = 0; i <= 29; i++) {
                    try {

                        // i + "" builds the key, so i = 2 reads "2". A missing key throws here and
                        // ends the loop. With keys "0" to "2" present the group gets three books;
                        // even with all thirty present, a "30" key is never read.
                        JSONObject o3 = o2.getJSONObject(i + "");
                        BookEntity book = new BookEntity();
                        book.setM_cart_id(judgmentData(o3.getString("m_cart_id")));
                        book.setM_book_id(judgmentData(o3.getString("m_book_id")));
                        book.setM_count(judgmentData(o3.getString("m_count")));
                        book.setM_new(judgmentData(o3.getString("m_new")));

                        book.setM_author(judgmentData(o3.getString("m_author")));
                        book.setM_pic(judgmentData(o3.getString("m_pic")));
                        book.setM_name(judgmentData(o3.getString("m_name")));
                        book.setM_price_end(judgmentData(o3.getString("m_price_end")));
                        book.setM_intege(judgmentData(o3.getString("m_intege")));
                        // Taken from the enclosing object o2, not from the book entry, so every
                        // book in a group carries the group's publisher id.
                        book.setM_publicer(judgmentData(o2.getString("m_publicer")));
                        book.setM_address(judgmentData(o3.getString("m_address")));
                        book.setM_public_id(judgmentData(o3.getString("m_public_id")));
                        book.setM_stock(judgmentData(o3.getString("m_stock")));

                        // Status is not in the JSON and starts blank for every book.
                        book.setStatus("");

                        bookList.add(book);

                    } catch (JSONException e) {
                        // A missing field inside a book also ends up here. That book is not added,
                        // and later keys are not read even if they exist.
                        se.setBookList(bookList);
                        break;
                    }
                }
                // Attaches the same list that the catch attached, so both exits give the group
                // every book read before the stop.
                se.setBookList(bookList);
                wList.add(se);
            }
        } catch (JSONException e) {
            // Groups finished before the error stay in wList; the group being parsed is not added.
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
        // Runs once for every field read, so a cart with many books writes many log lines before
        // any value is checked.
        Log.i("---str>>", str);
        if (!StringUtil.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

}
