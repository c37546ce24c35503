/*
 * Walks a donation from the study to a charity activity. confirm() signs in as 林 and goes through
 * the charity detail, support, the study shelf and registration to the confirmation screen,
 * opening each screen from the intent the previous one started. The tests then donate on site with
 * an activity code, or by mail with the postage paid from the balance, and check the order row and
 * the screen opened next. A last test starts registration without an activity and picks one from
 * the list it offers.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.taldanix.hjsfdemo.R;

import backend.OrderApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Donate books from my study to a charity activity, on site or by mail with the postage paid. */
public class DonateToActivityTest extends CommunityTestCase {
	/** Logs in, opens the charity detail, 支持捐书 → 我要捐书 → both study books → 完成登记: the confirmation screen. */
	private ConfirmationMessageActivity confirm() {
		Intent me = shadowOf(signIn(LIN, "123456")).getNextStartedActivity();
		// Opens the main screen from the intent the login started, as the app does after signing
		// in.
		Robolectric.buildActivity(MainActivity.class, me).setup();
		idle();
		Store.Row charity = Store.get().activities.find("m_kind", "1");
		PublicWelfareDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), PublicWelfareDetailActivity.class)
				.putExtra("m_activity_id", id(charity)));
		click(detail, R.id.iv_welfare_detail_zcjs);
		SupportDetailsActivity support = open(nextStarted(detail, SupportDetailsActivity.class));
		click(support, R.id.support_ll_wys);
		SelectStudyActivity study = open(nextStarted(support, SelectStudyActivity.class));
		GridView shelf = (GridView) study.findViewById(R.id.select_study_gv_study);
		assertEquals(2, shelf.getAdapter().getCount());
		click(study, R.id.fra1_bt_next);
		// Next is refused until at least one book is ticked.
		assertEquals("请选择书籍", lastToast());
		for (int i = 0; i < 2; i++) {
			listRow(shelf, i).findViewById(R.id.item_iv_book_world).performClick();
		}
		click(study, R.id.fra1_bt_next);
		BookRegistrationActivity registration = open(nextStarted(study, BookRegistrationActivity.class));
		ListView books = (ListView) registration.findViewById(R.id.lv_book_registration);
		assertEquals(2, books.getAdapter().getCount());
		assertEquals("三体", listRowText(books, 0, R.id.tv_registration_book_name));
		assertEquals("ISBN:9787020002207", listRowText(books, 1, R.id.tv_registration_book_isbn));
		listRow(books, 1).findViewById(R.id.iv_num_jia).performClick();
		// The plus on row 1 raises its count to 2, so the confirmation totals 1 + 2 = 3 books over
		// two rows.
		assertEquals("2", listRowText(books, 1, R.id.tv_number));
		click(registration, R.id.fra1_bt_complete_registration);
		Intent next = nextStarted(registration, ConfirmationMessageActivity.class);
		assertEquals(id(charity), next.getStringExtra("activity_id"));
		ConfirmationMessageActivity c = open(next);
		assertEquals("送书到山区", text(c, R.id.tv_donate_activity));
		assertEquals("共计3本书", text(c, R.id.message_tv_numberbook));
		assertEquals(2, ((ListView) c.findViewById(R.id.menssage_lv_data)).getAdapter().getCount());
		return c;
	}

	private static void pickWay(ConfirmationMessageActivity c, int way) {
		click(c, R.id.rl_donate_way);
		// The donation way is picked in the latest dialog; these tests use dialog2 for on site and
		// dialog1 for mail.
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		idle();
	}

	@Test
	public void donateOnSiteWithTheActivityCode() {
		ConfirmationMessageActivity c = confirm();
		pickWay(c, R.id.dialog2);
		typeText(c, R.id.et_activity_code, "1234");
		click(c, R.id.fra1_bt_start_donate);
		// A wrong code leaves no donate order; 8888 is the code the seeded activity accepts.
		assertEquals("活动码错误", lastToast());
		assertNull(Store.get().orders.find("m_kind", "donate"));

		typeText(c, R.id.et_activity_code, "8888");
		click(c, R.id.fra1_bt_start_donate);
		assertEquals("现场捐书成功", lastToast());
		Store.Row order = Store.get().orders.find("m_kind", "donate");
		assertEquals("3", order.s("m_sum"));
		// The on-site order starts in nosend, with the three books as m_sum.
		assertEquals("nosend", order.s("m_state"));
		Intent details = nextStarted(c, OrderDonateDetailsActivity.class);
		assertEquals(id(order), details.getStringExtra("m_order_id"));

		// the organiser receives the books: the activity's count, its support records and my love points grow
		OrderApi.receiveDonation(id(order));
		PublicWelfareDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), PublicWelfareDetailActivity.class)
				.putExtra("m_activity_id", order.s("activity")));
		assertEquals("3", text(detail, R.id.tv_public_welfare_get));
		assertEquals("书友小林", listRowText((ListView) detail.findViewById(R.id.lv_support_record), 0, R.id.item_tv_support_name));
		assertEquals("3", Store.account(LIN).s("m_love_value"));
	}

	@Test
	public void donateByMailAndPayThePostageFromTheBalance() {
		ConfirmationMessageActivity c = confirm();
		pickWay(c, R.id.dialog1);
		assertEquals("林小姐", text(c, R.id.tv_address_name));
		// By mail, the default address is filled in and ¥5 postage is shown.
		assertEquals("¥5元", text(c, R.id.confirmation_message_freight));
		click(c, R.id.fra1_bt_start_donate);
		Store.Row order = Store.get().orders.find("m_kind", "donate");
		// The mail order is created unpaid; paying moves it to nosend.
		assertEquals("nopay", order.s("m_state"));
		assertEquals("广东省 广州市 天河区天河路100号", order.s("m_addr"));
		// Payment goes through the popup's pay button and then the SMS code step.
		popup().findViewById(R.id.bt_payment).performClick();
		idle();
		popup().findViewById(R.id.withdraw_verify_tv_get_number).performClick();
		idle();
		((EditText) popup().findViewById(R.id.withdraw_verify_et_verify)).setText(Store.lastSmsCode(LIN));
		popup().findViewById(R.id.withdraw_verify_tv_sure).performClick();
		idle();
		assertEquals("支付成功", lastToast());
		assertEquals(id(order), nextStarted(c, OrderDonateDetailsActivity.class).getStringExtra("m_order_id"));
		assertEquals("nosend", order.s("m_state"));
		// 100.00 − 5 postage = 95.00.
		assertEquals("95.00", Store.account(LIN).s("m_money"));
		leave(c);
		// After leaving the screen, the SMS receiver count is back to zero.
		assertEquals(0, smsReceivers());
	}

	@Test
	public void booksRegisteredWithoutAnActivityAskForOne() {
		// A second charity activity is added, so the picker lists two, with the new one first.
		Store.get().activities.add("m_kind", "1", "m_title", "图书漂流", "m_first_content", "让书流动起来。", "m_first_img", "/Public/activity/3.jpg");
		signIn(LIN, "123456");
		BookRegistrationActivity registration = open(new Intent(RuntimeEnvironment.getApplication(), BookRegistrationActivity.class)
				.putExtra("m_isbn", new String[] {"9787536692930"}));
		click(registration, R.id.fra1_bt_complete_registration);
		DonateRelatedActivitiesActivity pick = open(nextStarted(registration, DonateRelatedActivitiesActivity.class));
		ListView activities = (ListView) pick.findViewById(R.id.lv_donate_related_activities);
		assertEquals(2, activities.getAdapter().getCount());
		assertEquals("图书漂流", listRowText(activities, 0, R.id.tv_donate_related_title));
		click(pick, R.id.public_tv_bobo);
		// Completing without choosing an activity is refused.
		assertEquals("请选择公益活动!", lastToast());
		listRow(activities, 1).findViewById(R.id.ll_donate_activity).performClick();
		click(pick, R.id.public_tv_bobo);
		ConfirmationMessageActivity c = open(nextStarted(pick, ConfirmationMessageActivity.class));
		assertEquals("送书到山区", text(c, R.id.tv_donate_activity));
		assertEquals("共计1本书", text(c, R.id.message_tv_numberbook));
	}
}
