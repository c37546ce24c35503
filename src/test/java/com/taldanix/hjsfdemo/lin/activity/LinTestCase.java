package com.taldanix.hjsfdemo.lin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;

import com.taldanix.hjsfdemo.BackendTestCase;
import com.taldanix.hjsfdemo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the lin tests do on the lin screens: log in through them, open a tab, lists, dialogs, results handed back. */
abstract class LinTestCase extends BackendTestCase {

	/** Logs in on the lin login screen (RegisterActivity, as Fragment4's avatar opens it); the session lands in "UserProfile". */
	static RegisterActivity linSignIn(String phone, String password) {
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		typeText(login, R.id.phone_input, phone);
		typeText(login, R.id.password_input_register, password);
		click(login, R.id.btn_register);
		return login;
	}

	/** The lin MainActivity on a tab ("分类", "换书车", "我的"; null: home). */
	static MainActivity main(String tab) {
		return open(MainActivity.class, new Intent().putExtra("首页", tab));
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	/** The shown IphoneDialog: its message, after pressing its positive (true) or negative button. */
	static String answerDialog(boolean positive) {
		Dialog d = ShadowDialog.getLatestDialog();
		String message = text(d.getWindow().getDecorView(), R.id.iphone_dialog_message);
		d.findViewById(positive ? R.id.iphone_dialog_positive : R.id.iphone_dialog_negative).performClick();
		idle();
		return message;
	}

	/** Hands the result the finished screen set back to the screen that started it with intent. */
	static void returnTo(Activity caller, Intent intent, Activity finished) {
		shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	/** Runs the main looper until the condition holds (work on other threads), at most 4 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}
}
