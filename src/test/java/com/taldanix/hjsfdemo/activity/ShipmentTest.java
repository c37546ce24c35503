/*
 * Checks the logistics screen for two of LIN's mailed orders in the to-receive tab. A sent order
 * shows its carrier, waybill and single step, while one not yet sent, reached through the order
 * detail, reports that nothing can be looked up.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import org.junit.Test;

/** Tracking the shipment of an order, and an order that has none yet. */
public class ShipmentTest extends OrdersTestCase {

	@Test
	public void trackAShipmentOrSeeThatThereIsNone() {
		order(LIN, "4", "九成新", "邮寄", "sent");
		order(LIN, "3", "全新", "邮寄", "nosend");
		BookExchangeOrderActivity list = fromMe(LIN, R.id.fra5_myorder, BookExchangeOrderActivity.class).get();
		ListView toReceive = tab(list, 1, R.id.order_lv_data);
		// Row 1 is the sent order for book 4, and row 0 holds the nosend order for book 3.
		tap(listRow(toReceive, 1), R.id.order_tv_lookwl_4);
		LogisticsInformationActivity track = follow(list, LogisticsInformationActivity.class);
		assertEquals("运输中", text(track, R.id.log_tv_status));
		assertEquals("承运公司：顺丰快递", text(track, R.id.log_tv_cxgs));
		assertEquals("运单编号：SF1234567890", text(track, R.id.log_iv_number));
		ListView steps = (ListView) track.findViewById(R.id.log_lv_data);
		assertEquals(1, steps.getAdapter().getCount());
		assertEquals("卖家已发货，顺丰快递运单号：SF1234567890", text(listRow(steps, 0), R.id.item_log_tv_time));

		View notSent = listRow(toReceive, 0);
		tap(notSent, R.id.item_order_detail);
		OrderDetailsActivity detail = follow(list, OrderDetailsActivity.class);
		// The not-sent order is reached through its detail screen and the logistics row there, not
		// through a tracking button on the list row.
		click(detail, R.id.order_rl_logistics);
		LogisticsInformationActivity none = follow(detail, LogisticsInformationActivity.class);
		assertEquals("无法查询", text(none, R.id.log_tv_status));
		assertEquals("该单号暂无物流进展，请稍后再试，或检查物流公司和单号是否有误。", text(none, R.id.tv_logistics_messages));
	}
}
