package com.taldanix.hjsfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.activity.MainActivity;
import com.taldanix.hjsfdemo.lin.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start commands (see README): start the launcher, or the lin version's splash, under Robolectric
 * with the backend replacement in this process, and print the texts the first screen shows. Not part
 * of the test run.
 */
public class Start extends BackendTestCase {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		show(main);
	}

	/** The lin version's start: SplashActivity as the host starts it, handing on to the lin MainActivity. */
	@Test
	public void startLin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash.splashDuration));
		show(follow(splash, com.taldanix.hjsfdemo.lin.activity.MainActivity.class));
	}

	private void show(Activity main) {
		System.out.println("== " + main.getClass().getName() + " (backend on 127.0.0.1:" + server.port() + ")");
		print(main.getWindow().getDecorView(), false);
	}

	/** Prints the texts of view and its children; a list's rows are built from its adapter (detached). */
	private static void print(View view, boolean row) {
		if (view.getVisibility() != View.VISIBLE || (!row && !view.isShown())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), true);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
