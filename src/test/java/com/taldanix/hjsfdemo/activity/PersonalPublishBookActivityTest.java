/*
 * Opens a user's home page for LIN with the account and title passed as extras. The first test
 * visits as ZHOU and walks the all-books, on-sale and profile tabs, follows, unfollows and starts
 * a chat, checking the store rows each action writes. The second checks that the owner sees their
 * own section, and that a visitor without a stored profile gets a login prompt instead of a
 * follow.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.landalix.display.PublicNewEntity;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.easeui.ChatActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A user's home page: their books, their books on sale, their profile; follow, unfollow, chat. */
public class PersonalPublishBookActivityTest extends CommunityTestCase {
	private static PersonalPublishBookActivity page(String account) {
		// The bar shows the title passed here, not a name the page works out, so tests that check
		// it use this exact title.
		return open(new Intent(RuntimeEnvironment.getApplication(), PersonalPublishBookActivity.class)
				.putExtra("m_account", account).putExtra("title", "书友小林主页"));
	}

	@Test
	public void visitFollowAndUnfollow() {
		signIn(ZHOU, "123456");
		PersonalPublishBookActivity page = page(LIN);
		assertEquals("书友小林", text(page, R.id.tv_head_name));
		assertEquals("书友小林主页", text(page, R.id.public_tv_bar));
		// Visiting someone else's page shows the other-user section with the follow button.
		assertEquals(View.VISIBLE, page.findViewById(R.id.personal_ll_ta).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.personal_tv_attent).getVisibility());

		GridView all = (GridView) page.findViewById(R.id.gv_personal_all_books);
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("三体", listRowText(all, 0, R.id.item_tv_all_book));
		tapListRow(all, 1);
		// The book passed on as bookDetail carries the tapped row's values, checked through its
		// own getters.
		PublicNewEntity book = (PublicNewEntity) nextStarted(page, TheBookDetailsActivity.class).getSerializableExtra("bookDetail");
		assertEquals("红楼梦", book.getA());
		assertEquals("9787020002207", book.getF());

		click(page, R.id.personal_tv_publish);
		GridView onSale = (GridView) page.findViewById(R.id.gv_personal_publish_books);
		assertEquals(2, onSale.getAdapter().getCount());
		assertEquals("三体", listRowText(onSale, 0, R.id.item_tv_publish_name));
		tapListRow(onSale, 0);
		// On-sale rows open the book detail keyed by the book's store id.
		assertEquals(Store.get().books.find("m_name", "三体").s("id"), nextStarted(page, BookDetailActivity.class).getStringExtra("m_id"));

		click(page, R.id.personal_tv_information);
		assertEquals("女", text(page, R.id.tv_personal_information_sex));
		assertEquals("广州市", text(page, R.id.tv_personal_information_hometown));

		// A follow shows the followed button, writes a follow row keyed by the follower's id and
		// the followed phone, and sends LIN a message of class 4.
		click(page, R.id.personal_tv_attent);
		assertEquals("关注成功", lastToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.personal_tv_attents).getVisibility());
		Store.Row follow = Store.get().follows.find("user", id(Store.account(ZHOU)), "m_followers", LIN);
		assertEquals(LIN, follow.s("m_followers"));
		assertEquals("书友小周关注了你", Store.get().messages.find("user", id(Store.account(LIN)), "m_class", "4").s("m_content"));
		// coming back, the page knows it is followed
		assertEquals(View.VISIBLE, page(LIN).findViewById(R.id.personal_tv_attents).getVisibility());

		// Unfollowing deletes the follow row, so a lookup for it finds nothing.
		click(page, R.id.personal_tv_attents);
		assertEquals("取消关注成功", lastToast());
		assertNull(Store.get().follows.find("user", id(Store.account(ZHOU)), "m_followers", LIN));

		click(page, R.id.personal_tv_contact);
		Intent chat = nextStarted(page, ChatActivity.class);
		// The chat is addressed by the other user's phone number, with their nickname passed
		// alongside.
		assertEquals(LIN, chat.getStringExtra("userId"));
		assertEquals("书友小林", chat.getStringExtra("m_nickname"));
	}

	@Test
	public void myOwnPageAndAVisitorWithoutLogin() {
		signIn(LIN, "123456");
		PersonalPublishBookActivity mine = page(LIN);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.personal_ll_my).getVisibility());
		// On their own page the owner gets their own section and the other-user section is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.personal_ll_ta).getVisibility());

		// Clearing the stored profile leaves the app signed out for the next page.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit().clear().commit();
		PersonalPublishBookActivity visitor = page(LIN);
		click(visitor, R.id.personal_tv_attent);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("书友尚未登录，赶紧去登陆享受书的旅途", String.valueOf(shadowOf(login).getMessage()));
		// The login prompt replaces the follow, so the store holds no follow rows.
		assertEquals(0, Store.get().follows.rows.size());
	}
}
