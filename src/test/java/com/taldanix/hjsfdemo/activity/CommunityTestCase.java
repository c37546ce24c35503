package com.taldanix.hjsfdemo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the community jobs' tests read and do on the screens: list rows, toasts, started screens. */
abstract class CommunityTestCase extends BackendTestCase {

	/** The last toast's text: the app's own toast view (ToastText) or a plain one. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null ? null : t.getView();
		TextView tv = v == null ? null : (TextView) v.findViewById(R.id.toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Row position of an adapter view as the list shows it. */
	static View row(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		return adapter.getView(position, null, list);
	}

	static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** The next screen the app started, its class checked. */
	static Intent started(Activity a, Class<?> target) {
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next == null || !target.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + target.getSimpleName() + " started, got " + next);
		}
		return next;
	}

	/** Starts the screen the intent names, as the host would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String id(Store.Row r) {
		return r.s("id");
	}
}
