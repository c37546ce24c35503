package com.taldanix.hjsfdemo.lin.bean;

import com.taldanix.hjsfdemo.lin.model.BookComment;

import java.util.List;

/**
 * The lin.bean name of lin.model.BookComment: a comment of a recommendation
 * (PushBookDetailActivity), whose reply holds the recommendation under "data" and its comments
 * under "comment".
 */
public class CommentBean extends BookComment {

	@Override
	public <T extends BookComment> List<T> parseList(String json) {
		return parse(json, "comment");
	}
}
