/*
 * Files order reminders and welfare notes in the Store and reads them through the messages tab.
 * The kinds list groups them by m_class into two rows, and each row opens a screen of its own
 * messages. Tapping the order-reminder kind marks its messages read before the reminder screen is
 * built. Each reminder row then routes to a detail screen chosen by m_type, carrying m_order_id.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/** System messages from the messages tab, order reminders and book-bar welfare notes. */
public class SystemMessageActivityTest extends CommunityTestCase {

	/** A message as the server files it (class 3 reminders name the order, its kind and its books). */
	private static void message(String user, String cls, String title, String content, String order, String type) {
		// The datetime's day digit is the current row count plus one, so each message filed later
		// is newer. book and m_order are filled only when a type or order id is given, so welfare
		// notes carry neither.
		Store.get().messages.add("user", user, "m_class", cls, "m_title", title, "m_content", content, "m_order_id", order,
				"m_datetime", "2026-01-0" + (Store.get().messages.rows.size() + 1) + " 10:00:00", "m_read", "0",
				"m_type", type, "book", type.length() > 0 ? "红楼梦" : "", "m_order", order.length() > 0 ? "2026010100000" + order : "");
	}

	@Test
	public void readMessagesByKind() {
		String lin = id(Store.account("13800000001"));
		message(lin, "3", "捐书订单", "您的捐书邮费已支付，请尽快寄出图书", "7", "捐书订单");
		message(lin, "3", "卖书订单", "买家已付款，请尽快发货", "8", "卖书订单");
		message(lin, "5", "捐书登记", "您为「送书到山区」登记了2本书", "7", "");
		message(lin, "5", "捐书完成", "您捐赠给「送书到山区」的2本书已收到，获得爱心点2", "7", "");
		MainActivity main = Fragment5Test.me("13800000001");
		click(main, R.id.main_fragment2);
		Fragment2Test.notice(main).performClick();
		SystemMessageActivity messages = open(nextStarted(main, SystemMessageActivity.class));
		ListView kinds = (ListView) messages.findViewById(R.id.lv_system_message);
		assertEquals(2, kinds.getAdapter().getCount());
		assertEquals("订单提醒", listRowText(kinds, 0, R.id.fra2_tv_title));
		// The kind row previews the newest class 3 message, which is the sell order filed second.
		assertEquals("买家已付款，请尽快发货", listRowText(kinds, 0, R.id.fra2_tv_con));
		assertEquals("换书吧公益", listRowText(kinds, 1, R.id.fra2_tv_title));

		tapListRow(kinds, 0);
		Intent toReminders = nextStarted(messages, OrderReminderActivity.class);
		// The unread count is read before the reminder screen is opened, so the marking happens
		// when the kind row is tapped.
		assertEquals("0", String.valueOf(Store.get().messages.where("m_class", "3", "m_read", "0").size()));
		OrderReminderActivity reminders = open(toReminders);
		ListView orders = (ListView) reminders.findViewById(R.id.lv_order_reminder);
		assertEquals(2, orders.getAdapter().getCount());
		// Reminders are listed newest first: row 0 is sell order 8 and row 1 is donate order 7,
		// and each opens the details screen for its kind.
		assertEquals("卖书订单", listRowText(orders, 0, R.id.reminder_tv_type));
		assertEquals("红楼梦", listRowText(orders, 0, R.id.reminder_tv_book));
		listRow(orders, 1).findViewById(R.id.rl_detail_order).performClick();
		assertEquals("7", nextStarted(reminders, OrderDonateDetailsActivity.class).getStringExtra("m_order_id"));
		listRow(orders, 0).findViewById(R.id.rl_detail_order).performClick();
		assertEquals("8", nextStarted(reminders, OrderSellDetailsActivity.class).getStringExtra("m_order_id"));

		tapListRow(kinds, 1);
		RegisteredWelfareActivity welfare = open(nextStarted(messages, RegisteredWelfareActivity.class));
		ListView notes = (ListView) welfare.findViewById(R.id.lv_registered_welfare);
		assertEquals(2, notes.getAdapter().getCount());
		// Welfare notes are also newest first, and a note's rl_let_buy_book opens the book list.
		assertEquals("您捐赠给「送书到山区」的2本书已收到，获得爱心点2", listRowText(notes, 0, R.id.register_welfare_content));
		listRow(notes, 0).findViewById(R.id.rl_let_buy_book).performClick();
		nextStarted(welfare, MoreBookActivity.class);
	}
}
