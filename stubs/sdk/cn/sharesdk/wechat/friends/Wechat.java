/* Stand-in for ShareSDK's WeChat platform (sign-in service, not rebuilt; no WeChat client here). */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientMissing() {
		return new WechatClientNotExistException();
	}

	public static class WechatClientNotExistException extends Exception {
	}
}
