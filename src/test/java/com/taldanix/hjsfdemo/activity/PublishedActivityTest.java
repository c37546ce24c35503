/*
 * Signs in as the first seeded account and drives `PublishedActivity` over that account's two
 * listings. It opens the first in `CancelPublishBooksActivity` and withdraws it. Result code 3 is
 * handed back so the row shows as withdrawn. It then deletes both rows through the long-press
 * dialog until the empty placeholder shows. `Store` is read directly to confirm the withdrawal
 * reached the backend row.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** My published books: view one, withdraw it, delete listings until none is left. */
public class PublishedActivityTest extends BackendTestCase {

	@Test
	public void viewWithdrawAndDeleteMyListings() {
		signIn("13800000001", "123456");
		PublishedActivity published = Robolectric.buildActivity(PublishedActivity.class).setup().get();
		idle();
		ListView list = (ListView) published.findViewById(R.id.lv_publish);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("三体", listRowText(list, 0, R.id.tv_book_name));
		assertEquals("¥8.00元", listRowText(list, 0, R.id.tv_book_price));
		assertEquals("出售中", listRowText(list, 0, R.id.tv_book_status));
		assertEquals("红楼梦", listRowText(list, 1, R.id.tv_book_name));

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(published).getNextStartedActivity();
		CancelPublishBooksActivity one = Robolectric.buildActivity(CancelPublishBooksActivity.class, open).setup().get();
		idle();
		assertEquals("三体", text(one, R.id.book_publish_book_name));
		// The detail screen shows the listing's per-condition counts and a five-star rating for
		// the first book.
		assertEquals("2", text(one, R.id.tv_num2));
		assertEquals("1", text(one, R.id.tv_num3));
		assertEquals(5f, ((RatingBar) one.findViewById(R.id.book2_rb_num)).getRating(), 0.01);
		click(one, R.id.iv_publich_book_detail);
		assertEquals(TheBookDetailsActivity.class.getName(),
				shadowOf(one).getNextStartedActivity().getComponent().getClassName());
		click(one, R.id.publish_bt_fb2);
		assertTrue(one.isFinishing());
		// Withdrawing answers result code 3 and sets the backend row's `m_status` to "0", found by
		// the `m_id` extra the list passed.
		assertEquals(3, shadowOf(one).getResultCode());
		assertEquals("0", Store.get().publics.find("id", open.getStringExtra("m_id")).s("m_status"));
		// Only after the result is delivered does the list re-show row 0 with the withdrawn
		// status.
		shadowOf(published).receiveResult(open, 3, shadowOf(one).getResultIntent());
		idle();
		assertEquals("已撤下", listRowText(list, 0, R.id.tv_book_status));

		// Deleting row 1 first leaves the remaining listing at index 0 for the second delete.
		delete(list, 1);
		assertEquals("删除成功", lastToast());
		assertEquals(1, list.getAdapter().getCount());
		delete(list, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(published.findViewById(R.id.ll_no_publish).isShown());
	}

	/** Long-presses a row and answers "是". */
	private static void delete(ListView list, int position) {
		// Calls the listener directly with a null view, using the position as the id too.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该发布的书吗？", shadowOf(ask).getMessage().toString());
		// The neutral button is the one that confirms deletion.
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
	}
}
