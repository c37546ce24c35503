/*
 * Stand-in for the QQ Connect SDK (sign-in service, not rebuilt). login signs in with the outcome
 * a test chooses: with signInOpenId set it reports that QQ user through onComplete (and UserInfo
 * reports signInNickname/signInGender/signInFigureUrl); with none set it reports onError, as when
 * no QQ client is installed. Answers arrive on the main looper. Each instance holds its own session.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/** The QQ account a sign-in reports; null: the sign-in fails. */
	public static String signInOpenId;
	public static String signInNickname = "QQ用户";
	public static String signInGender = "男";
	public static String signInFigureUrl = "";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return token.getOpenId() != null && token.getAccessToken() != null;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String openId = signInOpenId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onError(new UiError(-1, "QQ client not installed", null));
					return;
				}
				try {
					JSONObject jo = new JSONObject();
					jo.put("ret", 0);
					jo.put("openid", openId);
					jo.put("access_token", UUID.randomUUID().toString());
					jo.put("expires_in", "7776000");
					listener.onComplete(jo);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public QQToken getQQToken() {
		return token;
	}

	/** The QQ client never answers through an Activity result here. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}
}
