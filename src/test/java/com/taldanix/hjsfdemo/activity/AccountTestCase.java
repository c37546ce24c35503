package com.taldanix.hjsfdemo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account jobs' tests read and do on the screens: toasts, fields, dialogs, the session. */
abstract class AccountTestCase extends BackendTestCase {

	/**
	 * The program's start (the launcher, which makes the local tables), then the login screen as
	 * Fragment5's login icon opens it (no extras), the device id readable.
	 */
	static LogInActivity loginScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return Robolectric.buildActivity(LogInActivity.class).setup().get();
	}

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

	/** Taps the button with this label on the dialog last shown. */
	static void tapDialog(String label) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button b = d.getButton(which);
			if (b != null && label.equals(b.getText().toString())) {
				b.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(d).getMessage());
	}
}
