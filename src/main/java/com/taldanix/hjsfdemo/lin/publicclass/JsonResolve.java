package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;

/**
 * Top-level keys of a reply as text, "" on error (as ResponseParser): "id", "state", and "login"
 * ("false" when the user is not logged in).
 */
public class JsonResolve {

	public static String parseId(String json, Context context) {
		return ResponseParser.read(json, "id");
	}

	public static String parseState(String json, Context context) {
		return ResponseParser.read(json, "state");
	}

	public static String parseLoginFlag(String json, Context context) {
		return ResponseParser.read(json, "login");
	}
}
