/*
 * Models one order comment together with the books of that order, and builds it from a JSON reply.
 * jxJson reads a single object under "obj" and copies nine comment fields through judgmentData. It
 * then turns each element of that object's "book" array into an OrdersBookEntity and collects them
 * in oList. Unlike the list parsers in this package, it returns one entity. On a parse error that
 * entity holds only what was filled before the failure. OrdersBookEntity is a non-static inner
 * class, so every instance is tied to an enclosing ShareCommentEntity.
 */
package com.taldanix.hjsfdemo.entity;

import com.melsarix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单显示评论-实体
 */
public class ShareCommentEntity {
    private String m_id;
    private String m_order_id; //订单id
    private String m_content; //评论内容
    private String m_datetime; //评论时间
    private String m_account; //用户账号
    private String m_grade; //综合评分
    private String m_share; //是否显示
    private String m_userpic; //图片
    private String m_nickname; //昵称
    //book表信息
    private List<OrdersBookEntity> oList = new ArrayList<OrdersBookEntity>();

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this entity.
     */
    public List<OrdersBookEntity> getoList() {
        return oList;
    }

    public void setoList(List<OrdersBookEntity> oList) {
        this.oList = oList;
    }

    public String getM_order_id() {
        return m_order_id;
    }

    public void setM_order_id(String m_order_id) {
        this.m_order_id = m_order_id;
    }

    public String getM_content() {
        return m_content;
    }

    public void setM_content(String m_content) {
        this.m_content = m_content;
    }

    public String getM_datetime() {
        return m_datetime;
    }

    public void setM_datetime(String m_datetime) {
        this.m_datetime = m_datetime;
    }

    public String getM_account() {
        return m_account;
    }

    public void setM_account(String m_account) {
        this.m_account = m_account;
    }

    public String getM_grade() {
        return m_grade;
    }

    public void setM_grade(String m_grade) {
        this.m_grade = m_grade;
    }

    public String getM_share() {
        return m_share;
    }

    public void setM_share(String m_share) {
        this.m_share = m_share;
    }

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

    /**
     * 解析josn数据
     *
     * @param josnString
     * @return
     */
    public ShareCommentEntity jxJson(String josnString) {
        // Created before the try and returned even on failure. If the reply has no "obj" object,
        // every field stays null and oList stays empty.
        ShareCommentEntity se = new ShareCommentEntity();
        try {
            // 最外层
            JSONObject json1 = new JSONObject(josnString);
            JSONObject obj = json1.getJSONObject("obj");

            // Read before any comment field. If "book" is missing or is not an array, all nine
            // comment fields stay null, not just the book list.
            JSONArray arrayBook = obj.getJSONArray("book");

            se.setM_id(judgmentData(obj.getString("m_id")));
            se.setM_order_id(judgmentData(obj.getString("m_order_id")));
            se.setM_content(judgmentData(obj.getString("m_content")));
            se.setM_datetime(judgmentData(obj.getString("m_datetime")));
            se.setM_account(judgmentData(obj.getString("m_account")));
            se.setM_grade(judgmentData(obj.getString("m_grade")));
            se.setM_share(judgmentData(obj.getString("m_share")));
            se.setM_userpic(judgmentData(obj.getString("m_userpic")));
            se.setM_nickname(judgmentData(obj.getString("m_nickname")));

            // Built locally and attached only after the loop ends. If book k lacks a key, the
            // exception skips setoList, so se keeps its initial empty list. For example, two good
            // books followed by a bad one give an empty oList, although all comment fields are
            // already set.
            List<OrdersBookEntity> oList = new ArrayList<OrdersBookEntity>();

            for (int j = 0; j < arrayBook.length(); j++) {
                JSONObject o = arrayBook.getJSONObject(j);
                // Inner-class creation binds to this, the receiver of jxJson, not to se, so each
                // book's enclosing instance is the object jxJson was called on.
                OrdersBookEntity ob = new OrdersBookEntity();
                ob.setM_name(judgmentData(o.getString("m_name")));
                ob.setM_author(judgmentData(o.getString("m_author")));
                ob.setM_press(judgmentData(o.getString("m_press")));
                ob.setM_pic(judgmentData(o.getString("m_pic")));
                ob.setM_price_end(judgmentData(o.getString("m_price_end")));
                ob.setM_intege(judgmentData(o.getString("m_intege")));
                ob.setM_count(judgmentData(o.getString("m_count")));

                oList.add(ob);
            }

            // Reached only when every element of "book" supplied all seven keys.
            se.setoList(oList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return se;
    }

    /**
     * 判断数据
     *
     * @param str
     * @return
     */
    private String judgmentData(String str) {
        // Whatever the StringUtil check rejects becomes ""; every other value is returned
        // unchanged.
        if (!StringUtil.isNotEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * book表信息-实体
     */
    public class OrdersBookEntity {
        /**
         * One book line of the order. jxJson fills name, author, press, picture, price, points and
         * count from each element of "book".
         */
        private String m_name; //书名
        private String m_author; //作者
        private String m_press; //出版社
        private String m_isbn; //isbn
        private String m_pic; //图片
        private String m_price_end; //结束价格
        private String m_intege; //所需积分
        private String m_count; //数量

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
}
