package com.taldanix.hjsfdemo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the account tests read and do on the screens: dialogs, the reset / binding form. */
abstract class AccountTestCase extends BackendTestCase {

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

	/** Types the SMS code and the new password twice into the form the reset and binding screens share, then submits. */
	static void fill(Activity a, String code, String pwd) {
		typeText(a, R.id.findpsw_login_et_getdpsw, code);
		typeText(a, R.id.findpsw_login_et_newpsw, pwd);
		typeText(a, R.id.findpsw_login_et_surepsw, pwd);
		click(a, R.id.findpsw_login_bt_sure);
	}

	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(d).getMessage());
	}
}
