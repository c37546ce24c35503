/*
 * Runs 林's donation orders through the donate-out tabs. Orders are seeded in a given state, the
 * list is opened from the me screen, and cancel and delete actions are followed into their
 * screens. As used here, tab 0 is unpaid, 1 is to send, 2 is sent and 4 is cancelled, and a pause
 * and resume reloads the tabs after each change. The second test opens an unpaid donation's detail
 * and cancels it from a screen built directly with the order id.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.IntentNameList;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Donation orders by status, their detail, cancelling one with a reason. */
public class DonateOrdersTest extends OrdersTestCase {
	static final String HONGLOUMENG = "9787020002207";

	@Test
	public void listsByStatusAndCancelWithAReason() {
		String paid = donation(LIN, HONGLOUMENG, "nosend");
		donation(LIN, HONGLOUMENG, "sent");
		// Both seeded donations have taken ¥5 postage: 100.00 − 2 × 5 = 90.00.
		assertEquals("90.00", Store.account(LIN).s("m_money"));
		ActivityController<DonateBooksOrderActivity> list = fromMe(LIN, R.id.fra5_donate_out, DonateBooksOrderActivity.class);
		assertEquals(View.VISIBLE, tab(list.get(), 0, R.id.ll_no_donate_order).getVisibility());
		// The sent order appears in tab 2, while tab 0 shows its empty view.
		assertEquals("已发货", text(listRow(tab(list.get(), 2, R.id.lv_donate), 0), R.id.myorder_tv_status));
		View toSend = listRow(tab(list.get(), 1, R.id.lv_donate), 0);
		assertEquals("待发货", text(toSend, R.id.myorder_tv_status));
		// One copy of 红楼梦 is shown as earning 2 love points.
		assertEquals("预计可获爱心点2点", text(toSend, R.id.myorder_tv_total));
		tap(toSend, R.id.donate_tv_qxdd1);
		DonateCancalOrderActivity cancel = follow(list.get(), DonateCancalOrderActivity.class);
		click(cancel, R.id.public_tv_bobo);
		assertEquals("原因不能为空~", lastToast());
		assertEquals("nosend", state(paid));
		// co_rb_2 gives a ready reason, so the second submit succeeds and refunds the 5, leaving
		// 95.00.
		click(cancel, R.id.co_rb_2);
		click(cancel, R.id.public_tv_bobo);
		assertEquals("订单已取消", lastToast());
		assertEquals(IntentNameList.MOTOOCO2, shadowOf(cancel).getResultCode());
		assertEquals("cancel", state(paid));
		assertEquals("95.00", Store.account(LIN).s("m_money"));

		list.pause().resume();
		idle();
		assertEquals(0, ((ListView) tab(list.get(), 1, R.id.lv_donate)).getAdapter().getCount());
		View cancelled = listRow(tab(list.get(), 4, R.id.lv_donate), 0);
		assertEquals("已取消", text(cancelled, R.id.myorder_tv_status));
		tap(cancelled, R.id.donate_tv_scdd1);
		// Deleting a cancelled order needs the popup's yes.
		click(follow(list.get(), PublicPopupsActivity.class), R.id.dialog_popups_yes);
		assertEquals("删除成功", lastToast());
		list.pause().resume();
		idle();
		assertEquals(0, ((ListView) tab(list.get(), 4, R.id.lv_donate)).getAdapter().getCount());
	}

	@Test
	public void detailOfAnUnpaidDonationAndItsCancel() {
		String id = donation(LIN, HONGLOUMENG, "nopay");
		ActivityController<DonateBooksOrderActivity> list = fromMe(LIN, R.id.fra5_donate_out, DonateBooksOrderActivity.class);
		View unpaid = listRow(tab(list.get(), 0, R.id.lv_donate), 0);
		assertEquals("待付款", text(unpaid, R.id.myorder_tv_status));
		tap(unpaid, R.id.ll_item_donate_detail);
		OrderDonateDetailsActivity detail = follow(list.get(), OrderDonateDetailsActivity.class);
		assertEquals("待付款", text(detail, R.id.tv_order_detail_tv_item_status));
		assertEquals("送书到山区", text(detail, R.id.tv_donate_activity));
		assertEquals("王老师", text(detail, R.id.tv_message_people));
		assertEquals("待支付", text(detail, R.id.tv_order_detail_payment_way));
		assertEquals("预计可获得爱心点2点", text(detail, R.id.order_tv_total));

		// its starter, the detail's cancel button, gives the order id
		DonateDetailCancalOrderActivity cancel = Robolectric.buildActivity(DonateDetailCancalOrderActivity.class,
				new Intent().putExtra("m_order_id", id)).setup().get();
		// co_rb_5 on its own is refused until a reason is typed.
		click(cancel, R.id.co_rb_5);
		click(cancel, R.id.public_tv_bobo);
		assertEquals("原因不能为空~", lastToast());
		((android.widget.EditText) cancel.findViewById(R.id.co_et_reason)).setText("地址有误");
		click(cancel, R.id.public_tv_bobo);
		assertEquals(IntentNameList.MOTOOCO4, shadowOf(cancel).getResultCode());
		assertEquals("cancel", state(id));
		// Delivers the cancel result straight to the detail with MOTOOCO4 as the request code,
		// after which the detail shows 已取消.
		detail.onActivityResult(IntentNameList.MOTOOCO4, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		idle();
		assertEquals("已取消", text(detail, R.id.tv_order_detail_tv_item_status));

		// WoDonateActivity also lists the same order as cancelled.
		WoDonateActivity old = Robolectric.buildActivity(WoDonateActivity.class).setup().get();
		idle();
		assertEquals("已取消", text(listRow((ListView) old.findViewById(R.id.lv_donate), 0), R.id.myorder_tv_status));
	}
}
