/*
 * Binds book comments with avatar, author, content, time, a like button showing the count, reply
 * and copy buttons, and a nested reply list that is rebuilt on every bind. Each click calls every
 * listener of its kind that is set. The like button reaches both LikeListener and ActionListener;
 * reply reaches DoCommentListener with -1 and CommentClickListener; a reply row reaches
 * DoCommentListener and ReplyListener with its index. The copy button appears only if a copy
 * listener was set before the row was bound.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.model.BookComment;
import com.taldanix.hjsfdemo.lin.model.CommentReply;

import java.util.List;

/**
 * 书评列表：评论者、内容、时间、点赞数和回复列表，带点赞、回复、复制按钮。
 * 两个书评页用不同的监听：图书书评用 like/copy/doComment，推荐书评用 commentClick/action/reply。
 */
public class CommentAdapter extends BaseAdapter<BookComment> {

	/** 点评论（推荐书评：回复该评论） */
	public interface CommentClickListener {
		void onCommentClick(int position);
	}

	/** 点赞按钮（推荐书评） */
	public interface ActionListener {
		void onAction(int position);
	}

	/** 点评论下的某条回复（推荐书评：回复该回复） */
	public interface ReplyListener {
		void onReply(int position, int replyIndex);
	}

	/** 点赞按钮（图书书评） */
	public interface LikeListener {
		void onLike(int position);
	}

	/** 复制评论内容（图书书评） */
	public interface CopyListener {
		void onCopy(int position);
	}

	/** 回复（图书书评）：replyIndex 为 -1 时回复评论本身，否则回复该条回复 */
	public interface DoCommentListener {
		void onDoComment(int position, int replyIndex);
	}

	private CommentClickListener commentClickListener;
	private ActionListener actionListener;
	private ReplyListener replyListener;
	private LikeListener likeListener;
	private CopyListener copyListener;
	private DoCommentListener doCommentListener;

	public CommentAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<BookComment> data) {
		addWithClear(data);
	}

	public void addData(List<BookComment> data) {
		addAll(data);
	}

	public List<BookComment> getData() {
		return getList();
	}

	public void setCommentClickListener(CommentClickListener listener) {
		commentClickListener = listener;
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public void setReplyListener(ReplyListener listener) {
		replyListener = listener;
	}

	public void setLikeListener(LikeListener listener) {
		likeListener = listener;
	}

	public void setCopyListener(CopyListener listener) {
		copyListener = listener;
	}

	public void setDoCommentListener(DoCommentListener listener) {
		doCommentListener = listener;
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_comment;
	}

	@Override
	public void onInitView(View view, final int position) {
		BookComment comment = getItem(position);
		ImageLoader.getInstance().displayImage(comment.getPic(), (ImageView) get(view, R.id.comment_item_pic),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.comment_item_user)).setText(comment.getUserName());
		((TextView) get(view, R.id.comment_item_content)).setText(comment.getContent());
		((TextView) get(view, R.id.comment_item_time)).setText(comment.getTime());
		TextView like = get(view, R.id.comment_item_like);
		// For example, a comment with 5 likes shows "赞 5".
		like.setText("赞 " + comment.getLikeCount());
		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (likeListener != null) {
					likeListener.onLike(position);
				}
				if (actionListener != null) {
					actionListener.onAction(position);
				}
			}
		});
		get(view, R.id.comment_item_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (doCommentListener != null) {
					// If both listeners are set, both run, with doCommentListener first.
					doCommentListener.onDoComment(position, -1);
				}
				if (commentClickListener != null) {
					commentClickListener.onCommentClick(position);
				}
			}
		});
		View copy = get(view, R.id.comment_item_copy);
		// Visibility is decided at bind time, so a copy listener set later only shows the button
		// after the list redraws.
		copy.setVisibility(copyListener != null ? View.VISIBLE : View.GONE);
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (copyListener != null) {
					copyListener.onCopy(position);
				}
			}
		});
		LinearLayout replies = get(view, R.id.comment_item_replies);
		// Recycled rows still hold the previous comment's reply views, and clearing them first
		// keeps replies from piling up.
		replies.removeAllViews();
		// A null reply list would throw at size(); an empty one just leaves the reply box empty.
		List<CommentReply> list = comment.getReplies();
		for (int i = 0; i < list.size(); i++) {
			// Copied into a final local so each row's handler keeps its own index; for example,
			// the third reply reports 2.
			final int replyIndex = i;
			// Inflated with the container as parent but not attached, so its layout params apply
			// and addView below attaches it exactly once.
			View row = LayoutInflater.from(context).inflate(R.layout.lin_item_comment_reply, replies, false);
			((TextView) row.findViewById(R.id.comment_reply_text)).setText(list.get(i).getUserName() + "："
					+ list.get(i).getContent());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (doCommentListener != null) {
						doCommentListener.onDoComment(position, replyIndex);
					}
					if (replyListener != null) {
						replyListener.onReply(position, replyIndex);
					}
				}
			});
			replies.addView(row);
		}
	}
}
