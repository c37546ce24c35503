package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;

/**
 * The reply's "data" as text, "" on error (as ResponseParser.parse).
 */
public class JsonDataParser {

	public static String parse(String json, Context context) {
		return ResponseParser.read(json, "data");
	}
}
