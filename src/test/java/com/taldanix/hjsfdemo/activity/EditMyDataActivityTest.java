/*
 * Drives the profile editor end to end through Robolectric: it signs in, opens the editor from the
 * main screen, and edits the name, sex, hobbies and avatar. It then saves and checks both the
 * result code and the row the backend store holds. The helper openFromMyTab builds the login, main
 * and edit activities in order, passing each started intent to the next build, so each test starts
 * on a signed-in account. Hobby and avatar choices come back by feeding results into the editor's
 * shadow, as the platform would do after the child screen closes.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.IntentNameList;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Edit my profile, avatar and hobbies from the "我的" tab. */
public class EditMyDataActivityTest extends AccountTestCase {

	@Test
	public void editsNameSexHobbiesAndAvatarFromMyTab() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Camera and storage permissions are granted before the avatar popup is used, so the
		// photo-pick path is not stopped by a permission check.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EditMyDataActivity edit = openFromMyTab();
		assertEquals("书友小林", text(edit, R.id.edit_et_name));
		assertEquals("女", text(edit, R.id.edit_tv_sex));
		assertEquals("13800000001", text(edit, R.id.edit_et_phone));

		typeText(edit, R.id.edit_et_name, "小林同学");
		click(edit, R.id.edit_rl_sex);
		tapDialog("男");
		assertEquals("男", text(edit, R.id.edit_tv_sex));

		click(edit, R.id.edit_rl_hobby);
		Intent toHobby = nextStarted(edit, SelectHobbyActivity.class);
		SelectHobbyActivity hobby = Robolectric.buildActivity(SelectHobbyActivity.class, toHobby).setup().get();
		GridView tags = (GridView) hobby.findViewById(R.id.publish_gv_book_evaluation);
		// Each tag's text view is clicked directly on a freshly made row view rather than through
		// the grid; positions 2 and 9 give the two tags that later appear in the field.
		for (int i : new int[] {2, 9}) { // 历史, 科幻
			tags.getAdapter().getView(i, null, tags).findViewById(R.id.tv_publish_book_evaluation).performClick();
		}
		click(hobby, R.id.public_tv_bobo);
		assertEquals(IntentNameList.HOBBY, shadowOf(hobby).getResultCode());
		// The hobby screen's result intent is handed back under the HOBBY code, so the editor's
		// result handling runs as if the child screen had just closed.
		shadowOf(edit).receiveResult(toHobby, IntentNameList.HOBBY, shadowOf(hobby).getResultIntent());
		// The field shows each chosen tag followed by two spaces, so the text ends in two spaces.
		assertEquals("历史  科幻  ", text(edit, R.id.edit_et_hobby));

		click(edit, R.id.edit_rl_head);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getFilesDir(), "photo.png");
		// A blank 120 by 120 PNG is written first so the pick result points at a real, decodable
		// image file.
		ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		click(edit, R.id.save_and_close);
		// The editor finishes with result code 4 as soon as save is tapped, before the upload has
		// answered.
		assertEquals(4, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		Store.Row me = Store.account("13800000001");
		// Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
		// a posted reply can raise its toast.
		for (int i = 0; i < 100 && !"修改成功".equals(lastToast()); i++) {
			Thread.sleep(50); // the upload runs on its own thread, and its reply then comes to the screen
			idle();
		}
		assertEquals("修改成功", lastToast());
		assertEquals("小林同学", me.s("m_nickname"));
		assertEquals("男", me.s("m_sex"));
		// The store keeps the hobbies separated by a single space, unlike the double spaces shown
		// in the field.
		assertEquals("历史 科幻", me.s("m_hobby"));
		assertTrue(me.s("m_pic"), me.s("m_pic").contains("/Uploads/avatar/"));
	}

	@Test
	public void leavingAfterChangingOnlyTheHobbyAsksToSave() {
		EditMyDataActivity edit = openFromMyTab();
		click(edit, R.id.edit_rl_hobby);
		// Only the hobby changes here, sent back as a comma-separated "hobby" extra without
		// opening the hobby screen.
		shadowOf(edit).receiveResult(nextStarted(edit, SelectHobbyActivity.class), IntentNameList.HOBBY, new Intent().putExtra("hobby", "历史,科幻"));
		// Leaving with an unsaved change must raise the save prompt, and the screen must stay
		// open.
		click(edit, R.id.public_ll_fh);
		assertEquals("是否保存更改？", dialogMessage());
		assertFalse(edit.isFinishing());
	}

	/**
	 * Signs in as 13800000001, builds MainActivity from the intent the login started, taps the
	 * profile button and builds the editor from the next started intent; idle after each build
	 * lets the screens load their data.
	 */
	private EditMyDataActivity openFromMyTab() {
		LogInActivity login = signIn("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login, MainActivity.class)).setup().get();
		idle();
		click(main, R.id.modifyprofile);
		EditMyDataActivity edit = Robolectric.buildActivity(EditMyDataActivity.class,
				nextStarted(main, EditMyDataActivity.class)).setup().get();
		idle();
		return edit;
	}
}
