package com.taldanix.hjsfdemo.path;

public class IntentNameList {

	public static final int HOBBY = 62;//环跳爱好转给编辑兴趣爱好回调



	/** 从图书发布，跳到多级图书分类里请求的code **/
	/** 二级 -> 决定一级 **/
	public static int BDTOCP = 1;// 一级
	/** 二级 -> 决定二级**/
	public static int PDTOPW = 2;// 二级
	/** 三级 -> 决定三级 **/
	public static int ADDTOCITY = 3;// 三级

	/** 惠闪购-活动进入广场的code **/
	/** 进广场 -> 决定广场**/
	public static int SATOAA = 4;
	
	/** 惠闪购-活动进入编辑活动的code **/
	/** 进编辑活动 -> 决定编辑活动**/
	public static int SATOEA = 5;
	
	/** 还没命名**/
	/** 广场 -> 热门**/
	public static int FLFTOHP = 222;
	
	/** 还没命名**/
	/** 广场 -> 热门**/
	public static int FSFTOHP = 222;
	
	/** 还没命名**/
	/** 先进discover，再进egI，点击item -> 决定基础信息**/
	public static int FG4TOEMD = 7;
	/** 决定活动 -> 房屋列表**/
	public static int OSATORA = 8;
	/** 决定活动 -> 公开**/
	public static int OSATOPD = 9;
	/** 发布-> 扫描界面**/
	public static int BDTOSC = 10;
	
	/** 兑换商城->兑换**/
	public static int PRTOCT = 11;
	public static int PBTOPR = 12;
	public static int MBHTOCT = 13;
	public static int MBH2TOCT = 14;
	/** 决定房屋列表-> 接收******/
	public static int BDTOBC = 16;
	/** 决定基础信息 -> 接收**/
	public static int  FG3TOOSA= 17;
	
	/** 基本信息 -> modifyMP**/
	public static int  MOTOOCO= 17;
	/** discover -> modifyDp**/
	public static int  MOTOOCO2= 18;
	/** 我的捐赠 -> modifyDp**/
	public static int  MOTOOCO3= 28;
	public static int  MOTOOCO4= 38;
	/** 私信 -> 聊天**/
	public static int  SBTABC = 19;
	/** 聊天设置->收件人**/
	public static int  IETORD = 22;
	/** delete -> unblock**/
	public static int  DTODU = 21;
	/** wallet -> walletStart**/
	public static int  WTOWS = 22;
}
