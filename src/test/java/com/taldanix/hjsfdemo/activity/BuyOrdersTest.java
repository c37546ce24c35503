/*
 * Exercises the buyer's order tabs against the backend. Orders are seeded in a given state for 林,
 * the order list is reached from the me screen, and each action is followed into the screen it
 * starts. Tabs are indexed 0 to 4 as unpaid, to receive, to rate, finished and cancelled. After a
 * sub-screen finishes, the list is paused and resumed so that it reloads. Assertions check both
 * what the rows show and the stored state, reason, grade and balances.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;

import backend.Store;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Buy orders by status, and a buy order: detail, cancel, confirm receipt, rate, delete. */
public class BuyOrdersTest extends OrdersTestCase {

	@Test
	public void ordersListedByStatus() {
		order(LIN, "3", "全新", "邮寄", "nopay");
		order(LIN, "4", "九成新", "邮寄", "sent");
		BookExchangeOrderActivity a = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class).get();

		View unpaid = listRow(tab(a, 0, R.id.order_lv_data), 0);
		assertEquals(1, ((ListView) tab(a, 0, R.id.order_lv_data)).getAdapter().getCount());
		assertEquals("待付款", text(unpaid, R.id.myorder_tv_status));
		assertEquals("书友小周", text(unpaid, R.id.myorder_tv_name));
		// Listing 3 costs 12.00 and 15 points; the mailed order adds ¥5 postage, giving ¥17.00.
		assertEquals("¥17.00元+15积分（含运费¥5元)", text(unpaid, R.id.myorder_tv_total));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.myorder_dfk_1).getVisibility());

		click(a, R.id.tv_receipt_of_goods1);
		ListView toReceive = tab(a, 1, R.id.order_lv_data);
		assertEquals(1, toReceive.getAdapter().getCount());
		View shipped = listRow(toReceive, 0);
		assertEquals("待收货", text(shipped, R.id.myorder_tv_status));
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.myorder_ll_2).getVisibility());
		// Tabs 2 to 4 stay empty and show their no-order view.
		for (int t = 2; t < 5; t++) {
			assertEquals(0, ((ListView) tab(a, t, R.id.order_lv_data)).getAdapter().getCount());
			assertEquals(View.VISIBLE, tab(a, t, R.id.ll_no_order).getVisibility());
		}
	}

	@Test
	public void cancelNeedsAReasonThenRefunds() {
		String id = order(LIN, "3", "全新", "邮寄", "nosend");
		// The paid order has already taken 17.00 from 林's balance: 100.00 − 17.00 = 83.00.
		assertEquals("83.00", Store.account(LIN).s("m_money"));
		ActivityController<BookExchangeOrderActivity> list = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class);
		View paid = listRow(tab(list.get(), 1, R.id.order_lv_data), 0);
		// An order in the nosend state is listed in the to-receive tab with the status 待收货.
		assertEquals("待收货", text(paid, R.id.myorder_tv_status));
		tap(paid, R.id.order_tv_cancel_7);
		CancalOrderActivity cancel = follow(list.get(), CancalOrderActivity.class);

		click(cancel, R.id.public_tv_bobo);
		assertEquals("原因不能为空~", lastToast());
		// Choosing co_rb_5 still needs typed text, so the reason stays empty and the state stays
		// nosend until the box is filled.
		click(cancel, R.id.co_rb_5);
		click(cancel, R.id.public_tv_bobo);
		assertEquals("原因不能为空~", lastToast());
		assertEquals("nosend", state(id));

		((EditText) cancel.findViewById(R.id.co_et_reason)).setText("买重了");
		click(cancel, R.id.public_tv_bobo);
		assertEquals("订单已取消", lastToast());
		assertEquals(IntentNameList.MOTOOCO, shadowOf(cancel).getResultCode());
		assertTrue(cancel.isFinishing());
		assertEquals("cancel", state(id));
		assertEquals("买重了", Store.get().orders.find("id", id).s("m_reason"));
		// Cancelling refunds the full 17.00, restoring the balance to 100.00.
		assertEquals("100.00", Store.account(LIN).s("m_money"));

		// Pausing and resuming makes the list reload, which moves the order from tab 1 to tab 4.
		list.pause().resume();
		idle();
		assertEquals(0, ((ListView) tab(list.get(), 1, R.id.order_lv_data)).getAdapter().getCount());
		assertEquals("已取消", text(listRow(tab(list.get(), 4, R.id.order_lv_data), 0), R.id.myorder_tv_status));
	}

	@Test
	public void confirmReceiptRateAndDelete() {
		String id = order(LIN, "4", "九成新", "邮寄", "sent");
		ActivityController<BookExchangeOrderActivity> list = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class);
		tap(listRow(tab(list.get(), 1, R.id.order_lv_data), 0), R.id.order_tv_sand_5);
		PublicPopupsActivity confirm = follow(list.get(), PublicPopupsActivity.class);
		click(confirm, R.id.dialog_popups_yes);
		assertEquals("确认收货成功", lastToast());
		assertEquals(IntentNameList.MOTOOCO, shadowOf(confirm).getResultCode());
		assertEquals("nocomment", state(id));
		// The seller is credited on receipt; this mailed listing 4 order leaves 223.00, which is 5
		// more than the 218.00 after the face-to-face one in the last test.
		assertEquals("223.00", Store.account(ZHOU).s("m_money"));

		list.pause().resume();
		idle();
		View toRate = listRow(tab(list.get(), 2, R.id.order_lv_data), 0);
		assertEquals("待评价", text(toRate, R.id.myorder_tv_status));
		tap(toRate, R.id.order_tv_tspj_3);
		BookEvaluationActivity rate = follow(list.get(), BookEvaluationActivity.class);
		((RatingBar) rate.findViewById(R.id.rb_book_evaluation)).setRating(4);
		assertEquals("推荐", text(rate, R.id.tv_book_evaluation_words));
		click(rate, R.id.evaluation_bt_submit);
		// The star rating alone is not enough: a phrase from the grid is required before the order
		// can leave nocomment.
		assertEquals("请填写评价", lastToast());
		assertEquals("nocomment", state(id));
		GridView phrases = (GridView) rate.findViewById(R.id.gv_book_evaluation);
		// Phrase 2 is 描述正确, which becomes m_content.
		phrases.performItemClick(listRow(phrases, 2), 2, 2);
		click(rate, R.id.evaluation_bt_submit);
		assertEquals(IntentNameList.MOTOOCO, shadowOf(rate).getResultCode());
		Store.Row o = Store.get().orders.find("id", id);
		assertEquals("finish", o.s("m_state"));
		assertEquals("推荐", o.s("m_grade"));
		assertEquals("描述正确", o.s("m_content"));

		list.pause().resume();
		idle();
		View done = listRow(tab(list.get(), 3, R.id.order_lv_data), 0);
		assertEquals("已完成", text(done, R.id.myorder_tv_status));
		// Deleting the finished order empties tab 3 once the list reloads.
		tap(done, R.id.order_tv_del_6);
		PublicPopupsActivity delete = follow(list.get(), PublicPopupsActivity.class);
		click(delete, R.id.dialog_popups_yes);
		assertEquals("删除成功", lastToast());
		list.pause().resume();
		idle();
		assertEquals(0, ((ListView) tab(list.get(), 3, R.id.order_lv_data)).getAdapter().getCount());
	}

	@Test
	public void detailShowsTheOrderAndCancelsFromThere() {
		String id = order(LIN, "3", "全新", "邮寄", "nosend");
		ActivityController<BookExchangeOrderActivity> list = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class);
		tap(listRow(tab(list.get(), 1, R.id.order_lv_data), 0), R.id.item_order_detail);
		OrderDetailsActivity detail = follow(list.get(), OrderDetailsActivity.class);
		assertEquals("待收货", text(detail, R.id.tv_order_detail_tv_item_status));
		assertEquals(Store.get().orders.find("id", id).s("m_order"), text(detail, R.id.tv_order_detail_order_number));
		assertEquals("林小姐", text(detail, R.id.tv_order_detail_receiver));
		assertEquals("余额支付", text(detail, R.id.tv_order_detail_payment_way));
		assertEquals("共1本书", text(detail, R.id.order_tv_sun));

		click(detail, R.id.order_detail_qxdd1);
		CancalOrderDetailActivity cancel = follow(detail, CancalOrderDetailActivity.class);
		// co_rb_3 supplies its own reason, 卖家缺货, so no text needs to be typed here.
		click(cancel, R.id.co_rb_3);
		click(cancel, R.id.public_tv_bobo);
		assertEquals(IntentNameList.MOTOOCO3, shadowOf(cancel).getResultCode());
		assertEquals("卖家缺货", Store.get().orders.find("id", id).s("m_reason"));
		// Hands the cancel screen's result code back to the detail screen, which then shows the
		// order as cancelled.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, IntentNameList.MOTOOCO3, null);
		idle();
		assertEquals("已取消", text(detail, R.id.tv_order_detail_tv_item_status));
	}

	@Test
	public void faceToFaceDealIsCancelledFromTheListOrConfirmedFromTheDetail() {
		String asked = order(LIN, "3", "全新", "当面交易", "nosend");
		ActivityController<BookExchangeOrderActivity> list = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class);
		View row = listRow(tab(list.get(), 1, R.id.order_lv_data), 0);
		assertEquals("待收货", text(row, R.id.myorder_tv_status));
		// A face-to-face order row shows the myorder_sjz view.
		assertEquals(View.VISIBLE, row.findViewById(R.id.myorder_sjz).getVisibility());
		tap(row, R.id.order_tv_qxdd_2);
		CancalFaceOrderActivity cancel = follow(list.get(), CancalFaceOrderActivity.class);
		click(cancel, R.id.co_rb_2);
		click(cancel, R.id.public_tv_bobo);
		// For face-to-face deals, the buyer's cancel only requests it (cancelwait); the seller's
		// post to FACECANCELPATH with its token completes it and refunds 林 to 100.00.
		assertEquals("cancelwait", state(asked));
		post(CommonConnection.FACECANCELPATH, "m_token", token(ZHOU), "m_order_id", asked);
		assertEquals("cancel", state(asked));
		assertEquals("100.00", Store.account(LIN).s("m_money"));

		String id = order(LIN, "4", "九成新", "当面交易", "nosend");
		list.pause().resume();
		idle();
		tap(listRow(tab(list.get(), 1, R.id.order_lv_data), 0), R.id.item_order_detail);
		OrderDetailsActivity detail = follow(list.get(), OrderDetailsActivity.class);
		// Opened from the list, a face-to-face order in nosend reads 确认交易 in its detail and shows
		// the buyer's confirm block.
		assertEquals("确认交易", text(detail, R.id.tv_order_detail_tv_item_status));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_mjyfh).getVisibility());
		click(detail, R.id.order_detail_qrsh1);
		assertEquals("nocomment", state(id));
		// Confirming from the detail also credits the seller, here without the 5 postage.
		assertEquals("218.00", Store.account(ZHOU).s("m_money"));
	}
}
