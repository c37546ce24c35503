package com.taldanix.hjsfdemo.lin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the lin jobs' tests do on the lin screens: log in through them, type, read toasts and started screens. */
abstract class LinTestCase extends BackendTestCase {

	/** Logs in on the lin login screen (RegisterActivity, as Fragment4's avatar opens it); the session lands in "UserProfile". */
	static RegisterActivity linSignIn(String phone, String password) {
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(login, R.id.phone_input, phone);
		type(login, R.id.password_input_register, password);
		click(login, R.id.btn_register);
		return login;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The last toast's text: the app's own toast view or a plain one. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null ? null : t.getView();
		TextView tv = v == null ? null : (TextView) v.findViewById(R.id.toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static SharedPreferences profile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", 0);
	}

	/** The next screen the activity started, its class checked. */
	static Intent started(Activity a, Class<?> target) {
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next == null || !target.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + target.getSimpleName() + " started, got " + next);
		}
		return next;
	}
}
