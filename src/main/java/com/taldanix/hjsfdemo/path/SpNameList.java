/*
 * Holds the string constants used as names for stored values, so each place that reads or writes a
 * value uses the same string. The fields are not final, so reassigning one changes it for every
 * later use in the running app.
 */
package com.taldanix.hjsfdemo.path;

public class SpNameList {
		public static String SPNAME = "hjsfstart";
		public static String SPNAMEUSER = "UserProfile";
		public static String QDYJUDGE = "Judge";//启动--记住密码--是否提前登录(布尔判断)
		public static String PWDTOKEN = "psw2md5";//启动--记住密码--密码(加密值)
		public static String MAINJSON = "mainJson";//缓存首页状态
		public static String JSDJJSON = "jsdjJson";//缓存收费商课程等级
		public static String QRDDJSON = "qrddJson";//缓存收费课程列表

		public static String NEWSNUMBER = "newsnumber";//未读信息数
		public static String ACCOUNT = "accountrf";
		public static String SHOPCAR = "shopcarrf";
		public static String EXIT = "exit";//退出
		public static String PHONE = "phone";
		public static String MYPSW = "mypsw";//密码二次确认判断 密码字符串
		public static String ANDROIDID = "androidId";
		public static String LATITUDE = "latitude";
		public static String LONGITUDE = "longitude";
		public static String CITY = "city";
	}
