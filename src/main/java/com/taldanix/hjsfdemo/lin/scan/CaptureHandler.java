package com.taldanix.hjsfdemo.lin.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.taldanix.hjsfdemo.lin.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;

/**
 * 扫描页的消息处理：识别出条码的消息（DECODE_SUCCEEDED，obj 为 zxing 的 Result，data 为附加信息）
 * 交给 CaptureActivity.handleDecode；quit() 之后不再处理。
 */
public final class CaptureHandler extends Handler {

	/** 条码识别成功 */
	public static final int DECODE_SUCCEEDED = 1;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final int decodeFormats;
	private boolean running = true;

	public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeFormats) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		this.decodeFormats = decodeFormats;
	}

	@Override
	public void handleMessage(Message message) {
		if (running && message.what == DECODE_SUCCEEDED && message.obj instanceof Result) {
			running = false;
			activity.handleDecode((Result) message.obj, message.getData());
		}
	}

	/** 停止处理并丢弃未处理的识别结果 */
	public void quit() {
		running = false;
		removeMessages(DECODE_SUCCEEDED);
	}
}
