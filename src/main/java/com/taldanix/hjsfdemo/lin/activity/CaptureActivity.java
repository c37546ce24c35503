/*
 * Runs a camera barcode scanner and either hands the decoded text back to the caller or submits it
 * to the server. onResume builds a new CameraManager and opens the camera once the preview surface
 * exists, either right away or from surfaceCreated. initCamera2 then creates the CaptureHandler
 * and maps the on-screen scan frame into camera coordinates as cropRect, which is readable through
 * the getters. onPause tears this down, so each resume starts a new camera session. handleDecode
 * either returns the text with SCAN_RESULT, or fetches account info, hashes a token, posts the
 * code and shows the server's message in a dialog.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.utils.BeepManager;
import com.xys.libzxing.zxing.utils.InactivityTimer;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.scan.CaptureHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 扫描条码：打开摄像头识别扫描框内的条码，并返回或提交结果。
 */
public final class CaptureActivity extends PublicDisplayActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * Created lazily in initCamera2 and set back to null in both onResume and onPause, so a
	 * handler is tied to a single camera session.
	 */
	private CaptureHandler captureHandler;
	private CameraManager cameraManager;
	private SurfaceView surfaceView = null;
	private Rect cropRect = null;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	/**
	 * True while the preview surface exists: set in surfaceCreated and cleared in
	 * surfaceDestroyed. onResume reads it to decide whether to open the camera now or wait for the
	 * callback.
	 */
	private boolean hasSurface = false;
	/**
	 * 0 means the toggle shows off, 1 on; the flash button changes it and pausing resets it to off.
	 */
	private int flashState = 0;
	private RelativeLayout previewContainer;// 整个扫描的布局
	private RelativeLayout scanFrameLayout;// 识别扫描框
	private ImageView flashToggle;// 闪光灯
	private ImageView scanLine;// 下滑的线
	/**
	 * Kept as a field because the submit only happens after the account-info reply arrives, well
	 * after handleDecode returns.
	 */
	private String scanResult;

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only asks for permission here, and the returned value is not used. The camera is opened
		// later from onResume whether or not access has been granted yet.
		checkCameraPermission(this, 1);
		// 保持Activity处于唤醒状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		initViews();
	}

	private void initViews() {
		initFvByIdClick(this, R.id.capture_back);
		flashToggle = (ImageView) initFvByIdClick(this, R.id.capture_flash);
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		previewContainer = (RelativeLayout) findViewById(R.id.capture_container);
		scanFrameLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		// 计时器
		inactivityTimer = new InactivityTimer(this);
		// 扫描提示音
		beepManager = new BeepManager(this);
		// 扫描线的移动动画
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.90f,
				Animation.RELATIVE_TO_PARENT, 0.90f);
		// The line slides from 90% of the parent's height above its place to 90% below over 7
		// seconds. It restarts from the top each time, and a repeat count of -1 means it never
		// stops.
		animation.setDuration(7000);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh manager is made on every resume because onPause closes the driver of the
		// previous one.
		cameraManager = new CameraManager(getApplication());
		captureHandler = null;
		// 判断页面是否被创建
		if (hasSurface) {
			// The surface survived the pause, so no new surfaceCreated will fire and the camera
			// must be opened here.
			initCamera2(surfaceView.getHolder());
		} else {
			// 尚未创建时，等到surfaceCreated函数被调用，然后在此处进行camera初始化
			surfaceView.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		// The toggle state and icon are reset to off together with closing the camera, so the
		// first flash tap after resuming calls openLight.
		cameraManager.closeDriver();
		flashState = 0;
		flashToggle.setImageResource(R.drawable.capture_flash_off);
		// The callback is removed only while no surface exists. When hasSurface is true it stays
		// registered, so surfaceDestroyed can still clear the flag later.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is shut down only here; pause and resume merely suspend and restart it.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			// surface初始化成功，开始初始化Camera
			initCamera2(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a holder that no longer has a surface.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A barcode has been decoded: returns it to the caller or submits it.
	 *
	 * @param rawResult
	 * The decoded barcode.
	 * @param bundle
	 * The extras
	 */
	public void handleDecode(Result rawResult,
			Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();

		scanResult = rawResult.getText();

		// A caller that passes PR equal to "yes" gets the raw text back in the data extra with
		// code SCAN_RESULT, and no network call is made. Any other value, including a missing
		// extra, takes the token-and-submit path.
		if ("yes".equals(getIntent().getStringExtra("PR"))) {
			Intent intent = new Intent();
			intent.putExtra("data", scanResult);
			setResult(ResultCodes.SCAN_RESULT, intent);
			finish();
		} else {
			// 请求账户信息，得到 token
			requestAccountInfo();
		}

	}

	// 初始化Camera
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// 已打开返回
		if (cameraManager.isOpen()) {
			// Returning here keeps the existing handler and cropRect instead of opening the driver
			// again.
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			// 开启相机
			cameraManager.openDriver(surfaceHolder);
			// 创建扫描处理器
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, cameraManager, 768);
			}
			// 初始化扫描区域
			initCropRect();
		} catch (IOException ioe) {
			// Both I/O and runtime failures from opening the camera or computing the crop go to
			// showCameraError instead of propagating.
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	// 错误时展示
	private void showCameraError() {
		// 未授权时不提示错误，授权后页面恢复时会再次初始化
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Pressing OK and cancelling the dialog both finish the activity, so a shown camera error
		// always ends this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("Camera error");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	public Rect getCropRect() {
		return cropRect;
	}

	// 初始化扫描范围，包括扫描框的宽和高，扫描框左上角距离屏幕左边和顶边的距离。
	private void initCropRect() {
		// The camera resolution's y is used as the width and its x as the height, so the two axes
		// are swapped before scaling.
		int width_screen = cameraManager.getCameraResolution().y;
		int height_screen = cameraManager.getCameraResolution().x;
		int[] location = new int[2];
		scanFrameLayout.getLocationInWindow(location);
		int cropLeft = location[0];
		// getLocationInWindow measures from the window's top, so the status bar height is
		// subtracted before scaling.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = scanFrameLayout.getWidth();
		int cropHeight = scanFrameLayout.getHeight();

		int width = previewContainer.getWidth();
		int height = previewContainer.getHeight();
		// 设置扫描框相对于屏幕的位置
		int x = cropLeft * width_screen / width;
		int y = cropTop * height_screen / height;
		int width2 = cropWidth * width_screen / width;
		int height2 = cropHeight * height_screen / height;
		// 将扫描范围设置在扫描框中。
		cropRect = new Rect(x, y, width2 + x, height2 + y);
	}

	/**
	 * 获取状态栏高度
	 */
	private int getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the framework's status_bar_height dimen id by reflection and resolves it to
			// pixels. Any failure is printed and leaves the result 0, and the crop top is then not
			// shifted.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/*
	 * 请求账户信息
	 */
	private void requestAccountInfo() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		String pn = sp.getString("phone", "");
		param.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.ACCOUNT_INFO);
		accountRequestTag = launchRequest(request, this);
	}

	/*
	 * 提交扫描的条码结果
	 */
	private void requestSubmitScan() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("m_isbn", scanResult));
		param.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.SUBMIT_ISBN);
		submitRequestTag = launchRequest(request, this);
	}

	/**
	 * These fields are declared below their first use, which Java allows. Both tags start empty,
	 * so equals in updateSuccessjson always has a non-null receiver.
	 */
	private String submitRequestTag = "";
	private String accountRequestTag = "";
	private String token = "";

	@Override
	public void updateSuccessjson(String type, String json) {
		Log.i("--扫描提交--->>", json);
		if (submitRequestTag.equals(type)) {
			showResultDialog(json);
		} else if (accountRequestTag.equals(type)) {
			// The token is the hash of the saved password followed by the returned account id; for
			// example, "p" and "42" hash "p42". Only after it is computed is the scanned code
			// submitted.
			String accountId = ResponseParser.parseData(json, this);
			String pwd = sp.getString(PrefKeys.PASSWORD, "");
			token = HashUtil.hash(pwd + accountId);
			requestSubmitScan();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// titlebar 返回
			case R.id.capture_back:
				cameraManager.offLight();
				finish();
				break;
			// 闪光灯控制
			case R.id.capture_flash:
				// A state of 0 means off: a tap turns the light on, swaps the icon and stores 1,
				// and the next tap reverses all three.
				if (flashState == 0) {
					cameraManager.openLight();
					flashToggle.setImageResource(R.drawable.capture_flash_on);
					flashState = 1;
				} else {
					cameraManager.offLight();
					flashToggle.setImageResource(R.drawable.capture_flash_off);
					flashState = 0;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 显示结果
	 */
	private void showResultDialog(String json) {
		String message = ResponseParser.parseMessage(json, this);
		// SCAN_RESULT is set for every submit reply, before the message is examined, whether the
		// server accepted the code or not.
		setResult(ResultCodes.SCAN_RESULT);// 书屋 (MyBookHomeActivity/2) reloads on it
		// The message "token不存在！" is replaced with a please-log-in text in both the toast and the
		// dialog; every other message is shown as received.
		if ("token不存在！".equals(message)) {
			ToastUtil.show(this, "书友尚未登录,请先登录~");
		} else {
			ToastUtil.show(this, message);
		}

		// 网络请求成功
		final IphoneDialog dialog = new IphoneDialog(this);
		dialog.setTitleText("温馨提示");
		if ("token不存在！".equals(message)) {
			dialog.setMessageText("书友尚未登录,请先登录");
		} else {
			dialog.setMessageText(message);
		}
		dialog.setButton("OK", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pressing OK finishes the activity and then dismisses the dialog.
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 检测摄像头权限，未授权时申请
	 * @param requestCode
	 * 请求码
	 * @return 是否已授权
	 */
	public static boolean checkCameraPermission(Activity activity, int requestCode) {
		// Returns true only when CAMERA is already granted. Otherwise it starts the system request
		// and returns false at once; the user's answer arrives later in onRequestPermissionsResult
		// under requestCode.
		boolean hasPermission = false;
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			// 申请权限
			ActivityCompat.requestPermissions(activity,
					new String[] { Manifest.permission.CAMERA }, requestCode);
		} else {
			// 已经授权
			hasPermission = true;
		}
		return hasPermission;
	}
}
