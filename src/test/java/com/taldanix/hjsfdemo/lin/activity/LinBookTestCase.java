package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What the lin book jobs' tests share: open the screen another started, read list rows. */
abstract class LinBookTestCase extends LinTestCase {

	/** The lin MainActivity on a tab ("分类", "我的"; null: home). */
	static MainActivity main(String tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("首页", tab)).setup().get();
		idle();
		return main;
	}

	/** The screen that from started next, built, shown and its first replies delivered. */
	static <T extends Activity> T open(Activity from, Class<T> target) {
		T next = Robolectric.buildActivity(target, started(from, target)).setup().get();
		idle();
		return next;
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	static String rowText(AdapterView<?> list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
