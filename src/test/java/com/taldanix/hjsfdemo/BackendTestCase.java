package com.taldanix.hjsfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.activity.LogInActivity;
import com.taldanix.hjsfdemo.activity.MainActivity;

import backend.BackendServer;
import backend.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Runs the app under Robolectric against a fresh backend replacement on 127.0.0.1. Requests run
 * at once on the calling thread; idle() then delivers their replies to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
	// the sample accounts (Seed), both with the password 123456: 书友小林 and 书友小周
	protected static final String LIN = "13800000001", ZHOU = "13800000002";

	protected BackendServer server;
	private static final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void startBackend() {
		Store.reset();
		screens.clear();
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

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** Taps the view with this id under root. */
	protected static void tap(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	protected static void typeText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of the app's own toast view (publicclass.ToastText shows it in toast_tv); null for another toast. */
	protected static String toastText(Toast toast) {
		View v = toast == null ? null : toast.getView();
		TextView tv = v == null ? null : (TextView) v.findViewById(R.id.toast_tv);
		return tv == null ? null : tv.getText().toString();
	}

	/** The last toast's text: the app's own toast view or a plain one; null when none was shown. */
	protected static String lastToast() {
		String text = toastText(ShadowToast.getLatestToast());
		return text != null ? text : ShadowToast.getTextOfLatestToast();
	}

	/** The app's session prefs ("UserProfile"). */
	protected static SharedPreferences profile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
	}

	/** Posts a form (key, value, ...) to one of the app's URLs; answers the reply. */
	protected static JSONObject postForm(String url, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			return new JSONObject(read(c.getInputStream()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the backend answers a plain GET of one of the app's URLs with (a page a WebView loads, a shared link). */
	protected static String fetch(String url) {
		try {
			return read(new URL(url).openStream());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) {
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** The content of the popup window shown last (payment sheet, SMS code sheet). */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The row view at position of a list or grid, bound by its adapter. */
	protected static View listRow(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String listRowText(AdapterView<?> list, int position, int id) {
		return text(listRow(list, position), id);
	}

	protected static void tapListRow(AdapterView<?> list, int position) {
		list.performItemClick(listRow(list, position), position, position);
		idle();
	}

	/** The next screen the app started, its class checked. */
	protected static Intent nextStarted(Activity activity, Class<?> target) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null || !target.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + target.getSimpleName() + " started, got " + next);
		}
		return next;
	}

	@SuppressWarnings("unchecked")
	protected static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets up the screen intent starts and runs what it asks for. */
	protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.put(c.get(), c);
		idle();
		return c;
	}

	/** Leaves a screen that launch set up: it is paused, stopped and destroyed. */
	protected static void leave(Activity screen) {
		screens.remove(screen).pause().stop().destroy();
	}

	/** How many receivers wait for an incoming SMS now. */
	protected static int smsReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")).size();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return launch(type, intent).get();
	}

	/** Sets up the screen that from started last, its class checked. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		return open(type, nextStarted(from, type));
	}

	/**
	 * The program's start (the launcher, which makes the local tables), then the login screen as
	 * Fragment5's login icon opens it (no extras), the device id readable.
	 */
	protected static LogInActivity loginScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return Robolectric.buildActivity(LogInActivity.class).setup().get();
	}

	/**
	 * Starts the launcher, then logs in through the activity version's login screen as a user
	 * would; the session lands in "UserProfile".
	 */
	protected static LogInActivity signIn(String phone, String password) {
		LogInActivity login = loginScreen();
		typeText(login, R.id.register_et_phonenmb, phone);
		typeText(login, R.id.register_et_psw, password);
		click(login, R.id.register_bt_login);
		return login;
	}

	/** Signs in, opens the "me" tab the login leads to and taps one of its tiles; answers the screen it starts. */
	protected static <T extends Activity> ActivityController<T> fromMe(String phone, int tile, Class<T> type) {
		Intent home = shadowOf(signIn(phone, "123456")).getNextStartedActivity();
		MainActivity main = open(MainActivity.class, home);
		click(main, tile);
		return launch(type, nextStarted(main, type));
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
