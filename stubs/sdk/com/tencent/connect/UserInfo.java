/*
 * Stand-in for the QQ Connect SDK (sign-in service, not rebuilt): the signed-in user's profile,
 * as Tencent.signInNickname/signInGender/signInFigureUrl name it, on the main looper.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		// The context is ignored and no request is made; the profile comes from Tencent's static
		// sign-in fields, not from the QQ server.
		final boolean signedIn = token.getOpenId() != null && token.getAccessToken() != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!signedIn) {
					listener.onError(new UiError(-1, "not signed in", null));
					return;
				}
				try {
					JSONObject jo = new JSONObject();
					jo.put("ret", 0);
					jo.put("nickname", Tencent.signInNickname);
					jo.put("gender", Tencent.signInGender);
					jo.put("figureurl", Tencent.signInFigureUrl);
					listener.onComplete(jo);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
