/*
 * Drives the book detail screen against the in-memory backend. It seeds a second seller's listing
 * of one book, signs in as a different reader and opens the screen by the book's id. It then
 * checks the header, the offers list, the full-information screen, and adding one offer in a
 * chosen condition to the cart. A second test covers a listing with no stock and a signed-out
 * viewer, and neither of these may create a cart row.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A book's detail and full information, its offers, one offer in a chosen condition put in the cart. */
public class BookDetailActivityTest extends BackendTestCase {

	private static final String HONGLOUMENG = "9787020002207";

	@Test
	public void viewABookPickAnOfferAndAddItToTheCart() {
		Store.addAccount("13800000003", "123456", "书友小王");
		// The last argument is a comma-separated list of counts; their sum, 0+1+2+0 = 3, is what
		// the offer row later shows as 3本.
		Store.Row offer = Store.addListing("13800000003", HONGLOUMENG, "13.00", "18", "0,1,2,0");
		signIn("13800000002", "123456");
		BookDetailActivity detail = open(HONGLOUMENG);
		assertEquals("红楼梦", text(detail, R.id.book_detail_book_name));
		assertEquals("曹雪芹", text(detail, R.id.book_detail_author));
		assertEquals("价格：59.70元", text(detail, R.id.book_detail_book_price));
		assertEquals("ISBN:" + HONGLOUMENG, text(detail, R.id.book_detail_book_isbn));

		ListView offers = (ListView) detail.findViewById(R.id.lv_book_detail);
		// There are two offers: the seeded one by 书友小林 at row 0 and the one added above at row 1.
		assertEquals(2, offers.getAdapter().getCount());
		assertEquals("书友小林", listRowText(offers, 0, R.id.fra1_ll_book_detail_name));
		assertEquals("书友小王", listRowText(offers, 1, R.id.fra1_ll_book_detail_name));
		assertEquals("¥13.00元+18积分", listRowText(offers, 1, R.id.book_detail_price));
		assertEquals("3本", listRowText(offers, 1, R.id.book_detail_number));

		click(detail, R.id.the_book_detail);
		TheBookDetailsActivity full = Robolectric.buildActivity(TheBookDetailsActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		idle();
		assertEquals("红楼梦，曹雪芹著。", text(full, R.id.tv_book_introduction_content));
		click(full, R.id.book_public);
		// The publication fields are only checked as visible after book_public has been clicked.
		assertTrue(full.findViewById(R.id.publication_information_book_press).isShown());
		assertEquals("人民文学出版社", text(full, R.id.publication_information_book_press));
		assertEquals("平装", text(full, R.id.publication_information_binding));

		// the second offer, in 八成新 (its first condition in stock is 九成新)
		ListView conditions = (ListView) listRow(offers, 1).findViewById(R.id.item_bookdetail_lv_xjcd);
		assertEquals("八成新", String.valueOf(conditions.getAdapter().getItem(2)));
		// Picking position 2 chooses 八成新 for this offer before its cart button is pressed, and the
		// cart row then records that condition.
		conditions.performItemClick(null, 2, 2);
		idle();
		listRow(offers, 1).findViewById(R.id.book_tv_shopping).performClick();
		idle();
		assertEquals("加入购物车成功", lastToast());
		Store.Row inCart = Store.get().cart.find("user", Store.account("13800000002").s("id"));
		assertEquals(offer.s("id"), inCart.s("listing"));
		assertEquals("八成新", inCart.s("m_new"));
		assertTrue(detail.findViewById(R.id.detail_tv_cart_num).isShown());
		// After a single add, the cart badge on the detail screen shows one item.
		assertEquals("1", text(detail, R.id.detail_tv_cart_num));

		click(detail, R.id.public_iv_bobo);
		assertEquals(ShoppingCartActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soldOutOfferAndSignedOutViewerPutNothingInTheCart() {
		Store.addAccount("13800000003", "123456", "书友小王");
		// All the counts are zero, so the row reads 0本 and the cart button refuses with a toast.
		Store.addListing("13800000003", HONGLOUMENG, "13.00", "18", "0,0,0,0");
		signIn("13800000002", "123456");
		BookDetailActivity detail = open(HONGLOUMENG);
		ListView offers = (ListView) detail.findViewById(R.id.lv_book_detail);
		assertEquals("0本", listRowText(offers, 1, R.id.book_detail_number));
		listRow(offers, 1).findViewById(R.id.book_tv_shopping).performClick();
		idle();
		assertEquals("库存为零，请另购书籍！", lastToast());

		// Clearing the UserProfile preferences signs the viewer out, and the screen is reopened so
		// that it reads the cleared state.
		detail.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit().clear().commit();
		detail = open(HONGLOUMENG);
		offers = (ListView) detail.findViewById(R.id.lv_book_detail);
		listRow(offers, 0).findViewById(R.id.book_tv_shopping).performClick();
		idle();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(login.isShowing());
		assertEquals("书友尚未登录，赶紧去登陆享受书的旅途吧！", shadowOf(login).getMessage().toString());
		// Neither the sold-out attempt nor the signed-out one leaves a cart row for the reader.
		assertNull(Store.get().cart.find("user", Store.account("13800000002").s("id")));
	}

	/**
	 * Looks up the book row by ISBN and passes its id as m_id, the extra the detail screen is
	 * opened with.
	 */
	private static BookDetailActivity open(String isbn) {
		return open(BookDetailActivity.class, new Intent().putExtra("m_id", Store.get().books.find("m_isbn", isbn).s("id")));
	}
}
