package com.taldanix.hjsfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldanix.hjsfdemo.activity.LogInActivity;
import com.taldanix.hjsfdemo.activity.MainActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.Permission;

/**
 * Runs the app under Robolectric against a fresh backend replacement on 127.0.0.1. Requests run
 * at once on the calling thread; idle() then delivers their replies to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
	protected BackendServer server;

	@Before
	public void startBackend() {
		Store.reset();
		server = BackendServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs what is due on the main looper: request replies, clicks' follow-ups. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/**
	 * Starts the launcher, then logs in through the activity version's login screen as a user
	 * would; the session lands in "UserProfile".
	 */
	protected static LogInActivity signIn(String phone, String password) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		((EditText) login.findViewById(R.id.register_et_phonenmb)).setText(phone);
		((EditText) login.findViewById(R.id.register_et_psw)).setText(password);
		click(login, R.id.register_bt_login);
		return login;
	}

	/** Runs body with System.exit turned into a SecurityException, so the app can't end the test JVM. */
	protected static void withoutExit(Runnable body) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			body.run();
		} finally {
			System.setSecurityManager(before);
		}
	}
}
