/*
 * Checks that the picture viewer, opened at position 1 of two URLs, still shows the second URL
 * after it is recreated. shownImage finds the page that is currently visible and returns its URL.
 */
package com.taldanix.hjsfdemo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.landalix.browse.ViewPictureImgActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class ViewPictureImgActivityTest {

	@Test
	public void aRecreatedViewerStillShowsTheChosenImage() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("http://localhost/a.jpg", "http://localhost/b.jpg"));
		ActivityController<ViewPictureImgActivity> controller = Robolectric.buildActivity(ViewPictureImgActivity.class,
				new Intent().putStringArrayListExtra("imgpath", paths).putExtra("position", 1)).setup();
		assertEquals("http://localhost/b.jpg", shownImage(controller.get()));
		controller.recreate();
		assertEquals("http://localhost/b.jpg", shownImage(controller.get()));
	}

	private static String shownImage(ViewPictureImgActivity viewer) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		// Without a measure and layout pass, the pages have no positions, and every left edge
		// would be 0.
		pager.measure(720, 1280);
		pager.layout(0, 0, 720, 1280);
		for (int i = 0; i < pager.getChildCount(); i++) {
			NetworkImageView page = (NetworkImageView) pager.getChildAt(i);
			// The page whose left edge equals the pager's scroll offset is the one in view; for
			// position 1 at width 720 both would be 720.
			if (page.getLeft() == pager.getScrollX()) {
				return page.getImageURL();
			}
		}
		// null means no page lines up with the scroll offset, which the test's assertEquals then
		// reports.
		return null;
	}
}
