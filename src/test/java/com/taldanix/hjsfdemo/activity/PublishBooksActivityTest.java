/*
 * Drives the publish flow end to end with Robolectric. It signs in, feeds an ISBN through the
 * static `MipcaActivityCapture.scannedText` hook, and walks `ScanResultsActivity`,
 * `SelectStudyActivity` and `PublishBooksActivity`, checking views, toasts and the rows left in
 * `Store`. The other two tests open `PublishBooksActivity` directly with intent extras. One checks
 * that the validation toasts come in order; the other checks that a photo removed again counts as
 * none. The scanner and picker hooks are static, so each is set just before the click that starts
 * its screen and is cleared after every test.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;
import com.zxing.MipcaActivityCapture;

import backend.Store;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Scan an ISBN from the launcher (the book joins the shelf, offered for donation too), then publish it for sale with counts, a description and a photo. */
public class PublishBooksActivityTest extends BackendTestCase {

	@Before
	public void device() {
		// Runs before each test so the screens under test see a granted read-storage permission
		// and mounted external storage when photos are picked.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void putScannerAway() {
		// Static hooks outlive a test in the same JVM; clearing both keeps one test's scan or pick
		// from reaching the next.
		MipcaActivityCapture.scannedText = null;
		MultiImageSelectorActivity.picked = null;
	}

	@Test
	public void scanAnIsbnAndPublishTheBook() throws Exception {
		// `signIn` returns the login activity, and its next started intent is the `MainActivity`
		// launch, so building from it keeps that launch's extras.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(signIn("13800000001", "123456")).getNextStartedActivity()).setup().get();
		idle();
		// Set before the click so the scanner screen that `main_fragment3` starts hands this text
		// back when `result(main)` runs it.
		MipcaActivityCapture.scannedText = "9787544253994";
		click(main, R.id.main_fragment3);
		// `result(main)` runs the scanner, returns its result to main and yields the intent main
		// starts next, which is the scan-results screen.
		ScanResultsActivity scan = Robolectric.buildActivity(ScanResultsActivity.class, result(main)).setup().get();
		idle();
		assertEquals("名称：百年孤独", text(scan, R.id.tv_scan_results_name));
		assertEquals("ISBN：9787544253994", text(scan, R.id.tv_scan_results_isbn));
		assertEquals("已加入书房", lastToast());
		// The scan must have put the book on this account's shelf, so the `house` table holds a
		// row linking the user id to the book id.
		String lin = Store.account("13800000001").s("id");
		String book = Store.get().books.find("m_isbn", "9787544253994").s("id");
		assertTrue(Store.get().house.find("user", lin, "book", book) != null);
		// A second scan from the results screen answers a new ISBN; the intent the screen then
		// starts carries it under `result`.
		MipcaActivityCapture.scannedText = "9787536692930";
		click(scan, R.id.public_tv_bobo);
		assertEquals("9787536692930", result(scan).getStringExtra("result"));
		// Without a pending result, a second tap only starts the scanner again.
		click(scan, R.id.public_tv_bobo);
		nextStarted(scan, MipcaActivityCapture.class);
		click(scan, R.id.scan_donate);
		SelectStudyActivity study = Robolectric.buildActivity(SelectStudyActivity.class,
				shadowOf(scan).getNextStartedActivity()).setup().get();
		idle();
		GridView shelf = (GridView) study.findViewById(R.id.select_study_gv_study);
		// Three books are on this account's shelf at this point.
		assertEquals(3, shelf.getAdapter().getCount());
		// With nothing selected, next is refused with a toast.
		click(study, R.id.fra1_bt_next);
		assertEquals("请选择书籍", lastToast());
		// Tapping the icon in the first grid cell selects that book, so next passes its ISBN as
		// the one-element `m_isbn` array.
		shelf.getAdapter().getView(0, null, shelf).findViewById(R.id.item_iv_book_world).performClick();
		click(study, R.id.fra1_bt_next);
		assertArrayEquals(new String[] {"9787544253994"}, shadowOf(study).getNextStartedActivity().getStringArrayExtra("m_isbn"));


		click(scan, R.id.scan_release);
		Intent open = shadowOf(scan).getNextStartedActivity();
		PublishBooksActivity publish = Robolectric.buildActivity(PublishBooksActivity.class, open).setup().get();
		idle();
		assertEquals("广东省 广州市 天河区天河路100号", text(publish, R.id.book_publish_address));
		assertEquals("11.85元", text(publish, R.id.publish_book_price));
		// Two taps on the first count and one on the third give the stored `m_new_num` "2,0,1,0"
		// with four slots, and their total 3 becomes `m_num`.
		click(publish, R.id.type_iv_jia1);
		click(publish, R.id.type_iv_jia1);
		click(publish, R.id.type_iv_jia3);
		GridView tags = (GridView) publish.findViewById(R.id.publish_gv_book_evaluation);
		// The tag at grid position 1 appends "新书," to the description field, which is later stored
		// unchanged as `m_describe`.
		tags.getAdapter().getView(1, null, tags).findViewById(R.id.tv_publish_book_evaluation).performClick();
		assertEquals("新书,", text(publish, R.id.book_publish_describe));
		// The picker hook answers one real PNG, so the upload has a decodable image.
		MultiImageSelectorActivity.picked = Collections.singletonList(photo());
		click(publish, R.id.books_iv_addimg);
		result(publish);

		// Publishing finishes the screen with result code 5; handing that code back to the scan
		// screen makes it finish too.
		click(publish, R.id.publish_bt_fb);
		assertTrue(publish.isFinishing());
		assertEquals(5, shadowOf(publish).getResultCode());
		shadowOf(scan).receiveResult(open, 5, new Intent());
		assertTrue(scan.isFinishing());
		Store.Row listing = null;
		// The listing appears only after the upload, so this polls up to 200 × 50 ms (10 s). Each
		// pass idles the main looper so posted toasts run, and it stops once the row exists and
		// the success toast shows.
		for (int i = 0; i < 200 && (listing == null || !"发布成功".equals(lastToast())); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			listing = Store.get().publics.find("user", lin, "book", book);
		}
		idle();
		assertEquals("发布成功", lastToast());
		assertEquals("2,0,1,0", listing.s("m_new_num"));
		assertEquals("3", listing.s("m_num"));
		assertEquals("新书,", listing.s("m_describe"));
		assertEquals("广东省 广州市 天河区天河路100号", listing.s("m_address"));
		// The stored price is the displayed "11.85元" without the unit.
		assertEquals("11.85", listing.s("m_price_end"));
		assertTrue(listing.s("m_pic").contains("/Uploads/publish/"));
		// Exactly one uploaded file is kept for the single picked photo.
		assertEquals(1, Store.get().files.size());
	}

	@Test
	public void publishRefusesWhatIsMissingAndAnUnknownIsbnCloses() {
		signIn("13800000002", "123456");
		// Extras stand in for what the scan screen would send, so the screen opens without
		// scanning.
		PublishBooksActivity publish = Robolectric.buildActivity(PublishBooksActivity.class, new Intent()
				.putExtra("m_id", "3").putExtra("n_isbn", "9787536692930").putExtra("m_name", "三体")
				.putExtra("m_price", "23.00").putExtra("m_price_end", "6.90").putExtra("m_intege", "23")).setup().get();
		idle();
		click(publish, R.id.publish_bt_fb);
		assertEquals("请选择新旧程度", lastToast());
		click(publish, R.id.type_iv_jia2);
		click(publish, R.id.publish_bt_fb);
		assertEquals("描述不能为空", lastToast());
		((EditText) publish.findViewById(R.id.book_publish_describe)).setText("九成新，无笔记");
		// one comma gives two stars, all filled: 完美度 2 is what publishing sends
		assertEquals(2f, ((RatingBar) publish.findViewById(R.id.book2_rb_num)).getRating(), 0f);
		click(publish, R.id.publish_bt_fb);
		assertEquals("请选择上传的照片", lastToast());
		MultiImageSelectorActivity.picked = Collections.singletonList("/sdcard/a.jpg");
		click(publish, R.id.books_iv_addimg);
		result(publish);
		// this account has no default address
		click(publish, R.id.publish_bt_fb);
		assertEquals("请选择发布地址", lastToast());
		assertTrue(!publish.isFinishing());

		// An ISBN with no book in the store makes the results screen toast and close itself.
		ScanResultsActivity scan = Robolectric.buildActivity(ScanResultsActivity.class,
				new Intent().putExtra("result", "9780000000000")).setup().get();
		idle();
		assertEquals("未找到该图书信息", lastToast());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aPhotoDeletedAgainIsMissing() {
		signIn("13800000002", "123456");
		PublishBooksActivity publish = Robolectric.buildActivity(PublishBooksActivity.class, new Intent()
				.putExtra("m_id", "3").putExtra("n_isbn", "9787536692930").putExtra("m_name", "三体")
				.putExtra("m_price", "23.00").putExtra("m_price_end", "6.90").putExtra("m_intege", "23")).setup().get();
		idle();
		click(publish, R.id.type_iv_jia2);
		((EditText) publish.findViewById(R.id.book_publish_describe)).setText("九成新");
		MultiImageSelectorActivity.picked = Collections.singletonList("/sdcard/a.jpg");
		click(publish, R.id.books_iv_addimg);
		result(publish);
		GridView photos = (GridView) publish.findViewById(R.id.publish_gv_choosebookimg);
		// The listener is invoked with a null view for position 0; the neutral button of the
		// dialog it raises confirms the removal.
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		click(publish, R.id.publish_bt_fb);
		assertEquals("请选择上传的照片", lastToast());
	}

	/** Runs the screen the activity started for a result and hands its result back; answers what that returns. */
	private static Intent result(Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Builds whatever class the started intent names, so the same helper serves the scanner,
		// the image picker and the results screen.
		Activity target = Robolectric.buildActivity(activityClass(started), started).setup().get();
		// Passes back the target's result code and intent as it left them, including when the
		// target set none.
		shadowOf(activity).receiveResult(started, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
		idle();
		// Answers null when the caller starts nothing after receiving the result.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Writes a 40×60 ARGB PNG to a temp file that is deleted when the JVM exits, and returns its
	 * absolute path for the picker hook.
	 */
	private static String photo() throws Exception {
		File f = File.createTempFile("cover", ".png");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}
}
