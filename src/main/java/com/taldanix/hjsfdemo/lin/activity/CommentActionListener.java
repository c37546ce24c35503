/*
 * Likes a comment in the recommended reviews. It records mode 1, the row and the comment id, then
 * loads the user token, which continues the like.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;

/**
 * 推荐书评：给一条评论点赞（模式 1，先取令牌）。
 */
public class CommentActionListener implements CommentAdapter.ActionListener {

	private final PushBookCommonActivity activity;

	public CommentActionListener(PushBookCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(int position) {
		// commentIndex 1 marks like mode; CommentItemClickListener sets 3 for reply mode.
		activity.commentIndex = 1;
		// commentPage receives the row position.
		activity.commentPage = position;
		activity.supportCommentId = activity.commentAdapter.getData().get(position).getId();
		activity.loadUserToken();
	}
}
