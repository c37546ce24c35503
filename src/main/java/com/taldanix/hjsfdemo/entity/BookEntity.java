/*
 * Plain holder of fourteen string values for a book entry, with no parsing or checks; getters
 * return exactly what was set, and values never set stay null.
 */
package com.taldanix.hjsfdemo.entity;

public class BookEntity {

	/**
	 * Fields have package access, so classes in this package can read or write them directly
	 * without the setters. Every value, including m_count, m_stock and m_price_end, is held as a
	 * String with no conversion, so callers must parse any number themselves.
	 */
	String m_count;
	String m_new;
	String m_author;
	String m_pic;
	String m_name;
	String m_price_end;
	String m_intege;
	String m_stock;
	String m_publicer;
	String status;
	String m_address;
	/**
	 * m_cart_id, m_book_id and m_public_id are three separate values; nothing in this class links
	 * or checks them.
	 */
	String m_cart_id;
	String m_book_id;
	String m_public_id;

	public String getM_cart_id() {
		return m_cart_id;
	}

	public void setM_cart_id(String m_cart_id) {
		this.m_cart_id = m_cart_id;
	}
	public String getM_book_id() {
		return m_book_id;
	}

	public void setM_book_id(String m_book_id) {
		this.m_book_id = m_book_id;
	}

	public String getM_count() {
		return m_count;
	}

	public void setM_count(String m_count) {
		this.m_count = m_count;
	}

	public String getM_new() {
		return m_new;
	}

	public void setM_new(String m_new) {
		this.m_new = m_new;
	}

	public String getM_author() {
		return m_author;
	}

	public void setM_author(String m_author) {
		this.m_author = m_author;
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

	public String getM_publicer() {
		return m_publicer;
	}

	public void setM_publicer(String m_publicer) {
		this.m_publicer = m_publicer;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getM_stock() {
		return m_stock;
	}

	public void setM_stock(String m_stock) {
		this.m_stock = m_stock;
	}

}
