/*
 * Replacement for the common zxing scan screen "MipcaActivityCapture" (a camera scanner, not on a
 * registry). It reads scannedText as the scanned code: set by a test, or at start by the system
 * property scan.result. It finishes at once with RESULT_OK and the text under "result", or with
 * RESULT_CANCELED when there is nothing to scan.
 */
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

	public static String scannedText = System.getProperty("scan.result");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (scannedText != null) {
			Intent data = new Intent();
			data.putExtra("result", scannedText);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
