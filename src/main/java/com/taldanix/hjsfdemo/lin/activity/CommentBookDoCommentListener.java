/*
 * Prepares a reply on the book review screen. It picks the reply mode and the target ids, then
 * pre-fills and focuses the input box. The activity fields set here are what the later send reads,
 * so they must be set before the user submits.
 */
package com.taldanix.hjsfdemo.lin.activity;

import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;
import com.taldanix.hjsfdemo.lin.model.CommentReply;

/**
 * 图书书评：回复。点评论本身为回复评论（模式 3），点评论下的回复为回复该回复（模式 2）；
 * 输入框预填「回复@昵称:」，发送时页面据此判断模式。
 */
public class CommentBookDoCommentListener implements CommentAdapter.DoCommentListener {

	private final CommentBookActivity activity;

	public CommentBookDoCommentListener(CommentBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDoComment(int position, int replyIndex) {
		BookComment comment = activity.commentAdapter.getData().get(position);
		String name;
		// replyIndex 0 or more means a reply under the comment was tapped; a negative value means
		// the comment itself. For example, replyIndex 2 sets mode 2 and names the third reply's
		// author.
		if (replyIndex >= 0) {
			activity.submitMode = 2;
			activity.replyCommentIndex = position;
			activity.replyIndex = replyIndex;
			activity.commentId = comment.getId();
			name = comment.getReplies().get(replyIndex).getUserName();
		} else {
			activity.submitMode = 3;
			activity.commentIndex = position;
			activity.replyBookId = comment.getId();
			name = comment.getUserName();
		}
		// "回复@A:" is 5 characters, so setSelection(5) puts the cursor after it, ready for typing.
		String prefix = "回复@" + name + ":";
		activity.contentEdit.setText(prefix);
		activity.contentEdit.setSelection(prefix.length());
		activity.contentEdit.requestFocus();
	}
}
