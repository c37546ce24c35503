/*
 * Creates a finished order in the store, opens it from the order list on the "me" tab, and follows
 * the evaluation link to the share screen. It checks the evaluation shown, then sets a share title
 * and shares. The title must be saved on the order and passed to the share dialog with the order's
 * page link appended. Reopening the same row must show the saved title again.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;

/** Showing the evaluation of a finished order and sharing it with a text. */
public class EvaluationShareTest extends OrdersTestCase {

	@Test
	public void shareAnEvaluation() {
		// The static last-shown share is cleared so that a value left by an earlier test cannot
		// satisfy the checks.
		OnekeyShare.lastShown = null;
		String id = order(LIN, "4", "九成新", "邮寄", "finish");
		BookExchangeOrderActivity list = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class).get();
		// The finished order is the only row, at position 0 on tab 3 of the order list.
		tap(listRow(tab(list, 3, R.id.order_lv_data), 0), R.id.order_tv_pjsd_1);
		TheSunEvaluationActivity share = follow(list, TheSunEvaluationActivity.class);
		assertEquals("推荐", text(share, R.id.tv_evaluation_rb));
		assertEquals("书很新", text(share, R.id.tv_evaluation_book_content));
		assertEquals("书友小林", text(share, R.id.tv_evaluation_store_name));
		assertEquals(1, ((ListView) share.findViewById(R.id.lv_evaluation_books)).getAdapter().getCount());

		((EditText) share.findViewById(R.id.et_evaluation_share_title)).setText("好书值得一读");
		click(share, R.id.tv_evaluation_share);
		assertEquals("好书值得一读", Store.get().orders.find("id", id).s("m_share"));
		String link = "http://www.bookshare.example/book/index.php/Home/Activity/Unboxing.html?m_order_id=" + id;
		// The shared text is the title with the link appended directly, with no separator between
		// them.
		assertEquals("好书值得一读" + link, OnekeyShare.lastShown.get("text"));
		assertEquals(link, OnekeyShare.lastShown.get("url"));

		// A second visit re-reads the order, so the title comes back from the store.
		tap(listRow(tab(list, 3, R.id.order_lv_data), 0), R.id.order_tv_pjsd_1);
		TheSunEvaluationActivity again = follow(list, TheSunEvaluationActivity.class);
		assertEquals("好书值得一读", text(again, R.id.et_evaluation_share_title));
	}
}
