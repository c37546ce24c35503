package com.taldanix.hjsfdemo.lin.bean;

/**
 * The lin.bean name of lin.model.BookParser: the exchange list of MyBookDetailActivity.
 */
public class BookParser extends com.taldanix.hjsfdemo.lin.model.BookParser {
}
