/*
 * Replacement for MultiImageSelector's picker screen (not on a registry; there is no gallery to
 * browse here). It reads picked as the images the user chooses: set by a test, or at start by the
 * system property image.picks (comma-separated paths). It finishes at once with RESULT_OK and at
 * most max_select_count of them under "select_result", or with RESULT_CANCELED when none is picked.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

	public static List<String> picked = System.getProperty("image.picks") == null ? null
			: Arrays.asList(System.getProperty("image.picks").split(","));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (picked != null && !picked.isEmpty()) {
			int max = getIntent().getIntExtra("max_select_count", 9);
			ArrayList<String> result = new ArrayList<String>(picked.subList(0, Math.min(max, picked.size())));
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
