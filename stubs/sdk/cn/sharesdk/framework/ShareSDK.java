/*
 * Stand-in for ShareSDK (Mob share and sign-in service, not rebuilt): hands out the platforms the
 * app asks for; nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return Wechat.NAME.equals(name) ? new Wechat() : null;
	}
}
