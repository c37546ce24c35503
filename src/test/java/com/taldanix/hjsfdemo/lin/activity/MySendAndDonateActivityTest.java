/*
 * Creates send and donate orders for 林 by posting to the send-book API, assesses the send order,
 * then checks MySendAndDonateActivity's two tabs and the AssessResultActivity that each row opens.
 * A second test mails a book from the home screen without a tracking number. The courier and the
 * number are added later through AddOrderNumberActivity, which moves the order to sending and
 * shows the success screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;

import backend.LinOrderApi;
import backend.Store;

import org.json.JSONObject;
import org.junit.Test;

/** Adding a tracking number later to a book mailed from the home screen, and send / donate history and assessment. */
public class MySendAndDonateActivityTest extends LinOrderTestCase {

	/** 林 sends (寄) or donates (捐) two copies of 红楼梦 from the house to shop 2; answers the order id. */
	static String submit(String url, String kind, String... more) {
		// kv holds the six strings of one book line followed by the extra pairs. For example, more
		// = {"shop_id","2"} gives eight strings, with the extra pair at 6 and 7.
		String[] kv = new String[6 + more.length];
		String[] books = {"m_isbn[0]", "9787020002207", "m_count[0]", "2", "m_send_donation[0]", kind};
		System.arraycopy(books, 0, kv, 0, 6);
		System.arraycopy(more, 0, kv, 6, more.length);
		// The post must answer status "true", and the whole response is the failure message
		// otherwise. The order is then found by the m_order number the response carries.
		JSONObject o = linPost(LIN, url, kv);
		assertEquals(o.toString(), "true", o.optString("status"));
		return Store.get().orders.find("m_order", o.optString("m_order")).s("id");
	}

	static MySendAndDonateActivity history() {
		linSignIn(LIN, "123456");
		MainActivity main = main("我的");
		click(main, R.id.send_and_donate_layout);
		return follow(main, MySendAndDonateActivity.class);
	}

	/** The list of a tab (0 寄书, 1 捐书): the pager holds the pages in that order. */
	static Adapter tab(MySendAndDonateActivity a, int tab) {
		// The pager's child at index tab is taken as that tab's page, so this relies on the pages
		// being children in the order 寄书, 捐书.
		return ((AdapterView<?>) a.viewPager.getChildAt(tab).findViewById(R.id.page_list_view)).getAdapter();
	}

	@Test
	public void showsHistoryAndAssessment() {
		String sendId = submit(ApiUrls.SEND_BOOK, "寄", "shop_id", "2");
		submit(ApiUrls.SEND_BOOK, "捐", "shop_id", "2");
		// Only the send order is assessed, so the donate order stays 待评估. 林 then has 158 points,
		// while the send's result screen shows 108.
		LinOrderApi.assess(sendId, "九成新");
		assertEquals("158", Store.account(LIN).s("m_integ"));
		MySendAndDonateActivity history = history();
		assertEquals("已评估", text(row(tab(history, 0), 0), R.id.send_donate_status));
		assertEquals("共2本：红楼梦", text(row(tab(history, 0), 0), R.id.send_donate_books));
		row(tab(history, 0), 0).performClick();
		AssessResultActivity result = follow(history, AssessResultActivity.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.fail_layout).getVisibility());
		assertEquals("本次寄书奖励积分", text(result, R.id.pointstext));
		assertEquals("108积分", text(result, R.id.points_text));
		assertEquals("订单号：" + Store.get().orders.find("id", sendId).s("m_order"), text(result, R.id.ordernofail_text));

		// The donate tab holds only the one donate order, and its result shows 0 love points
		// because it is not yet assessed.
		click(history, R.id.tab_donate);
		assertEquals(1, tab(history, 1).getCount());
		row(tab(history, 1), 0).performClick();
		result = follow(history, AssessResultActivity.class);
		assertEquals("待评估", text(result, R.id.status_text));
		assertEquals("本次捐书奖励爱心点", text(result, R.id.pointstext));
		assertEquals("0爱心点", text(result, R.id.points_text));
	}

	@Test
	public void addsTheTrackingNumberLater() {
		SendBookRegisterActivity register = pickFromHome(R.id.home_send_books, SendBookRegisterActivity.class, 1);
		click(register, R.id.register_deliver_button);
		TransportModeActivity mode = follow(register, TransportModeActivity.class);
		click(mode, R.id.activity_transport_mode_mail);
		assertEquals("顺丰快递", text(mode, R.id.iui_com_name));
		click(mode, R.id.iui_sure_submit);
		// Submitting with no tracking number asks whether to add it later; answering yes still
		// places the order.
		assertEquals("尚未填写快递单号，是否稍后补充？", answerDialog(true));
		assertEquals("寄书成功", text(follow(mode, SendBookSucceedActivity.class), R.id.succeed_title));
		// The mailed order is found by kind lin_send and mode 邮寄快递, so it can be checked after the
		// number is added.
		String id = Store.get().orders.find("m_kind", "lin_send", "m_mode", "邮寄快递").s("id");

		MySendAndDonateActivity history = history();
		assertEquals("待补充快递单号", text(row(tab(history, 0), 0), R.id.send_donate_status));
		row(tab(history, 0), 0).performClick();
		AddOrderNumberActivity add = follow(history, AddOrderNumberActivity.class);
		assertEquals("平台收书中心", text(add, R.id.add_order_number_name_value));
		click(add, R.id.btn_add_order_number_ok);
		assertEquals("内容不能为空咯~", lastToast());

		click(add, R.id.add_order_number_express_company);
		Intent request = shadowOf(add).peekNextStartedActivityForResult().intent;
		ChooseExpressCompanyActivity choose = follow(add, ChooseExpressCompanyActivity.class);
		// Row 1 of the company list is the one that comes back as 圆通快递.
		tapListRow(list(choose, R.id.express_company_list), 1);
		returnTo(add, request, choose);
		assertEquals("圆通快递", text(add, R.id.add_order_number_express_company_value));
		typeText(add, R.id.add_order_number_express_number_value, "YT12345");
		// YT12345 is refused as a tracking number, while YT1234567890 below is accepted.
		click(add, R.id.btn_add_order_number_ok);
		assertEquals("请填写正确的快递单号~", lastToast());
		typeText(add, R.id.add_order_number_express_number_value, "YT1234567890");
		click(add, R.id.btn_add_order_number_ok);
		assertEquals("快递单号提交成功", lastToast());
		Store.Row order = Store.get().orders.find("id", id);
		assertEquals("sending", order.s("m_state"));
		assertEquals("YT1234567890", order.s("m_courier_number"));

		SendBookSucceedActivity done = follow(add, SendBookSucceedActivity.class);
		assertEquals("订单提交成功", text(done, R.id.succeed_status_text));
		assertEquals("快递公司：圆通快递", text(done, R.id.succeed_city_text));
		assertEquals("快递单号：YT1234567890", text(done, R.id.succeed_address_text));
	}
}
