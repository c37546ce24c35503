/*
 * Copies one review's text to the system clipboard and confirms with a toast.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 图书书评：复制一条评论的内容到剪贴板。
 */
public class CommentBookCopyListener implements CommentAdapter.CopyListener {

	private final CommentBookActivity activity;

	public CommentBookCopyListener(CommentBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCopy(int position) {
		// Read from the adapter data by position, so the copied text is exactly what that row
		// holds.
		String content = activity.commentAdapter.getData().get(position).getContent();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// "comment" is only the clip's label; the review text is the clip's content.
		clipboard.setPrimaryClip(ClipData.newPlainText("comment", content));
		ToastUtil.show(activity, "已复制~");
	}
}
