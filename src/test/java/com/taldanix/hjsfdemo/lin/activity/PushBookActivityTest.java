/*
 * Robolectric tests drive the book-recommendation screens from start to finish against the
 * in-process backend Store. Each test first seeds data or signs in, then moves from screen to
 * screen by following the intents each screen starts. Results go back through returnTo, using the
 * request intent captured before follow, so the caller reloads as it would after a real finish.
 * Assertions check the visible rows and texts and also the Store rows the screens wrote.
 */
package com.taldanix.hjsfdemo.lin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.junit.Test;

/**
 * Book recommendations: the two lists (PushBookActivity), a recommendation's detail and praise
 * (PushBookDetailActivity), its comments (PushBookCommonActivity), recommend a scanned book
 * (PushRecommendActivity, CaptureActivity) and mine (MyRecommendActivity).
 */
public class PushBookActivityTest extends LinBookTestCase {

	/**
	 * Starts on the home screen with no tab extra, taps the recommendations tile and returns the
	 * screen that tap started.
	 */
	static PushBookActivity recommendations() {
		MainActivity main = main(null);
		click(main, R.id.home_push_book);
		return follow(main, PushBookActivity.class);
	}

	/** The grid of tab page (0 推荐书单, 1 热门推荐). */
	static AdapterView<?> grid(PushBookActivity push, int page) {
		// Reads the pager's child views by index, so it relies on both tab pages being attached in
		// tab order. Each page holds its grid under the id contentView.
		return (AdapterView<?>) ((ViewPager) push.findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.contentView);
	}

	@Test
	public void browsesRecommendationsAndPraisesOne() {
		// Seeds one praise of recommendation "1" by the second account. The popular grid therefore
		// shows "1人已赞" before the signed-in user acts, and "2人已赞" after: 1 seeded plus 1 new.
		Store.get().praises.add("recommend", "1", "user", Store.account("13800000002").s("id"));
		linSignIn("13800000001", "123456");
		PushBookActivity push = recommendations();
		AdapterView<?> latest = grid(push, 0), popular = grid(push, 1);
		assertEquals(2, latest.getAdapter().getCount());
		assertEquals("三体", listRowText(latest, 0, R.id.recommend_grid_name));
		assertEquals("百年孤独", listRowText(popular, 0, R.id.recommend_grid_name));
		assertEquals("1人已赞", listRowText(popular, 0, R.id.recommend_grid_praise));

		popular.performItemClick(null, 0, 0);
		PushBookDetailActivity detail = follow(push, PushBookDetailActivity.class);
		assertEquals("百年孤独", text(detail, R.id.tv_name));
		assertEquals("书友小周", text(detail, R.id.tv_nickname));
		assertEquals("魔幻现实主义的经典。", text(detail, R.id.tv_reason));
		assertEquals("1人已赞", text(detail, R.id.tv_praise_count));
		click(detail, R.id.iv_praise);
		assertEquals("点赞成功", lastToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_praised).getVisibility());
		assertEquals("2人已赞", text(detail, R.id.tv_praise_count));
		// The praise is checked in the Store under the signed-in account's id, not only on screen.
		assertNotNull(Store.get().praises.find("recommend", "1", "user", Store.account("13800000001").s("id")));
	}

	@Test
	public void commentsLikesAndRepliesOnARecommendation() {
		linSignIn("13800000001", "123456");
		PushBookDetailActivity detail = open(PushBookDetailActivity.class, new Intent().putExtra("m_recommend_id", "1"));
		click(detail, R.id.ll_common);
		// The request intent is peeked, not taken, before follow. It is kept so returnTo can later
		// hand the comments screen's result back to the detail screen against that same request.
		Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
		PushBookCommonActivity comments = follow(detail, PushBookCommonActivity.class);
		AdapterView<?> list = list(comments, R.id.contentView);
		assertEquals(0, list.getAdapter().getCount());
		// Sends two comments in order. The list shows the newest first, so row 0 holds the second
		// text and row 1 the first.
		for (String c : new String[] {"好推荐", "已加入书单"}) {
			typeText(comments, R.id.comment_input, c);
			click(comments, R.id.send_button);
			assertEquals("评论成功", lastToast());
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已加入书单", listRowText(list, 0, R.id.comment_item_content));
		// Row 1 is the first comment, "好推荐"; its like button raises its count from 0 to "赞 1".
		tap(listRow(list, 1), R.id.comment_item_like);
		assertEquals("点赞成功", lastToast());
		assertEquals("赞 1", listRowText(list, 1, R.id.comment_item_like));
		// Tapping reply on a row and then sending posts a reply rather than a plain comment, and
		// the screen reports it with its own toast.
		tap(listRow(list, 1), R.id.comment_item_reply);
		typeText(comments, R.id.comment_input, "回复@书友小林:同意");
		click(comments, R.id.send_button);
		assertEquals("回复成功", lastToast());
		// The comments screen sets result code 333. Once returnTo delivers it, the detail screen
		// reloads both its review count and its list to 2.
		assertEquals(333, shadowOf(comments).getResultCode());

		returnTo(detail, started, comments);
		assertEquals("推荐书评(2)", text(detail, R.id.tv_review_count));
		assertEquals(2, list(detail, R.id.list_view).getAdapter().getCount());
	}

	@Test
	public void recommendsAScannedBookAndListsMine() {
		linSignIn("13800000001", "123456");
		PushBookActivity push = recommendations();
		click(push, R.id.right_button);
		Intent toRecommend = shadowOf(push).peekNextStartedActivityForResult().intent;
		PushRecommendActivity recommend = follow(push, PushRecommendActivity.class);
		// Submitting before any scan is refused. The scan then fills in the book name from the
		// ISBN that the capture screen decodes.
		click(recommend, R.id.btn_submit);
		assertEquals("请先扫描图书~", lastToast());
		click(recommend, R.id.ll_scan_title);
		// Captured for the same reason as the comments request: returnTo needs this exact request
		// intent to hand the scan result back.
		Intent toScan = shadowOf(recommend).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = follow(recommend, CaptureActivity.class);
		decode(capture, "9787532749919");
		returnTo(recommend, toScan, capture);
		assertEquals("时间简史", text(recommend, R.id.tv_book_name));
		click(recommend, R.id.btn_submit);
		// Submit checks run in order: a book must be scanned first, and then the reason must be
		// non-empty.
		assertEquals("推荐理由不能为空~", lastToast());
		typeText(recommend, R.id.et_reason, "霍金讲宇宙，深入浅出。");
		click(recommend, R.id.btn_submit);
		assertEquals("推荐成功", lastToast());
		returnTo(push, toRecommend, recommend);
		// The Store starts with two recommendations, so the new one makes three and is listed
		// first in the latest grid.
		assertEquals(3, grid(push, 0).getAdapter().getCount());
		assertEquals("时间简史", listRowText(grid(push, 0), 0, R.id.recommend_grid_name));

		MainActivity main = main("我的");
		click(main, R.id.recommendButton);
		AdapterView<?> mine = list(follow(main, MyRecommendActivity.class), R.id.public_list_view);
		// The own-recommendation list holds two of the three recommendations: the new one on top
		// and 三体 below it.
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals("霍金讲宇宙，深入浅出。", listRowText(mine, 0, R.id.my_recommend_reason));
		assertEquals("三体", listRowText(mine, 1, R.id.my_recommend_name));
	}

	@Test
	public void praiseAndRecommendingNeedLoginAndANewBook() {
		// No one is signed in here, so the praise tap is refused and the own-recommendation screen
		// shows its empty view.
		PushBookDetailActivity detail = open(PushBookDetailActivity.class, new Intent().putExtra("m_recommend_id", "2"));
		assertEquals("三体", text(detail, R.id.tv_name));
		click(detail, R.id.iv_praise);
		assertEquals("书友尚未登录,请先登录~", lastToast());
		MyRecommendActivity none = open(MyRecommendActivity.class, new Intent());
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_recommend).getVisibility());

		linSignIn("13800000001", "123456");
		PushRecommendActivity again = open(PushRecommendActivity.class, new Intent().putExtra("isbn", "9787536692930"));
		assertEquals("三体", text(again, R.id.tv_book_name));
		typeText(again, R.id.et_reason, "再推荐一次");
		click(again, R.id.btn_submit);
		// This account has already recommended 三体, so the submit is refused and the Store still
		// holds two recommendations.
		assertEquals("您已推荐过该书~", lastToast());
		assertEquals(2, Store.get().recommends.rows.size());
	}
}
