/*
 * Static helpers that parse a server JSON reply and return one top-level field as a string.
 * getString throws on a missing key and bad JSON throws too, so each falls back to its default, ""
 * or false, after printing the trace. The Activity argument is used only by jxJson1 and jxJson4,
 * to toast the reply's message.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.app.Activity;

import org.json.JSONObject;

public class PublicJudgeEntity {

	public static String jxJsontoken(String json, Activity activity) {
		String token = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			token = jsonObject.getString("token");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;

	}

	/**
	 * True only when code equals "1"; getString coerces numbers, so a numeric 1 also passes.
	 * Otherwise message is toasted and false returned, and a missing message or bad JSON returns
	 * false with no toast.
	 */
	public static Boolean jxJson1(String json, Activity activity) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String code = jsonObject.getString("code");
			String message = jsonObject.getString("message");
			if ("1".equals(code)) {
				return true;
			}
			ToastText.ShowToastwithImage(activity, message);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String jxJson2(String json, Activity activity) {
		String status = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			status = jsonObject.getString("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	public static String jxJson3(String json, Activity activity) {
		String error = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			error = jsonObject.getString("error");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;

	}

	/**
	 * message is toasted whatever the code; if message is missing, code is already read and still
	 * returned but no toast shows.
	 */
	public static String jxJson4(String json, Activity activity) {
		String code = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.getString("code");
			String message = jsonObject.getString("message");

			ToastText.ShowToastwithImage(activity, message);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;

	}

	public static String jxJson5(String json, Activity activity) {
		String obj = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			obj = jsonObject.getString("obj");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;

	}

	public static String jxJson6(String json, Activity activity) {
		String code = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			code = jsonObject.getString("code");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;

	}

	public static String jxJson7(String json, Activity activity) {
		String message = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			message = jsonObject.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;

	}

	public static String jxJson8(String json, Activity activity) {
		String obj = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			obj = jsonObject.getString("obj");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;

	}

}
