/*
 * Likes a review on the book review screen. It stores the row and the comment id, sets mode 1 and
 * fetches a token, which continues the like.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;

/**
 * 图书书评：给一条评论点赞（先取令牌，再按评论 id 点赞）。
 */
public class CommentBookLikeListener implements CommentAdapter.LikeListener {

	private final CommentBookActivity activity;

	public CommentBookLikeListener(CommentBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLike(int position) {
		activity.replyItemIndex = position;
		// userId receives the comment's id, not a user's.
		activity.userId = activity.commentAdapter.getData().get(position).getId();
		activity.submitMode = 1;
		activity.tokenRequest();
	}
}
