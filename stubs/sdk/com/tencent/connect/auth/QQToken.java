/* Stand-in for the QQ Connect SDK (sign-in service, not rebuilt): the session a Tencent instance holds. */
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;

	public QQToken(String appId) {
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}
}
