package com.taldanix.hjsfdemo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account jobs' tests read and do on the screens: toasts, fields, dialogs, the session. */
abstract class AccountTestCase extends BackendTestCase {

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

	/** The app's session prefs ("UserProfile"). */
	static SharedPreferences profile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", 0);
	}

	/** The next screen the app started, its class name checked. */
	static Intent started(Activity a, Class<?> target) {
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next == null || !target.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + target.getSimpleName() + " started, got " + next);
		}
		return next;
	}

	/** Taps a button (AlertDialog.BUTTON_*) of the dialog on show. */
	static void tapDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(d).getMessage());
	}
}
