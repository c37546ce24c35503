/*
 * Parses an order-list response whose "obj" array holds orders into DonateOrdersEntity objects,
 * each with scalar order fields, a list of books, the ordering user and an address block held in
 * inner classes. For each element, jxJson first fetches the "book", "user" and "activity"
 * sections, then copies the scalar fields, the books, the user and the address, passing every
 * value through judgmentData. Unlike the detail parse, no courier section is read and each book
 * keeps only name, author, press and picture. The inner classes are non-static, so the ones jxJson
 * creates are bound to the instance it is called on.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
订单的实体类
 */
public class DonateOrdersEntity {
    private String m_mode;//订单类型
    private String m_sum;
    private String m_love_tip;//使用爱心值
    private String m_code;
    private String m_pingtai;
    private String m_postage;
    private String m_status;
    private String m_id;
    private String m_order;
    private String m_datetime;
    private String m_payway;//支付方式

    /**
     * Initialized to an empty list so an entity created directly still returns a list from
     * getoList; parsed entities get their list through setoList.
     */
    private List<OrdersBookEntity> oList = new ArrayList<>();
    private OrdersUserEntity userEntity;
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

    public String getM_love_tip() {
        return m_love_tip;
    }

    public void setM_love_tip(String m_love_tip) {
        this.m_love_tip = m_love_tip;
    }

    public String getM_code() {
        return m_code;
    }

    public void setM_code(String m_code) {
        this.m_code = m_code;
    }

    public String getM_pingtai() {
        return m_pingtai;
    }

    public void setM_pingtai(String m_pingtai) {
        this.m_pingtai = m_pingtai;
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

    public List<OrdersBookEntity> getoList() {
        return oList;
    }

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
     * Returns a new list and does not touch the fields of the instance it runs on. The outer try
     * only covers building the root object and fetching "obj": text that is not JSON or has no
     * "obj" array gives an empty list.
     */
    public List<DonateOrdersEntity> jxJson(String json) {
        List<DonateOrdersEntity> list = new ArrayList<>();
        // Each order has its own try, so a JSONException drops only the current order and the
        // orders after it are still parsed. For example, if the third order lacks "user", every
        // order except the third is returned.
        try {
            JSONObject json1 = new JSONObject(json);
            JSONArray array = json1.getJSONArray("obj");
            for (int i = 0; i < array.length(); i++) {
                try {
                JSONObject object = array.getJSONObject(i);
                // All three sections are fetched before the entity is created, so an order missing
                // any of them is dropped without building anything.
                JSONArray arrayBook = object.getJSONArray("book");
                JSONObject objectUser = object.getJSONObject("user");
                JSONObject objectAddress = object.getJSONObject("activity");

                DonateOrdersEntity ordersEntity = new DonateOrdersEntity();
                ordersEntity.setM_mode(
                        judgmentData(object.getString("m_mode")));
                ordersEntity.setM_sum(
                        judgmentData(object.getString("m_sum")));
                ordersEntity.setM_love_tip(
                        judgmentData(object.getString("m_love_tip")));
                ordersEntity.setM_postage(
                        judgmentData(object.getString("m_postage")));
                ordersEntity.setM_code(
                        judgmentData(object.getString("m_code")));
                ordersEntity.setM_status(
                        judgmentData(object.getString("m_status")));
                ordersEntity.setM_id(
                        judgmentData(object.getString("m_id")));
                ordersEntity.setM_order(
                        judgmentData(object.getString("m_order")));
                ordersEntity.setM_datetime(
                        judgmentData(object.getString("m_datetime")));
                ordersEntity.setM_payway(
                        judgmentData(object.getString("m_payway")));
                ordersEntity.setM_pingtai(
                        judgmentData(object.getString("m_pingtai")));

                // Four keys are read per book; a book element missing any of them makes the whole
                // order fail, not just that book.
                List<OrdersBookEntity> oList = new ArrayList<>();
                for (int j = 0; j < arrayBook.length(); j++) {
                    JSONObject objectBook = arrayBook.getJSONObject(j);
                    OrdersBookEntity bookEntity = new OrdersBookEntity();
                    bookEntity.setM_name(judgmentData(objectBook.getString("m_name")));
                    bookEntity.setM_author(judgmentData(objectBook.getString("m_author")));
                    bookEntity.setM_press(judgmentData(objectBook.getString("m_press")));
                    bookEntity.setM_pic(judgmentData(objectBook.getString("m_pic")));
                    oList.add(bookEntity);
                }
                ordersEntity.setoList(oList);

                OrdersUserEntity userEntity = new OrdersUserEntity();
                // Picture read from the key "m_pic", stored as m_userpic.
                userEntity.setM_userpic(judgmentData(objectUser.getString("m_pic")));
                userEntity.setM_nickname(judgmentData(objectUser.getString("m_nickname")));
                ordersEntity.setUserEntity(userEntity);

                OrdersAddressEntity addressEntity = new OrdersAddressEntity();
                // Address data comes from the "activity" section; all four keys are required.
                addressEntity.setM_title(judgmentData(objectAddress.getString("m_title")));
                addressEntity.setM_contact(judgmentData(objectAddress.getString("m_contact")));
                addressEntity.setM_phone(judgmentData(objectAddress.getString("m_phone")));
                addressEntity.setM_address(judgmentData(objectAddress.getString("m_address")));
                ordersEntity.setAddressEntity(addressEntity);

                // Reached only when every read above succeeded, so the list never holds a partly
                // parsed order; each earlier dropped order shifts later orders down one position
                // relative to the "obj" array.
                list.add(ordersEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSON errors are caught inside, so the caller gets a list, possibly empty, rather than a
        // JSONException.
        return list;
    }

    /**
     * Needs an enclosing DonateOrdersEntity, so code outside this class must create it with
     * outer.new OrdersBookEntity(); it is a separate type from
     * DonateOrdersDetailEntity.OrdersBookEntity, which also has m_love and m_count.
     */
    public class OrdersBookEntity {
        private String m_name;
        private String m_author;
        private String m_press;
        private String m_isbn;//图书编号
        private String m_pic;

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
    }

    /**
     * User data for one order, filled from the "user" section.
     */
    public class OrdersUserEntity {
        private String m_userpic;
        private String m_nickname;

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
    }

    /**
     * Address data for one order, filled from the "activity" section's four keys.
     */
    public class OrdersAddressEntity {
        private String m_title;
        private String m_contact;
        private String m_phone;
        private String m_address;

        public String getM_title() {
            return m_title;
        }

        public void setM_title(String m_title) {
            this.m_title = m_title;
        }

        public String getM_contact() {
            return m_contact;
        }

        public void setM_contact(String m_contact) {
            this.m_contact = m_contact;
        }

        public String getM_phone() {
            return m_phone;
        }

        public void setM_phone(String m_phone) {
            this.m_phone = m_phone;
        }

        public String getM_address() {
            return m_address;
        }

        public void setM_address(String m_address) {
            this.m_address = m_address;
        }
    }

    /*
判断数据是否存在，为空时返回空串
 */
    private String judgmentData(String str) {
        // Every value jxJson stores passes through here, so a value StringUtil.isNotEmpty rejects
        // is kept as "" and anything else as is.
        boolean isNo = StringUtil.isNotEmpty(str);
        if (!isNo) {
            return "";
        } else return str;
    }

}
