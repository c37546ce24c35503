/*
 * Carries the data of one settlement entry: delivery address and its id, book, cart and publish
 * ids, publisher id, count, unit price, points, totals, postage, new-or-used flag and delivery
 * mode. Every field is a String with a plain getter and setter. Nothing here parses, validates or
 * converts them, so numeric fields such as m_num, m_postage or m_sum_money hold whatever text the
 * caller set. A new instance starts with every field null, and nothing in the class fills
 * defaults.
 */
package com.taldanix.hjsfdemo.entity;

/**
 *  结算-实体
 */
public class SettlementEntity {
    private String m_address;    // 收货地址
    private String m_address_id; // 收货地址id
    private String m_book_id; // 图书id
    private String m_cart_id; // 购物车id
    private String m_free; // 是否包邮
    private String m_intege; // 所需积分
    /**
     * Stored, not derived: nothing in this class computes it from m_intege and m_num, so keeping
     * the three consistent is left to the code that sets them.
     */
    private String m_sum_intege; // 所需积分总数
    private String m_public_id; // 发布id
    private String m_num;     //图书数量
    /**
     * Also stored as given. It is not recomputed from m_price_end, m_num or m_postage when any of
     * those change.
     */
    private String m_sum_money; //合计金额
    private String m_postage; //邮费
    private String m_publicer; //商家id
    private String m_price_end; //价格
    private String m_new; // 是否全新
    /**
     * Free text with no check against allowed values, and likewise for m_new and m_free.
     */
    private String m_mode; // 邮寄还是自提

    public String getM_mode() {
        return m_mode;
    }

    public void setM_mode(String m_mode) {
        this.m_mode = m_mode;
    }

    public String getM_new() {
        return m_new;
    }

    public void setM_new(String m_new) {
        this.m_new = m_new;
    }

    public String getM_price_end() {
        return m_price_end;
    }

    public void setM_price_end(String m_price_end) {
        this.m_price_end = m_price_end;
    }

    public String getM_publicer() {
        return m_publicer;
    }

    public void setM_publicer(String m_publicer) {
        this.m_publicer = m_publicer;
    }

    public String getM_postage() {
        return m_postage;
    }

    public void setM_postage(String m_postage) {
        this.m_postage = m_postage;
    }

    public String getM_book_id() {
        return m_book_id;
    }

    public void setM_book_id(String m_book_id) {
        this.m_book_id = m_book_id;
    }

    public String getM_sum_intege() {
        return m_sum_intege;
    }

    public void setM_sum_intege(String m_sum_intege) {
        this.m_sum_intege = m_sum_intege;
    }

    public String getM_num() {
        return m_num;
    }

    public void setM_num(String m_num) {
        this.m_num = m_num;
    }

    public String getM_address_id() {
        return m_address_id;
    }

    public void setM_address_id(String m_address_id) {
        this.m_address_id = m_address_id;
    }

    public String getM_sum_money() {
        return m_sum_money;
    }

    public void setM_sum_money(String m_sum_money) {
        this.m_sum_money = m_sum_money;
    }

    public String getM_free() {
        return m_free;
    }

    public void setM_free(String m_free) {
        this.m_free = m_free;
    }

    public String getM_intege() {
        return m_intege;
    }

    public void setM_intege(String m_intege) {
        this.m_intege = m_intege;
    }

    public String getM_cart_id() {
        return m_cart_id;
    }

    public void setM_cart_id(String m_cart_id) {
        this.m_cart_id = m_cart_id;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public String getM_public_id() {
        return m_public_id;
    }

    public void setM_public_id(String m_public_id) {
        this.m_public_id = m_public_id;
    }

}
