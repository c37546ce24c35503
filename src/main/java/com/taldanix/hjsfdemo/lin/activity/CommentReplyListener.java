/*
 * Sets up a reply to one reply under a comment. The comment and reply indexes that were tapped go
 * into shared activity fields, and the input is then pre-filled with a mention of that reply's
 * author and given focus.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;
import com.taldanix.hjsfdemo.lin.model.CommentReply;

/**
 * 推荐书评：点评论下的一条回复，回复该回复（模式 2），输入框预填「回复@昵称:」。
 */
public class CommentReplyListener implements CommentAdapter.ReplyListener {

	private final PushBookCommonActivity activity;

	public CommentReplyListener(PushBookCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReply(int position, int replyIndex) {
		BookComment comment = activity.commentAdapter.getData().get(position);
		activity.commentIndex = 2;
		activity.parentCommentIndex = position;
		activity.replyIndex = replyIndex;
		activity.commentId = comment.getId();
		String prefix = "回复@" + comment.getReplies().get(replyIndex).getUserName() + ":";
		activity.commentInput.setText(prefix);
		// Puts the cursor after the prefix so typed text follows it. A 3-character name gives a
		// prefix of 3 + 3 + 1 = 7 characters, so the cursor lands at 7.
		activity.commentInput.setSelection(prefix.length());
		activity.commentInput.requestFocus();
	}
}
