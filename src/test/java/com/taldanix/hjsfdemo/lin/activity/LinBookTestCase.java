package com.taldanix.hjsfdemo.lin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taldanix.hjsfdemo.lin.scan.CaptureHandler;

/** What the lin book jobs' tests share: the lin MainActivity on a tab, lists, scanning, results handed back. */
abstract class LinBookTestCase extends LinTestCase {

	/** The lin MainActivity on a tab ("分类", "我的"; null: home). */
	static MainActivity main(String tab) {
		return open(MainActivity.class, new Intent().putExtra("首页", tab));
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	/** The camera can't open here: hands the scan screen a decoded ISBN as its decode loop does. */
	static void decode(CaptureActivity capture, String isbn) {
		new CaptureHandler(capture, capture.getCameraManager(), 768).obtainMessage(CaptureHandler.DECODE_SUCCEEDED,
				new Result(isbn, null, null, BarcodeFormat.EAN_13)).sendToTarget();
		idle();
	}

	/** Hands the result the finished screen set back to the screen that started it with intent. */
	static void returnTo(Activity caller, Intent intent, Activity finished) {
		shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}
}
