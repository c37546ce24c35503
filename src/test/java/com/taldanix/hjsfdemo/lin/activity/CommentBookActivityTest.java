/*
 * Exercises the reviews of the book with id 3, reached from its detail screen, which first must
 * show one existing review. A signed-in user posts a review, likes another user's review, replies
 * to it and then replies to that reply. The second test checks that an empty post and a signed-out
 * post are both refused without adding anything to the store.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Test;

/** Book reviews: read, write, like, reply (CommentBookActivity, opened from the book detail). */
public class CommentBookActivityTest extends LinBookTestCase {

	/** 三体's reviews (书友小周 wrote one), opened from its detail as a user does. */
	static CommentBookActivity reviewsOfThreeBody() {
		BookDetailActivity detail = open(BookDetailActivity.class, new Intent().putExtra("m_id", "3"));
		assertEquals("图书书评(1)", text(detail, R.id.book_detail_comment));
		click(detail, R.id.click_to_write_comment);
		return follow(detail, CommentBookActivity.class);
	}

	@Test
	public void writesLikesAndRepliesToReviews() {
		linSignIn("13800000001", "123456");
		CommentBookActivity reviews = reviewsOfThreeBody();
		AdapterView<?> list = list(reviews, R.id.listView);
		assertEquals("看完久久不能平静。", listRowText(list, 0, R.id.comment_item_content));
		typeText(reviews, R.id.content_edit, "硬核又好看");
		click(reviews, R.id.send);
		assertEquals("评论成功", lastToast());
		// The result code is set as soon as a post succeeds, so the detail screen gets told that
		// reviews changed.
		assertEquals(ResultCodes.COMMENT_CHANGED, shadowOf(reviews).getResultCode());
		assertEquals(2, list.getAdapter().getCount());
		// The new review goes on top, pushing the seeded one to row 1, and the input is cleared
		// after sending.
		assertEquals("书友小林", listRowText(list, 0, R.id.comment_item_user));
		assertEquals("", text(reviews, R.id.content_edit));

		tap(listRow(list, 1), R.id.comment_item_like);
		assertEquals("点赞成功", lastToast());
		// One like turns the label into a count of 1; a second tap by the same user is refused.
		assertEquals("赞 1", listRowText(list, 1, R.id.comment_item_like));
		tap(listRow(list, 1), R.id.comment_item_like);
		assertEquals("您已赞过~", lastToast());

		tap(listRow(list, 1), R.id.comment_item_reply);
		// Tapping reply fills the input with a prefix naming the review's author; the stored reply
		// below keeps only the text after that prefix.
		assertEquals("回复@书友小周:", text(reviews, R.id.content_edit));
		typeText(reviews, R.id.content_edit, "回复@书友小周:同感");
		click(reviews, R.id.send);
		assertEquals("回复成功", lastToast());
		ViewGroup replies = (ViewGroup) listRow(list, 1).findViewById(R.id.comment_item_replies);
		assertEquals("书友小林：同感", text(replies.getChildAt(0), R.id.comment_reply_text));
		replies.getChildAt(0).performClick();
		typeText(reviews, R.id.content_edit, "回复@书友小林:谢谢");
		click(reviews, R.id.send);
		assertEquals("回复成功", lastToast());
		// Rows 0 to 3 are the seeded review, the new review and the two replies; the reply to a
		// reply still names the seeded review as its parent, not the first reply.
		assertEquals("谢谢", Store.get().reviews.rows.get(3).s("m_content"));
		assertEquals(Store.get().reviews.rows.get(0).s("id"), Store.get().reviews.rows.get(3).s("parent"));
	}

	@Test
	public void emptyOrSignedOutReviewsAreRefused() {
		CommentBookActivity reviews = reviewsOfThreeBody();
		// With nothing typed, the empty check fires first; the sign-in message appears only once
		// there is text.
		click(reviews, R.id.send);
		assertEquals("评论不能为空~", lastToast());
		typeText(reviews, R.id.content_edit, "好书");
		click(reviews, R.id.send);
		assertEquals("书友尚未登录,请先登录~", lastToast());
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.listView).getVisibility());
		// Still only the seeded review, and the list stays visible.
		assertEquals(1, Store.get().reviews.rows.size());
	}
}
