/*
 * The constructor asks for the first frame at once, so the camera preview must already be running.
 * Each DECODE is decoded on the main thread; a miss asks for the next frame and a hit posts
 * DECODE_SUCCEEDED back to this handler, so frames are handled one at a time. The running flag
 * lets only the first result reach the activity.
 */
package com.taldanix.hjsfdemo.lin.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taldanix.hjsfdemo.lin.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;

/**
 * 扫描页的消息处理：向相机要一帧预览（DECODE，obj 为亮度数据，arg1/arg2 为宽高）并识别其中的条码，
 * 认不出就要下一帧；识别出的条码（DECODE_SUCCEEDED，obj 为 zxing 的 Result，data 为附加信息）
 * 交给 CaptureActivity.handleDecode；quit() 之后不再处理。
 */
public final class CaptureHandler extends Handler {

	/** 条码识别成功 */
	public static final int DECODE_SUCCEEDED = 1;
	/** 一帧预览画面待识别 */
	public static final int DECODE = 2;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final int decodeFormats;
	/**
	 * One reader serves every frame and is reset after each attempt in the finally block.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeFormats) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		this.decodeFormats = decodeFormats;
		cameraManager.requestPreviewFrame(this, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		if (running && message.what == DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (running && message.what == DECODE_SUCCEEDED && message.obj instanceof Result) {
			running = false;
			activity.handleDecode((Result) message.obj, message.getData());
		}
	}

	private void decode(byte[] frame, int width, int height) {
		try {
			// The whole frame is read, with no crop and no mirroring.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} catch (NotFoundException e) {
			cameraManager.requestPreviewFrame(this, DECODE);
		} finally {
			reader.reset();
		}
	}

	/** 停止处理并丢弃未处理的帧和识别结果 */
	public void quit() {
		running = false;
		// Passing null clears every queued message, including a result already posted.
		removeCallbacksAndMessages(null);
	}
}
