/*
 * Stand-in for ShareSDK's OnekeyShare share sheet (share service, not rebuilt): keeps what the app
 * sets; show() records the share (lastShown) and logs it instead of opening the sheet.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OnekeyShare {

	public static OnekeyShare lastShown;

	private final HashMap<String, String> params = new HashMap<String, String>();

	public String get(String name) {
		return params.get(name);
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", "true");
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void show(Context context) {
		lastShown = this;
		Log.i("OnekeyShare", "share " + params);
	}
}
