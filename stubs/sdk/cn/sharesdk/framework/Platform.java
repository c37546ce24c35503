/*
 * Stand-in for ShareSDK's Platform (sign-in service, not rebuilt). showUser signs in with the
 * outcome a test chooses: with signInUserId set it reports that user and signInToken (a fresh
 * token when unset) through onComplete, whose res holds the user's profile as the platform's
 * user-info call gives it (openid, nickname, sex 1 male / 2 female, headimgurl, unionid); with
 * none set it reports onError with the platform's "client not installed" exception. Answers
 * arrive on the main looper.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	/** The account a sign-in reports; null: the sign-in fails. */
	public static String signInUserId;
	public static String signInToken;
	public static String signInNickname = "微信用户";
	public static String signInSex = "1";
	public static String signInHeadImgUrl = "";

	private static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	/** The error the real client gives when its app is not installed. */
	protected abstract Throwable clientMissing();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isAuthValid() {
		return db.getToken() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void showUser(String account) {
		final String userId = signInUserId;
		final String token = signInToken != null ? signInToken : UUID.randomUUID().toString();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (userId == null) {
					listener.onError(Platform.this, ACTION_USER_INFOR, clientMissing());
				} else {
					db.put(userId, token);
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("openid", userId);
					res.put("nickname", signInNickname);
					res.put("sex", signInSex);
					res.put("headimgurl", signInHeadImgUrl);
					res.put("unionid", userId);
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}
}
