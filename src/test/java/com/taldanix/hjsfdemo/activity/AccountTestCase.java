package com.taldanix.hjsfdemo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.Button;

import com.taldanix.hjsfdemo.BackendTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the account jobs' tests read and do on the screens: dialogs, the session. */
abstract class AccountTestCase extends BackendTestCase {

	/** The app's session prefs ("UserProfile"). */
	static SharedPreferences profile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", 0);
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
