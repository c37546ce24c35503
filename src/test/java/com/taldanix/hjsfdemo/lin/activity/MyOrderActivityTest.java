/*
 * Runs 林's swap orders through MyOrderActivity and its status tabs. Orders placed with exchange
 * and moved on with ship appear under their status. An order's detail confirms receipt, which
 * credits the seller and moves the order to the done tab. An unshipped order is cancelled through
 * CancalOrderActivity, which gives back the money, the points and the shop stock. A shipped order
 * refuses the cancel and keeps its state.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;

import backend.Store;

import org.junit.Before;
import org.junit.Test;

/** My orders by status, detail, receipt, logistics and cancelling an order. */
public class MyOrderActivityTest extends LinOrderTestCase {

	/**
	 * Every test starts with 林 at 200 points, so the exchanges can be paid; the cancel test then
	 * expects exactly 200 again.
	 */
	@Before
	public void enoughPoints() {
		Store.account(LIN).set("m_integ", "200");
	}

	/**
	 * entry is the view clicked on the 我的 tab to open the order list; the two tests use different
	 * entries.
	 */
	static MyOrderActivity orders(int entry) {
		linSignIn(LIN, "123456");
		MainActivity main = main("我的");
		click(main, entry);
		return follow(main, MyOrderActivity.class);
	}

	@Test
	public void listsOrdersByStatusAndConfirmsReceipt() {
		// The exchange of book "2" is shipped and becomes the 待收货 row. The exchange of "4" stays
		// 待发货 and is listed first among all orders.
		Store.Row sent = exchange("2");
		ship(sent);
		exchange("4");
		MyOrderActivity list = orders(R.id.all_order_layout);
		assertEquals(2, list.allAdapter.getCount());
		assertEquals("待发货", text(row(list.allAdapter, 0), R.id.order_item_status));
		assertEquals("待收货", text(row(list.allAdapter, 1), R.id.order_item_status));
		assertEquals("确认收货", text(row(list.allAdapter, 1), R.id.order_item_action));
		assertEquals("共1本  40积分+￥6.00", text(row(list.allAdapter, 1), R.id.order_item_total));
		click(list, R.id.tv_tab_wodedingdan_daishouhuo);
		assertEquals(1, list.receivingAdapter.getCount());

		row(list.allAdapter, 1).performClick();
		OrderDetailActivty detail = follow(list, OrderDetailActivty.class);
		assertEquals("待收货", text(detail, R.id.od_status_text));
		assertEquals("快递配送", text(detail, R.id.od_mode_text));
		assertEquals("卖家已发货，顺丰快递运单号：SF1234567890", text(detail, R.id.od_logistics_text));
		assertEquals("40积分+￥0.00+￥6.0", text(detail, R.id.od_points_text));
		Adapter books = list(detail, R.id.od_order_listview).getAdapter();
		assertEquals("百年孤独", text(row(books, 0), R.id.od_list_book_name));
		assertEquals("1", text(row(books, 0), R.id.od_list_book_number));
		click(detail, R.id.od_logistics_layout);
		LogisticsInformationActivity track = follow(detail, LogisticsInformationActivity.class);
		assertEquals("承运公司：顺丰快递", text(track, R.id.tv_express_carrier));
		assertEquals("运单编号：SF1234567890", text(track, R.id.tv_express_tracking_number));

		// After the confirming dialog is answered yes, the order moves to nocomment and the seller
		// 周 ends at 206.00 money and 120 points.
		click(detail, R.id.od_confirm_button);
		assertEquals("确定要确认收货吗", answerDialog(true));
		assertEquals("确认收货成功", lastToast());
		assertEquals("已收货", text(detail, R.id.od_status_text));
		assertEquals(View.GONE, detail.findViewById(R.id.od_confirm_button).getVisibility());
		assertEquals("nocomment", sent.s("m_state"));
		assertEquals("206.00", Store.account(ZHOU).s("m_money"));
		assertEquals("120", Store.account(ZHOU).s("m_integ"));

		click(list, R.id.tv_tab_wodedingdan_yiwancheng);
		assertEquals(1, list.doneAdapter.getCount());
		// On the done tab, the row's action button opens the logistics of that order rather than
		// its detail.
		tap(row(list.doneAdapter, 0), R.id.order_item_action);
		assertEquals(sent.s("id"), nextStarted(list, LogisticsInformationActivity.class).getStringExtra("order_id"));
	}

	@Test
	public void cancelsAnUnshippedOrder() {
		Store.Row order = exchange("2");
		MyOrderActivity list = orders(R.id.pending_receive_text);
		assertEquals("取消订单", text(row(list.unshippedAdapter, 0), R.id.order_item_action));
		tap(row(list.unshippedAdapter, 0), R.id.order_item_action);
		// Peeked before follow so that returnTo can deliver the cancel screen's result to the list
		// against this request.
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		CancalOrderActivity cancel = follow(list, CancalOrderActivity.class);
		// Submitting with no reason is refused. Picking reason 1 stores 不想换了 as m_reason.
		click(cancel, R.id.public_tv_bobo);
		assertEquals("原因不能为空~", lastToast());
		click(cancel, R.id.cancel_reason1);
		click(cancel, R.id.public_tv_bobo);
		assertEquals("订单已取消", lastToast());
		assertEquals(ResultCodes.CANCEL_ORDER, shadowOf(cancel).getResultCode());
		assertTrue(cancel.isFinishing());
		assertEquals("cancel", order.s("m_state"));
		assertEquals("不想换了", order.s("m_reason"));
		// After the cancel, 林's money and points are back at 100.00 and 200, and the shop listing
		// of book 2 again has 1 copy.
		assertEquals("100.00", Store.account(LIN).s("m_money"));
		assertEquals("200", Store.account(LIN).s("m_integ"));
		assertEquals("1", Store.get().publics.find("book", "2").s("m_num"));
		// The list drops the cancelled order from the unshipped tab only after the cancel result
		// is returned to it.
		returnTo(list, request, cancel);
		assertEquals(0, list.unshippedAdapter.getCount());

		Store.Row shipped = exchange("4");
		ship(shipped);
		// The shipped order's cancel screen is opened straight from its id. Even with a reason
		// chosen and typed, it is refused and the order stays sent.
		cancel = open(CancalOrderActivity.class, new Intent().putExtra("order_id", shipped.s("id")));
		click(cancel, R.id.cancel_reason5);
		typeText(cancel, R.id.reason_edit, "买错了");
		click(cancel, R.id.public_tv_bobo);
		assertEquals("该订单不能取消", lastToast());
		assertEquals("sent", shipped.s("m_state"));
	}
}
