/*
 * Exercises the study tab. It signs in, opens the fragment at index 3 and checks the two shelf
 * books. It opens one book to check its detail text, its ISBN and the intent that publishes it. It
 * then uses manage mode to delete a book. Deletion is checked in the store, polled until the
 * user's shelf has one row, and on screen, polled with looper idling until the grid reloads. A
 * second test opens the detail screen with an empty intent.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My study shelf: open a book, manage, delete. */
public class Fragment4Test extends BackendTestCase {

	@Test
	public void openManageAndDeleteShelfBooks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(signIn("13800000001", "123456")).getNextStartedActivity()).setup().get();
		idle();
		click(main, R.id.main_fragment4);
		View study = main.getSupportFragmentManager().getFragments().get(3).getView();
		GridView shelf = (GridView) study.findViewById(R.id.fragment_gv_study);
		assertTrue(shelf.isShown());
		assertEquals(2, shelf.getAdapter().getCount());
		assertEquals("三体", listRowText(shelf, 0, R.id.item_tv_book_friends));
		assertEquals("红楼梦", listRowText(shelf, 1, R.id.item_tv_book_friends));

		// Clicks position 1, 红楼梦, through the grid's item click listener without passing a row
		// view.
		shelf.performItemClick(null, 1, 1);
		idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Store.get().books.find("m_name", "红楼梦").s("id"), open.getStringExtra("m_id"));
		MyTheBookDetailsActivity book = Robolectric.buildActivity(MyTheBookDetailsActivity.class, open).setup().get();
		idle();
		assertEquals("红楼梦", text(book, R.id.book_detail_book_name));
		assertEquals("红楼梦，曹雪芹著。", text(book, R.id.tv_book_introduction_content));
		click(book, R.id.book_public);
		// The ISBN becomes visible only after the publication panel is opened.
		assertEquals("9787020002207", text(book, R.id.publication_information_book_isbn));
		click(book, R.id.tv_publish_book);
		Intent publish = shadowOf(book).getNextStartedActivity();
		assertEquals(PublishBooksActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("9787020002207", publish.getStringExtra("n_isbn"));
		// The publish intent carries the ISBN and the end price the detail screen holds for this
		// book.
		assertEquals("17.91", publish.getStringExtra("m_price_end"));

		tap(study, R.id.public_tv_bobo);
		// Tapping manage switches the button label to 完成.
		assertEquals("完成", ((TextView) study.findViewById(R.id.public_tv_bobo)).getText().toString());
		tap(study, R.id.fra1_ll_sc);
		// Delete with nothing selected only shows a toast and removes nothing.
		assertEquals("请选择至少一本书籍", lastToast());
		tap(study, R.id.public_tv_bobo);
		GridView select = (GridView) study.findViewById(R.id.select_study_gv_study);
		// The first book in the selection grid is chosen by clicking its image view on a freshly
		// made row view.
		select.getAdapter().getView(0, null, select).findViewById(R.id.item_iv_book_world).performClick();
		tap(study, R.id.fra1_ll_sc);
		// Polls the store, up to about five seconds, until only one shelf row is left for this
		// user, because the delete finishes asynchronously.
		for (int i = 0; i < 100 && Store.get().house.where("user", Store.account("13800000001").s("id")).size() > 1; i++) {
			Thread.sleep(50);
		}
		// Then idles the main looper until the grid reloads with one book.
		for (int i = 0; i < 100 && shelf.getAdapter().getCount() > 1; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("删除成功", lastToast());
		assertEquals(1, shelf.getAdapter().getCount());
		assertEquals("红楼梦", listRowText(shelf, 0, R.id.item_tv_book_friends));
		// After the delete, the button label returns to 管理.
		assertEquals("管理", ((TextView) study.findViewById(R.id.public_tv_bobo)).getText().toString());
	}

	@Test
	public void bookDetailsOpenWithoutTheBookExtra() {
		// An intent without m_id must still open the screen and let the publication panel show.
		MyTheBookDetailsActivity book = Robolectric.buildActivity(MyTheBookDetailsActivity.class, new Intent()).setup().get();
		click(book, R.id.book_public);
		assertTrue(book.findViewById(R.id.publication_information_book_isbn).isShown());
	}
}
