/*
 * Robolectric tests cover sending and donating books from the book house. The register or donate
 * screen leads to TransportModeActivity, where the user chooses a partner shop, mail with a
 * tracking number, or home pickup. Each path ends on SendBookSucceedActivity. The outcome is
 * checked on that screen and in the LIN order rows the Store holds, filtered by kind.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.RadioGroup;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Send (寄书) or donate (捐书) books of my book house from the home screen through a partner shop, or have them picked up. */
public class TransportModeActivityTest extends LinOrderTestCase {

	/** The extras MyBookHomeActivity gives for the picked books of 林's house (红楼梦, 三体), 捐寄 寄 or 捐. */
	static Intent picked(String kind, String... isbns) {
		// The author, press and picture lists get one empty string per book, so every list matches
		// the name list by index. These three extras share one list object.
		ArrayList<String> names = new ArrayList<String>(), empty = new ArrayList<String>();
		for (String isbn : isbns) {
			// Book names are read from the Store's book table by ISBN.
			names.add(Store.get().books.find("m_isbn", isbn).s("m_name"));
			empty.add("");
		}
		return new Intent().putStringArrayListExtra("namelist", names).putStringArrayListExtra("authorlist", empty)
				.putStringArrayListExtra("presslist", empty).putStringArrayListExtra("piclist", empty)
				.putStringArrayListExtra("isbnlist", new ArrayList<String>(Arrays.asList(isbns))).putExtra("捐寄", kind);
	}

	/**
	 * Returns LIN's orders whose m_kind matches, such as "lin_send" or "lin_donate".
	 */
	static List<Store.Row> sent(String kind) {
		return Store.get().orders.where("user", Store.account(LIN).s("id"), "m_kind", kind);
	}

	@Test
	public void sendsBooksThroughAPartnerShop() {
		SendBookRegisterActivity register = pickFromHome(R.id.home_send_books, SendBookRegisterActivity.class, 1, 0);
		Adapter books = list(register, R.id.register_book_list).getAdapter();
		// Row 0 goes from one copy to two and row 1 is marked as a donation, so the order sums 2 +
		// 1 = 3 books.
		tap(row(books, 0), R.id.book_count_plus);
		tap(row(books, 1), R.id.book_count_donate);
		click(register, R.id.register_deliver_button);
		TransportModeActivity mode = follow(register, TransportModeActivity.class);
		assertEquals("天河体验店", listRowText(list(mode, R.id.shop_listView), 0, R.id.shop_item_name));
		// Shop row 1 is the partner shop whose name and manager become the order's m_name and
		// whose street shows as the address.
		tapListRow(list(mode, R.id.shop_listView), 1);
		click(mode, R.id.text);

		SendBookSucceedActivity done = follow(mode, SendBookSucceedActivity.class);
		assertEquals("寄书成功", text(done, R.id.succeed_title));
		assertEquals("订单提交成功", text(done, R.id.succeed_status_text));
		assertEquals("合作网点", text(done, R.id.succeed_mode_text));
		assertEquals("北京路8号", text(done, R.id.succeed_address_text));
		Adapter list = list(done, R.id.succeed_book_list).getAdapter();
		assertEquals("×2", text(row(list, 0), R.id.succeed_item_count));
		assertEquals("捐", text(row(list, 1), R.id.succeed_item_type));
		Store.Row order = sent("lin_send").get(0);
		assertEquals("越秀合作网点 李店长", order.s("m_name"));
		assertEquals("sending", order.s("m_state"));
		assertEquals(3, order.i("m_sum"));
		click(done, R.id.succeed_back_home);
		nextStarted(done, MainActivity.class);
	}

	@Test
	public void mailsBooksAfterATrackingNumberIsCorrected() {
		SendBookRegisterActivity register = pickFromHome(R.id.home_send_books, SendBookRegisterActivity.class, 1);
		click(register, R.id.register_deliver_button);
		TransportModeActivity mode = follow(register, TransportModeActivity.class);
		click(mode, R.id.activity_transport_mode_mail);
		typeText(mode, R.id.iet_danhao, "SF12345");
		click(mode, R.id.iui_sure_submit);
		// The shorter tracking number is refused; the longer one is accepted.
		assertEquals("请填写正确的快递单号~", lastToast());
		typeText(mode, R.id.iet_danhao, "SF1234567890");
		click(mode, R.id.iui_sure_submit);
		assertEquals("寄书成功", text(follow(mode, SendBookSucceedActivity.class), R.id.succeed_title));
	}

	@Test
	public void donatesOnlyHouseBooksAndByPickup() {
		linSignIn(LIN, "123456");
		DonateBookActivity donate = open(DonateBookActivity.class, picked("捐", "9787544253994"));
		click(donate, R.id.ravtive_deliver_a_show);
		TransportModeActivity mode = follow(donate, TransportModeActivity.class);
		click(mode, R.id.text);
		// The book passed in is not in LIN's house, so submitting is refused and no donation order
		// is written.
		assertEquals("请选择书屋中的书籍~", lastToast());
		assertEquals(0, sent("lin_donate").size());

		donate = pickFromHome(R.id.home_donate_books, DonateBookActivity.class, 0);
		click(donate, R.id.ravtive_deliver_a_show);
		mode = follow(donate, TransportModeActivity.class);
		click(mode, R.id.activity_transport_mode_drop);
		// Opening pickup and coming back without submitting leaves the partner-shop option
		// checked, so the test taps pickup again to open the form.
		follow(mode, DropReceiveActivity.class);
		assertEquals(R.id.activity_transport_mode_cooperation,
				((RadioGroup) mode.findViewById(R.id.activity_transport_mode_rgroup)).getCheckedRadioButtonId());
		click(mode, R.id.activity_transport_mode_drop);
		DropReceiveActivity drop = follow(mode, DropReceiveActivity.class);
		typeText(drop, R.id.edit_region, "广州市天河区");
		typeText(drop, R.id.edit_site, "天河路100号");
		typeText(drop, R.id.edit_name, "林小姐");
		typeText(drop, R.id.edit_phone, "1380000");
		click(drop, R.id.submit);
		// A seven-digit phone number is refused; LIN's full number passes.
		assertEquals("请输入正确的手机号码~", lastToast());
		typeText(drop, R.id.edit_phone, LIN);
		click(drop, R.id.submit);
		SendBookSucceedActivity done = follow(drop, SendBookSucceedActivity.class);
		assertEquals("捐书成功", text(done, R.id.succeed_title));
		assertEquals("订单已提交，等待收书员抵达", text(done, R.id.succeed_status_text));
		assertEquals("详细地址：天河路100号", text(done, R.id.succeed_address_text));
		// Pickup orders store m_mode "上门收书".
		assertEquals("上门收书", sent("lin_donate").get(0).s("m_mode"));
	}

	@Test
	public void scansABookIntoTheHouseFromItsHeader() {
		linSignIn(LIN, "123456");
		MainActivity main = main(null);
		click(main, R.id.home_send_books);
		MyBookHomeActivity house = follow(main, MyBookHomeActivity.class);
		// The left header button is hidden on the house screen when it is opened from home.
		assertEquals(View.GONE, house.findViewById(R.id.headerLeftTxtBtn).getVisibility());
		click(house, R.id.public_iv_bobo);
		Intent next = shadowOf(house).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = follow(house, CaptureActivity.class);
		// decode is LinBookTestCase's helper, called by class name because this class extends
		// LinOrderTestCase.
		LinBookTestCase.decode(capture, "9787532749919");
		assertEquals("《时间简史》已加入您的书屋", answerDialog(true));
		returnTo(house, next, capture);
		// After the result comes back, the scanned book is listed first in the house grid.
		assertEquals("时间简史", listRowText(list(house, R.id.bookGrid), 0, R.id.book_grid_name));
	}
}
