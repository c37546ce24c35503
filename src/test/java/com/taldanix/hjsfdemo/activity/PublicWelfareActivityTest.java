/*
 * Walks the charity screens for the account 13800000001 over seeded store rows. These are one more
 * charity activity, one book-bar activity with HTML content and a read count, two donation orders
 * and one top-level comment. The test checks both lists, the book-bar page, and the charity
 * detail's contact, goal and support records. It then adds a comment, likes a comment once and
 * replies to it through the reply dialog. Kind 1 activities fill the charity list and kind 2 the
 * book-bar list.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.CustomDialog;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Charity activity lists, an activity's detail, support records and comments (add, like, reply). */
public class PublicWelfareActivityTest extends CommunityTestCase {

	@Test
	public void browseActivitiesAndTalkAboutOne() {
		Store s = Store.get();
		String zhou = id(Store.account("13800000002"));
		// The sample charity of kind 1 is kept so that its id can link the donations and the
		// comment.
		Store.Row charity = s.activities.find("m_kind", "1");
		s.activities.add("m_kind", "1", "m_title", "图书漂流", "m_first_img", "/Public/activity/3.jpg", "m_first_content", "让书流动起来。",
				"m_addtime", "2026-01-02 10:00:00", "m_datetime", "2026-01-02");
		s.activities.add("m_kind", "2", "m_title", "换书吧夜读", "m_content", "<img src=\"/Public/a.jpg\">夜读", "m_first_img", "/Public/activity/4.jpg",
				"m_first_content", "夜读", "m_addtime", "2026-01-03 10:00:00", "m_datetime", "2026-01-03", "m_read", "7");
		for (int i = 1; i <= 2; i++) {
			// Two donations by ZHOU to that charity; m_sum_price works out as i*5+".00", giving
			// 5.00 for i 1 and 10.00 for i 2.
			s.orders.add("m_kind", "donate", "user", zhou, "activity", id(charity), "m_state", "nosend", "m_sum", i, "m_love_tip", i, "m_sum_price", i * 5 + ".00",
					"m_datetime", "2026-01-0" + i + " 09:00:00");
		}
		// An empty parent makes this a top-level comment and not a reply.
		s.comments.add("activity", id(charity), "parent", "", "user", zhou, "m_content", "好活动", "m_datetime", "2026-01-01 08:00:00");
		signIn("13800000001", "123456");

		PublicWelfareActivity welfare = Robolectric.buildActivity(PublicWelfareActivity.class).setup().get();
		idle();
		ListView charities = (ListView) welfare.findViewById(R.id.lv_con_commonweal_activity);
		// The newly added charity comes first and the sample one second.
		assertEquals(2, charities.getAdapter().getCount());
		assertEquals("图书漂流", listRowText(charities, 0, R.id.item_tv_activity_title));
		assertEquals("把闲置的书捐给山区小学的孩子们。", listRowText(charities, 1, R.id.item_tv_activity_content));
		click(welfare, R.id.book_public_welfare);
		ListView bookBar = (ListView) welfare.findViewById(R.id.lv_book_commonweal_activity);
		assertTrue(bookBar.isShown());
		assertEquals(2, bookBar.getAdapter().getCount());
		assertEquals("换书吧夜读", listRowText(bookBar, 0, R.id.tv_item_book_activity_title));
		assertEquals("7", listRowText(bookBar, 0, R.id.tv_item_book_activity_read));

		tapListRow(bookBar, 0);
		BookPublicWelfareDetailActivity page = open(nextStarted(welfare, BookPublicWelfareDetailActivity.class));
		// The seeded read count of 7 is shown as 8 after the page is opened.
		assertEquals("8", text(page, R.id.tv_book_activity_read));
		// The content is wrapped in an html body, and the image's relative path is prefixed with
		// the server base.
		assertEquals("<html><body><img src=\"http://www.books.example/book/Public/a.jpg\">夜读</body></html>",
				shadowOf((WebView) page.findViewById(R.id.book_page)).getLastLoadDataWithBaseURL().data);

		tapListRow(charities, 1);
		Intent toDetail = nextStarted(welfare, PublicWelfareDetailActivity.class);
		assertEquals(id(charity), toDetail.getStringExtra("m_activity_id"));
		PublicWelfareDetailActivity detail = open(toDetail);
		assertEquals("送书到山区", text(detail, R.id.tv_public_welfare_title));
		assertEquals("联系人：王老师", text(detail, R.id.tv_public_welfare_contact));
		assertEquals("500", text(detail, R.id.tv_public_welfare_goal));
		ListView records = (ListView) detail.findViewById(R.id.lv_support_record);
		assertEquals(2, records.getAdapter().getCount());
		assertEquals("书友小周", listRowText(records, 0, R.id.item_tv_support_name));
		// The newest donation comes first: 2 copies for 10.00.
		assertEquals("2", listRowText(records, 0, R.id.item_tv_support_num));
		assertEquals("10.00", listRowText(records, 0, R.id.item_tv_support_price));

		// comments: an empty one is refused on the screen, a real one is kept and listed
		click(detail, R.id.tv_activity_detail_message);
		click(detail, R.id.cb_tv_comment_add);
		assertEquals("请输入评论内容！", lastToast());
		// Blank text passes the screen's empty check but the comment still fails.
		typeText(detail, R.id.cb_et_commom, "   ");
		click(detail, R.id.cb_tv_comment_add);
		assertEquals("评论失败", lastToast());
		typeText(detail, R.id.cb_et_commom, "我捐两本");
		click(detail, R.id.cb_tv_comment_add);
		assertEquals("评论成功", lastToast());
		// The input is cleared after a success, and the new comment is listed first.
		assertEquals("", text(detail, R.id.cb_et_commom));
		ListView comments = (ListView) detail.findViewById(R.id.lv_message_evaluation);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("我捐两本", listRowText(comments, 0, R.id.tv_commment_content));
		assertEquals("书友小林", listRowText(comments, 0, R.id.tv_commment_name));

		// like Zhou's comment once; a second like is refused
		listRow(comments, 1).findViewById(R.id.tv_commment_like).performClick();
		idle();
		assertEquals("点赞成功", lastToast());
		// Row 1 is ZHOU's comment, whose like count now reads 1.
		assertEquals("赞(1)", listRowText(comments, 1, R.id.tv_commment_like));
		listRow(comments, 1).findViewById(R.id.tv_commment_like).performClick();
		idle();
		assertEquals("您已经点过赞了", lastToast());

		// reply: an empty reply stays in the dialog, a written one shows under the comment
		listRow(comments, 1).findViewById(R.id.tv_commment_message).performClick();
		idle();
		CustomDialog reply = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("回复书友小周", reply.getTextView().getText().toString());
		// In this dialog the negative button sends the reply, and an empty one is refused with a
		// toast.
		reply.findViewById(R.id.custom_dialog_bt_negative).performClick();
		assertEquals("内容不能为空！", lastToast());
		reply.getEditText().setText("一起来");
		reply.findViewById(R.id.custom_dialog_bt_negative).performClick();
		idle();
		assertEquals("回复成功", lastToast());
		listRow(comments, 1).findViewById(R.id.tv_commment_message).performClick();
		idle();
		reply = (CustomDialog) ShadowDialog.getLatestDialog();
		reply.getEditText().setText("周六见");
		reply.findViewById(R.id.custom_dialog_bt_negative).performClick();
		idle();
		ListView replies = (ListView) listRow(comments, 1).findViewById(R.id.lv_commment_content);
		// Both replies are listed inside the comment's own row.
		assertEquals(2, replies.getAdapter().getCount());
		// passive holds the nickname of the user replied to, not their id.
		assertEquals("书友小周", Store.get().comments.find("m_content", "一起来").s("passive"));
	}
}
