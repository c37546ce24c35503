package com.taldanix.hjsfdemo.lin.bean;

/**
 * The lin.bean name of lin.model.BookInfo: a book picked for donating (DonateBookActivity).
 */
public class BookInfo extends com.taldanix.hjsfdemo.lin.model.BookInfo {
}
