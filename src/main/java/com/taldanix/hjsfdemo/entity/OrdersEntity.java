/*
 * Holds one order as text fields plus three nested record types (books, buyer details, address)
 * and turns a server JSON reply into a list of such orders. jxJson walks the "obj" array and
 * builds a fresh OrdersEntity per element. It copies the twelve top-level strings, then fills the
 * book list, user and address in three separate try blocks, so a bad nested section leaves only
 * that part at its default while the order is still kept. Every string read passes through
 * judgmentData. The nested classes are non-static inner classes, so each instance is bound to an
 * enclosing OrdersEntity.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersEntity {
    /**
     * The twelve string fields hold the reply's values as text after judgmentData; none is parsed
     * as a number or date here.
     */
    private String m_mode;
    private String m_sum;
    private String m_sum_intege;
    private String m_sum_price;
    private String m_postage;
    private String m_status;
    private String m_id;
    private String m_order;
    private String m_datetime;
    private String m_payway;
    private String m_publicer;
    private String m_buyer;

    private List<OrdersBookEntity> oList;//订单内书的数组

    /**
     * Null on a new instance; jxJson sets it only when both user keys read without error, so
     * callers of getUserEntity must allow for null.
     */
    private OrdersUserEntity userEntity;

    /**
     * Null on a new instance; jxJson sets it only when all three address keys read without error,
     * so getAddressEntity can return null on a parsed order.
     */
    private OrdersAddressEntity addressEntity;

    public String getM_mode() {
        return m_mode;
    }

    public void setM_mode(String m_mode) {
        this.m_mode = m_mode;
    }

    public String getM_sum() {
        return m_sum;
    }

    public void setM_sum(String m_sum) {
        this.m_sum = m_sum;
    }

    public String getM_sum_intege() {
        return m_sum_intege;
    }

    public void setM_sum_intege(String m_sum_intege) {
        this.m_sum_intege = m_sum_intege;
    }

    public String getM_sum_price() {
        return m_sum_price;
    }

    public void setM_sum_price(String m_sum_price) {
        this.m_sum_price = m_sum_price;
    }

    public String getM_postage() {
        return m_postage;
    }

    public void setM_postage(String m_postage) {
        this.m_postage = m_postage;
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

    public String getM_order() {
        return m_order;
    }

    public void setM_order(String m_order) {
        this.m_order = m_order;
    }

    public String getM_datetime() {
        return m_datetime;
    }

    public void setM_datetime(String m_datetime) {
        this.m_datetime = m_datetime;
    }

    public String getM_payway() {
        return m_payway;
    }

    public void setM_payway(String m_payway) {
        this.m_payway = m_payway;
    }

    public String getM_publicer() {
        return m_publicer;
    }

    public void setM_publicer(String m_publicer) {
        this.m_publicer = m_publicer;
    }

    public String getM_buyer() {
        return m_buyer;
    }

    public void setM_buyer(String m_buyer) {
        this.m_buyer = m_buyer;
    }

    public List<OrdersBookEntity> getoList() {
        return oList;
    }

    /**
     * Stores the caller's list reference itself, replacing the list the constructor created rather
     * than filling it.
     */
    public void setoList(List<OrdersBookEntity> oList) {
        this.oList = oList;
    }

    public OrdersUserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(OrdersUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public OrdersAddressEntity getAddressEntity() {
        return addressEntity;
    }

    public void setAddressEntity(OrdersAddressEntity addressEntity) {
        this.addressEntity = addressEntity;
    }

    /**
     * Starting oList as an empty list means getoList on a fresh instance returns an empty list,
     * not null; jxJson swaps in its own list only once every book has parsed.
     */
    public OrdersEntity() {
        super();
        oList = new ArrayList<>();
    }

    // 解析json
    public List<OrdersEntity> jxJson(String str) {
        // Parses {"obj":[order,...]} into a new list; the receiver's own fields are neither read
        // nor changed. Malformed input yields an empty list, never null. A failure inside the loop
        // drops only the current order; the later ones are still parsed.
        List<OrdersEntity> wList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(str);
            // Only the "obj" key of the outer object is read; any other top-level keys are
            // ignored.
            JSONArray array = obj.getJSONArray("obj");
            for (int i = 0; i < array.length(); i++) {
                try {
                JSONObject objJson = array.getJSONObject(i);
                // "book", "user" and "address" are fetched here, outside the inner try blocks. If
                // any of them is missing or has the wrong type, this order is skipped rather than
                // just that section.
                JSONArray bookArray = objJson.getJSONArray("book");
                JSONObject userObj = objJson.getJSONObject("user");
                JSONObject addressObj = objJson.getJSONObject("address");

                OrdersEntity ordersEntity = new OrdersEntity();
                // Each of these twelve keys is required. getString throws on a missing key, which
                // skips this order before it is added.
                ordersEntity.setM_mode(judgmentData(objJson.getString("m_mode")));
                ordersEntity.setM_sum(judgmentData(objJson.getString("m_sum")));
                ordersEntity.setM_sum_intege(judgmentData(objJson.getString("m_sum_intege")));
                ordersEntity.setM_sum_price(judgmentData(objJson.getString("m_sum_price")));
                ordersEntity.setM_postage(judgmentData(objJson.getString("m_postage")));
                ordersEntity.setM_status(judgmentData(objJson.getString("m_status")));
                ordersEntity.setM_id(judgmentData(objJson.getString("m_id")));
                ordersEntity.setM_order(judgmentData(objJson.getString("m_order")));
                ordersEntity.setM_datetime(judgmentData(objJson.getString("m_datetime")));
                ordersEntity.setM_payway(judgmentData(objJson.getString("m_payway")));
                ordersEntity.setM_publicer(judgmentData(objJson.getString("m_publicer")));
                ordersEntity.setM_buyer(judgmentData(objJson.getString("m_buyer")));

                // bookList is handed to the order only after the loop ends. If any book lacks a
                // key, say the third of five, none of the five are kept, and the order keeps the
                // empty list from its constructor.
                try {
                    List<OrdersBookEntity> bookList = new ArrayList<>();
                    // An empty "book" array yields an empty list, which is still set on the order.
                    for (int j = 0; j < bookArray.length(); j++) {
                        JSONObject bookObj = bookArray.getJSONObject(j);
                        // Created inside an instance method, so each book's enclosing instance is
                        // the object jxJson was called on, not ordersEntity.
                        OrdersBookEntity bookEntity = new OrdersBookEntity();
                        // All seven keys must be present in every book object; one missing key
                        // jumps to the catch below and discards the whole book list.
                        bookEntity.setM_name(judgmentData(bookObj.getString("m_name")));
                        bookEntity.setM_author(judgmentData(bookObj.getString("m_author")));
                        bookEntity.setM_press(judgmentData(bookObj.getString("m_press")));
                        bookEntity.setM_pic(judgmentData(bookObj.getString("m_pic")));
                        bookEntity.setM_price_end(judgmentData(bookObj.getString("m_price_end")));
                        bookEntity.setM_intege(judgmentData(bookObj.getString("m_intege")));
                        bookEntity.setM_count(judgmentData(bookObj.getString("m_count")));

                        bookList.add(bookEntity);
                    }
                    ordersEntity.setoList(bookList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If either user key is missing, setUserEntity is never reached and userEntity
                // stays null, yet the order is still added below.
                try {
                    OrdersUserEntity ordersUserEntity = new OrdersUserEntity();
                    ordersUserEntity.setM_pic(judgmentData(userObj.getString("m_pic")));
                    ordersUserEntity.setM_nickname(judgmentData(userObj.getString("m_nickname")));
                    ordersEntity.setUserEntity(ordersUserEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same pattern as the user block: one missing address key leaves addressEntity
                // null without dropping the order.
                try {
                    OrdersAddressEntity ordersAddressEntity = new OrdersAddressEntity();
                    ordersAddressEntity.setM_name(judgmentData(addressObj.getString("m_name")));
                    ordersAddressEntity.setM_address(judgmentData(addressObj.getString("m_address")));
                    ordersAddressEntity.setM_phone(judgmentData(addressObj.getString("m_phone")));
                    ordersEntity.setAddressEntity(ordersAddressEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An order is added only after its twelve required keys have read, so the list
                // keeps array order minus skipped elements: three orders where the second lacks
                // "m_id" give [first, third].
                wList.add(ordersEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array, or input that fails before the loop, returns an empty list, not null.
        return wList;
    }

    // 判空
    private String judgmentData(String data) {
        // Any value StringUtil.isNotEmpty rejects is replaced by the empty string; accepted values
        // pass through unchanged.
        if (!StringUtil.isNotEmpty(data)) {
            data = "";
        }
        return data;
    }

    /**
     * Non-static inner class: code outside an OrdersEntity instance method must write outer.new
     * OrdersBookEntity(), and each instance keeps a reference to that outer object.
     */
    public class OrdersBookEntity {
        private String m_name;
        private String m_author;
        private String m_press;
        private String m_isbn;
        private String m_pic;
        private String m_price_end;
        private String m_intege;
        private String m_count;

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

        public String getM_pic() {
            return m_pic;
        }

        public void setM_pic(String m_pic) {
            this.m_pic = m_pic;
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

        public String getM_count() {
            return m_count;
        }

        public void setM_count(String m_count) {
            this.m_count = m_count;
        }
    }

    /**
     * Also an inner class, created in jxJson with the receiver as its enclosing instance.
     */
    public class OrdersUserEntity {
        private String m_pic;
        private String m_nickname;

        public String getM_pic() {
            return m_pic;
        }

        public void setM_pic(String m_pic) {
            this.m_pic = m_pic;
        }

        public String getM_nickname() {
            return m_nickname;
        }

        public void setM_nickname(String m_nickname) {
            this.m_nickname = m_nickname;
        }
    }

    /**
     * Also an inner class, created in jxJson with the receiver as its enclosing instance.
     */
    public class OrdersAddressEntity {
        private String m_name;
        private String m_address;
        private String m_phone;

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public String getM_address() {
            return m_address;
        }

        public void setM_address(String m_address) {
            this.m_address = m_address;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }
    }
}
