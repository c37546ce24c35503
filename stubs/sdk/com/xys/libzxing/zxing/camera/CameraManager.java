/*
 * Replacement for the camera manager of the "libzxing" scan module (not on a registry): opens the
 * back camera onto the preview surface and switches its torch. A device without a camera (as under
 * Robolectric) makes openDriver throw IOException.
 */
package com.xys.libzxing.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

	private Camera camera;
	private Point cameraResolution;

	public CameraManager(Context context) {
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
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
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public Point getCameraResolution() {
		return cameraResolution;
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
