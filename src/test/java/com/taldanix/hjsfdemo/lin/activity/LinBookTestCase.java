package com.taldanix.hjsfdemo.lin.activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taldanix.hjsfdemo.lin.scan.CaptureHandler;

/** What the lin book jobs' tests share: scanning. */
abstract class LinBookTestCase extends LinTestCase {

	/** The camera can't open here: hands the scan screen a decoded ISBN as its decode loop does. */
	static void decode(CaptureActivity capture, String isbn) {
		new CaptureHandler(capture, capture.getCameraManager(), 768).obtainMessage(CaptureHandler.DECODE_SUCCEEDED,
				new Result(isbn, null, null, BarcodeFormat.EAN_13)).sendToTarget();
		idle();
	}
}
