/*
 * Starts a reply to a recommended review. It records mode 3, the row and the comment id, then
 * pre-fills and focuses the input box.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;

/**
 * 推荐书评：点「回复」回复该评论（模式 3），输入框预填「回复@昵称:」。
 */
public class CommentItemClickListener implements CommentAdapter.CommentClickListener {

	private final PushBookCommonActivity activity;

	public CommentItemClickListener(PushBookCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommentClick(int position) {
		BookComment comment = activity.commentAdapter.getData().get(position);
		// commentIndex 3 marks reply mode; CommentActionListener sets 1 for like.
		activity.commentIndex = 3;
		activity.replyCommentIndex = position;
		activity.replyToCommentId = comment.getId();
		String prefix = "回复@" + comment.getUserName() + ":";
		activity.commentInput.setText(prefix);
		// The cursor is placed after the prefix, e.g. at 5 for "回复@A:", so the user types after
		// it.
		activity.commentInput.setSelection(prefix.length());
		activity.commentInput.requestFocus();
	}
}
