/*
 * Every public method is a one-line call to read with a fixed key, so several give identical
 * results: getData, parseData and parse all read "data", and getStatus and parseStatus both read
 * "status". Only top-level keys are read, and a nested object or array comes back as its JSON
 * text.
 */
package com.taldanix.hjsfdemo.lin.publicclass;

import android.content.Context;

import org.json.JSONObject;

/**
 * 解析服务器返回: each method reads the top-level key its name names ("message", "status",
 * "data", "user_id" ...; parse reads "data") as text, "" when the reply is not JSON or has no
 * such key. A JSON null reads "null", true reads "true".
 */
public class ResponseParser {

	/**
	 * Parses the whole reply on every call, so reading three keys parses it three times. getString
	 * turns numbers and booleans into text: {"status":1} with key "status" gives "1".
	 */
	static String read(String json, String key) {
		try {
			return new JSONObject(json).getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			// Catching Exception covers a missing key, a reply that is not JSON and a null reply
			// alike, and each gives "", so a caller cannot tell a missing key from an empty value:
			// {} and {"status":""} both give "" for "status".
			return "";
		}
	}

	public static String getMessage(String json, Context context) {
		return read(json, "message");
	}

	public static String getStatus(String json, Context context) {
		return read(json, "status");
	}

	public static String getData(String json, Context context) {
		return read(json, "data");
	}

	public static String getResult(String json, Context context) {
		return read(json, "result");
	}

	public static String getSuccess(String json, Context context) {
		return read(json, "success");
	}

	public static String getSignature(String json, Context context) {
		return read(json, "signature");
	}

	public static String getFlag(String json, Context context) {
		return read(json, "flag");
	}

	public static String getState(String json, Context context) {
		return read(json, "state");
	}

	public static String getToken(String json, Context context) {
		return read(json, "token");
	}

	public static String getKey(String json, Context context) {
		return read(json, "key");
	}

	public static String getId(String json, Context context) {
		return read(json, "id");
	}

	public static String getUserId(String json, Context context) {
		return read(json, "user_id");
	}

	public static String parseData(String json, Context context) {
		return read(json, "data");
	}

	public static String parseMessage(String json, Context context) {
		return read(json, "message");
	}

	public static String parseResult(String json, Context context) {
		return read(json, "result");
	}

	public static String parseSuccess(String json, Context context) {
		return read(json, "success");
	}

	public static String parseReturn(String json, Context context) {
		return read(json, "return");
	}

	public static String parseError(String json, Context context) {
		return read(json, "error");
	}

	public static String parseStatus(String json, Context context) {
		return read(json, "status");
	}

	public static String parseToken(String json, Context context) {
		return read(json, "token");
	}

	public static String parseUserId(String json, Context context) {
		return read(json, "user_id");
	}

	public static String parseId(String json, Context context) {
		return read(json, "id");
	}

	public static String parseCode(String json, Context context) {
		return read(json, "code");
	}

	public static String parse(String json, Context context) {
		return read(json, "data");
	}
}
