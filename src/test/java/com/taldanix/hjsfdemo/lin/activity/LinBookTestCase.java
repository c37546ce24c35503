package com.taldanix.hjsfdemo.lin.activity;

import android.view.SurfaceView;

import com.taldanix.hjsfdemo.R;
import com.zxing.MipcaActivityCapture;

import org.junit.After;

/** What the lin book tests share: scanning. */
abstract class LinBookTestCase extends LinTestCase {

	@After
	public void putCodeAway() {
		MipcaActivityCapture.scannedText = null;
	}

	/** Holds isbn up to the camera stand-in and gives the scan screen its preview surface, which Robolectric never creates. */
	static void decode(CaptureActivity capture, String isbn) {
		MipcaActivityCapture.scannedText = isbn;
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
		idle();
	}
}
