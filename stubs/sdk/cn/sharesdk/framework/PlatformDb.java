/* Stand-in for ShareSDK's PlatformDb (sign-in service, not rebuilt): the signed-in user id and token. */
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String token;

	void put(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
