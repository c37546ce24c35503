/*
 * Replacement for the camera manager of the "libzxing" scan module (not on a registry): opens the
 * back camera onto the preview surface, hands preview frames to the scanner and switches its torch.
 * When the scan setting holds a code (MipcaActivityCapture.scannedText, -Dscan.result), the camera
 * sees that code held up to the lens: each frame shows it as a barcode. With neither that nor a
 * camera on the device (as under Robolectric), openDriver throws IOException.
 */
package com.xys.libzxing.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zxing.MipcaActivityCapture;

import java.io.IOException;

public class CameraManager {

	private static final int FRAME_WIDTH = 640, FRAME_HEIGHT = 480;

	private Camera camera;
	private Point cameraResolution;
	/** the code in front of the lens, when the scan setting names one */
	private String seenCode;

	public CameraManager(Context context) {
	}

	public synchronized boolean isOpen() {
		return camera != null || seenCode != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (MipcaActivityCapture.scannedText != null) {
			seenCode = MipcaActivityCapture.scannedText;
			cameraResolution = new Point(FRAME_WIDTH, FRAME_HEIGHT);
			return;
		}
		if (camera == null) {
			Camera opened = Camera.getNumberOfCameras() > 0 ? Camera.open() : null;
			if (opened == null) {
				throw new IOException("No camera on this device");
			}
			camera = opened;
		}
		camera.setPreviewDisplay(holder);
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
		camera.startPreview();
	}

	public synchronized void closeDriver() {
		seenCode = null;
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}

	/** Sends the next preview frame to handler: message's obj the luminance bytes, arg1/arg2 width and height. */
	public synchronized void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				}
			});
		} else if (seenCode != null) {
			try {
				BitMatrix code = new MultiFormatWriter().encode(seenCode, BarcodeFormat.CODE_128, FRAME_WIDTH, FRAME_HEIGHT);
				byte[] frame = new byte[FRAME_WIDTH * FRAME_HEIGHT];
				for (int y = 0; y < FRAME_HEIGHT; y++) {
					for (int x = 0; x < FRAME_WIDTH; x++) {
						frame[y * FRAME_WIDTH + x] = code.get(x, y) ? 0 : (byte) 255;
					}
				}
				handler.obtainMessage(message, FRAME_WIDTH, FRAME_HEIGHT, frame).sendToTarget();
			} catch (WriterException | IllegalArgumentException e) {
				// a text no barcode can show: the lens sees nothing readable
			}
		}
	}

	public synchronized void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public synchronized void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
