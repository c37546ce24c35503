/*
 * Seeds orders from seller `LIN` to buyer `ZHOU` and opens `SellBookOrderActivity` from the "我的"
 * tab. The first test ships one order. The send popup refuses a missing courier and a short
 * tracking number, then stores courier and number and moves the order to "sent", which the list's
 * second tab and the detail page then show. The second test posts a buyer cancel request, has the
 * seller consent to it, and checks the refund and the `WoSellOutActivity` list.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Sell orders by status, their detail, shipping with a courier and a tracking number. */
public class SellOrdersTest extends OrdersTestCase {

	@Test
	public void shipAnOrderWithCourierAndNumber() {
		// `order` answers the new order id. "nosend" is a paid order waiting for shipment, while
		// "nopay" stays out of the to-ship tab, so it holds one row.
		String id = order(ZHOU, "1", "全新", "邮寄", "nosend");
		order(ZHOU, "2", "九成新", "邮寄", "nopay");
		ActivityController<SellBookOrderActivity> list = fromMe(LIN, R.id.fra5_sell_out, SellBookOrderActivity.class);
		ListView toShip = tab(list.get(), 0, R.id.lv_sell_out);
		assertEquals(1, toShip.getAdapter().getCount());
		View paid = listRow(toShip, 0);
		assertEquals("待发货", text(paid, R.id.myorder_tv_status));
		assertEquals("书友小周", text(paid, R.id.myorder_tv_name));
		tap(paid, R.id.order_tv_fh_1);
		PublicPopupsSendActivity send = follow(list.get(), PublicPopupsSendActivity.class);

		click(send, R.id.dialog_popups_yes);
		assertEquals("请选择物流公司", lastToast());
		click(send, R.id.tv_send_company);
		ExpressInfoActivity couriers = follow(send, ExpressInfoActivity.class);
		ListView names = (ListView) couriers.findViewById(R.id.select_bank_lv_data);
		assertEquals(6, names.getAdapter().getCount());
		// Row 1 of the six couriers is the one later shown and stored as "圆通快递".
		names.performItemClick(listRow(names, 1), 1, 1);
		// The courier screen's result is handed back by hand to the intent the popup started for a
		// result.
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent,
				shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
		assertEquals("圆通快递", text(send, R.id.tv_send_company));
		((EditText) send.findViewById(R.id.et_send_number)).setText("YT123");
		click(send, R.id.dialog_popups_yes);
		// "YT123" is refused as a tracking number and the order stays "nosend"; the
		// twelve-character number below is accepted.
		assertEquals("请填写正确的物流单号", lastToast());
		assertEquals("nosend", state(id));

		((EditText) send.findViewById(R.id.et_send_number)).setText("YT1234567890");
		click(send, R.id.dialog_popups_yes);
		assertEquals("发货成功", lastToast());
		assertEquals(IntentNameList.MOTOOCO, shadowOf(send).getResultCode());
		Store.Row o = Store.get().orders.find("id", id);
		assertEquals("sent", o.s("m_state"));
		assertEquals("圆通快递", o.s("m_com"));
		assertEquals("YT1234567890", o.s("m_courier_number"));

		// Pausing and resuming makes the list reload, so the shipped order leaves tab 0.
		list.pause().resume();
		idle();
		assertEquals(0, toShip.getAdapter().getCount());
		// This tab label switches the screen to tab 1, where the shipped order now is.
		click(list.get(), R.id.tv_to_be_evaluated2);
		View shipped = listRow(tab(list.get(), 1, R.id.lv_sell_out), 0);
		assertEquals("已发货", text(shipped, R.id.myorder_tv_status));

		tap(shipped, R.id.ll_item_order_detail);
		OrderSellDetailsActivity detail = follow(list.get(), OrderSellDetailsActivity.class);
		assertEquals("已发货", text(detail, R.id.tv_order_detail_tv_item_status));
		assertEquals("圆通快递", text(detail, R.id.tv_order_detail_logistics_name));
		assertEquals("YT1234567890", text(detail, R.id.tv_order_detail_logistics_number));
		assertEquals("周先生", text(detail, R.id.tv_order_detail_receiver));
		assertEquals("广东省 广州市 越秀区中山路1号", text(detail, R.id.tv_order_detail_address));
	}

	@Test
	public void soldListAndSellerConsentToAFaceToFaceCancel() {
		String face = order(ZHOU, "1", "全新", "当面交易", "nosend");
		// Posts the buyer's cancel request straight to the backend with `ZHOU`'s token.
		post(CommonConnection.BUYCANCELPATH, "m_token", token(ZHOU), "m_order_id", face, "m_reason", "不想要了");
		order(ZHOU, "2", "九成新", "邮寄", "finish");
		ActivityController<SellBookOrderActivity> list = fromMe(LIN, R.id.fra5_sell_out, SellBookOrderActivity.class);
		View asked = listRow(tab(list.get(), 0, R.id.lv_sell_out), 0);
		assertEquals("待发货", text(asked, R.id.myorder_tv_status));
		// The pending request shows the extra action row on the seller's item.
		assertEquals(View.VISIBLE, asked.findViewById(R.id.myorder_ll_yxd2).getVisibility());
		tap(asked, R.id.order_tv_qrjy3);
		PublicPopupsActivity agree = follow(list.get(), PublicPopupsActivity.class);
		click(agree, R.id.dialog_popups_yes);
		assertEquals("订单已取消", lastToast());
		assertEquals("cancel", state(face));
		// The seller's consent cancels the order and credits the buyer's balance.
		assertEquals("187.00", Store.account(ZHOU).s("m_money"));

		WoSellOutActivity sold = Robolectric.buildActivity(WoSellOutActivity.class).setup().get();
		idle();
		ListView rows = (ListView) sold.findViewById(R.id.lv_sell_out);
		// The sold list holds both orders, the finished one first and the cancelled one second.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("已完成", text(listRow(rows, 0), R.id.myorder_tv_status));
		assertEquals("已取消", text(listRow(rows, 1), R.id.myorder_tv_status));
	}
}
