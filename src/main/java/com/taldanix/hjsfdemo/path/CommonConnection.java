/*
 * Holds the URL of every server endpoint the app calls, as public static strings. SERVER is the
 * base address, and every other field is SERVER followed by an /index.php/ route. Most routes go
 * to the MobileApi controller, but WEIXINPATH and ZHIFUBAOPATH go to WeChat and AliPay instead.
 * The fields are set once, in textual order, when the class is initialized, so each derived path
 * keeps the value SERVER had at that moment. None of the fields is final, so any caller can
 * reassign one, but changing SERVER later does not rebuild the paths already derived from it.
 */
package com.taldanix.hjsfdemo.path;

/**
 * Has no instance state or methods and sends no requests itself; callers read the fields directly.
 * Several fields hold the same URL: GETCLASSPATH and FLPATH, ORDERSWAPPATH and HSDDSCPATH,
 * MYBUYDETAILPATH and WOMYBUYDETAILPATH, and WOMYBUYPATH and HSDDPATH. Each pair is built
 * separately, so reassigning one field leaves its twin unchanged.
 */
public class CommonConnection { 
	/**相关接口 **/
	public static String SERVER = "http://www.bookapp-server.example";
	/**首页**/
	public static String MAINPATH = SERVER+"/index.php/Home/MobileApi/indexPicture";//首页图片
	/**
	 * MAINPATH1 to MAINPATH4 each point to a different home-screen route; the digit only orders
	 * them after MAINPATH and does not appear in the route name.
	 */
	public static String MAINPATH1 = SERVER+"/index.php/Home/MobileApi/Actlist";//公益活动
	public static String MAINPATH2 = SERVER+"/index.php/Home/MobileApi/indexNewBook";//新书上市
	public static String MAINPATH3 = SERVER+"/index.php/Home/MobileApi/indexFriend";//好友列表
	/**
	 * The route name indexBookAndFriend combines indexNewBook and indexFriend, but it is a third,
	 * separate URL, so it does not change when either of those two fields is reassigned.
	 */
	public static String MAINPATH4 = SERVER+"/index.php/Home/MobileApi/indexBookAndFriend";//图书和好友列表
	/**注册 **/
	public static String DYNAMICPATH = SERVER+"/index.php/Home/MobileApi/GetVerify";//注册密码动态密码
	public static String REGISTERPATH = SERVER+"/index.php/Home/MobileApi/Register";//注册
	/**登录**/
	public static String LOGINPATH = SERVER+"/index.php/Home/MobileApi/Login";//登录
	/**找回密码**/
	public static String FINDPSWPATH = SERVER+"/index.php/Home/MobileApi/FindPwd";//找回密码
	/**
	 * Forgot-password codes have their own route, GetForgetPwdVerify, separate from the
	 * registration route GetVerify in DYNAMICPATH and the withdrawal route GetVerifyWithdraw in
	 * DYNAMICPATH2. Each flow must use its matching field to reach its own code route.
	 */
	public static String FINDPSWCODEPATH = SERVER+"/index.php/Home/MobileApi/GetForgetPwdVerify";//找回密码获取验证码
	/**公益活动 公益活动详情**/
	public static String COMMONWEALACTIVITYINFOPATH = SERVER+"/index.php/Home/MobileApi/ActivityInfo";
	/**公益活动 公益活动报名**/
	public static String COMMONWEALACTIVITYRECORDPATH = SERVER+"/index.php/Home/MobileApi/ActivityRecord";
	/**公益活动 公益活动讨论列表**/
	public static String COMMONWEALCOMMENTLISTPATH = SERVER+"/index.php/Home/MobileApi/activityCommentList";
	/**公益活动 公益活动讨论添加**/
	public static String COMMONWEALADDPATH = SERVER+"/index.php/Home/MobileApi/activityCommentAdd";
	/**好友藏书**/
	public static String SHOWFRIENDSBOOKPATH = SERVER+"/index.php/Home/MobileApi/ShowHisbook";
	/**
	 * Paired with SHOWFRIENDSBOOKPATH above: that field targets ShowHisbook and this one targets
	 * ShowHisBookUserInfo. They are two distinct URLs, so a screen that needs both the books and
	 * the owner's info makes one call to each.
	 */
	public static String HISBOOKUSERINFOPATH = SERVER+"/index.php/Home/MobileApi/ShowHisBookUserInfo";
	/**环境勇敢活动**/
	public static String HJACTIVITYPATH = SERVER+"/index.php/Home/MobileApi/ActivityListHj";
	/**环境勇敢活动详情**/
	public static String HJACTIVITYINFOPATH = SERVER+"/index.php/Home/MobileApi/ActivityInfoHj";
	/**获取类型**/
	public static String GETCLASSPATH = SERVER+"/index.php/Home/MobileApi/GetClass";
	/**图书分类**/
	public static String FLPATH = SERVER+"/index.php/Home/MobileApi/GetClass";//分类
	/**直属分类**/
	public static String ZFLPATH = SERVER+"/index.php/Home/MobileApi/GetTypeFindBook";//直属
	/**关注人 粉丝**/
	public static String ATTENTUSERPATH = SERVER+"/index.php/Home/MobileApi/AttentUser";
	/**取消关注**/
	public static String DELFOLLOWPATH = SERVER+"/index.php/Home/MobileApi/DeleteAtten";
	/**关注列表**/
	public static String ATTENTLISTPATH = SERVER+"/index.php/Home/MobileApi/AttenList";
	/**书详情**/
	public static String BOOKXQPATH = SERVER+"/index.php/Home/MobileApi/BookDetail";//主
	/**
	 * Targets SameBookInfo, a route separate from BookDetail in BOOKXQPATH. According to the
	 * trailing note it takes the same parameters, so one parameter set can be sent to either
	 * field.
	 */
	public static String BOOKXQ2PATH = SERVER+"/index.php/Home/MobileApi/SameBookInfo";//同参数另一本
	/**获取个人信息**/
	public static String GETGRXXPATH = SERVER+"/index.php/Home/MobileApi/GetUserInfo";
	/**修改个人信息**/
	public static String XGGRXXPATH = SERVER+"/index.php/Home/MobileApi/UpdateUserInfo";
	/**标签**/
	public static String GETLABELPATH = SERVER+"/index.php/Home/MobileApi/GetLabel";
	/**我的房屋**/
	public static String SHOWHOUSEPATH = SERVER+"/index.php/Home/MobileApi/ShowMyhouse";
	/**
	 * Has no heading comment of its own. The heading above belongs to SHOWHOUSEPATH, while this
	 * field targets the Signin route.
	 */
	public static String SIGNINPATH = SERVER+"/index.php/Home/MobileApi/Signin";//图书报到
	
	/**
	 * Has no heading comment; it targets ResultBookdetail, a different route from both BookDetail
	 * and SameBookInfo used by the book-detail fields.
	 */
	public static String RESULTBOOKPATH = SERVER+"/index.php/Home/MobileApi/ResultBookdetail";//接受图书信息
	/**
	 * The route names get_message1 and get_message2 differ only in their last digit. The field's
	 * digit therefore decides which message list is requested, so swapping the two fields swaps
	 * the lists.
	 */
	public static String GETMESSAGEPATH1 = SERVER+"/index.php/Home/MobileApi/get_message1";//获取活动消息记录
	public static String GETMESSAGEPATH2 = SERVER+"/index.php/Home/MobileApi/get_message2";//获取系统消息记录
	/**搜索图书**/
	public static String SEARCHBOOKPATH = SERVER+"/index.php/Home/MobileApi/SearchBook";
	/**我的发布记录**/
	public static String  PUBLICLISTPATH= SERVER+"/index.php/Home/MobileApi/myPublicList";
	/**我的买**/
	public static String  MYBUYPATH= SERVER+"/index.php/Home/MobileApi/myBuyList";
	/**我的卖**/
	public static String  MYSELLPATH= SERVER+"/index.php/Home/MobileApi/mySellList";
	/**我的捐赠**/
	public static String MYDONATEPATH = SERVER+"/index.php/Home/MobileApi/myDonateList";
	/**收货地址 获取地址**/
	public static String SHDZPATH = SERVER+"/index.php/Home/MobileApi/addressList";
	/**收货地址 修改地址**/
	public static String EDITSHDZPATH = SERVER+"/index.php/Home/MobileApi/updateAddress";
	/**收货地址 删除地址**/
	public static String DELSHDZPATH = SERVER+"/index.php/Home/MobileApi/deleteaddress";
	/**收货地址 添加地址**/
	public static String ADDSHDZPATH = SERVER+"/index.php/Home/MobileApi/addAddress";
	/**设置默认地址**/
	public static String SZMRDZPATH = SERVER+"/index.php/Home/MobileApi/setDefaultAddress";
	/**买详情**/
	public static String BUYDETAILPATH = SERVER+"/index.php/Home/MobileApi/buyDetail";
	/**三方登录**/
	public static String LOGINPATH3 = SERVER+"/index.php/Home/MobileApi/PlatfromRegister";
	/**交易流程**/
	public static String TRADELISTPATH = SERVER+"/index.php/Home/MobileApi/tradeList";
	/**新书上市-图详情(分钟新书上市详情和超值推荐详情)**/
	public static String PROMOTEPATH = SERVER+"/index.php/Home/MobileApi/promote";
	/**新书抢选**/
	public static String SELECTBOOKPATH = SERVER+"/index.php/Home/MobileApi/SelectBook";
	/**捐赠 捐赠详情**/
	public static String DONATEDETAILPATH = SERVER+"/index.php/Home/MobileApi/donateDetail";
	/**捐赠 自己捐赠**/
	public static String ORDERDONATEPATH = SERVER+"/index.php/Home/MobileApi/orderDonate";
	/**钱包 我的钱包**/
	public static String MYWALLETPATH = SERVER+"/index.php/Home/MobileApi/MyWallet";
	/**钱包 银行列表**/
	public static String BANKTYPEPATH = SERVER+"/index.php/Home/MobileApi/BankType";
	/**添加银行卡绑定信息**/
	public static String BANKBDPATH = SERVER+"/index.php/Home/MobileApi/BoundBank";
	/**解除绑定**/
	public static String JCBDPATH = SERVER+"/index.php/Home/MobileApi/UnlockBank";
	/**我的银行卡列表**/
	public static String MYCARDLISTPATH = SERVER+"/index.php/Home/MobileApi/GetBankInfo";
	/**提现申请**/
	public static String WITHDRAWPATH = SERVER+"/index.php/Home/MobileApi/withdraw";
	/**提现 获取动态密码**/
	public static String DYNAMICPATH2 = SERVER+"/index.php/Home/MobileApi/GetVerifyWithdraw";
	/**提现 提现详情**/
	public static String TXDETAILPATH = SERVER+"/index.php/Home/MobileApi/BankResult";
/************************************************************************/	
	/**获取二维码**/
	public static String GetORCODEPATH = SERVER+"/index.php/Home/MobileApi/GetORCode";
	/**我的买**/
	public static String WOMYBUYPATH = SERVER+"/index.php/Home/MobileApi/myBuy";
	/**确认收货**/
	public static String ORDERSWAPPATH = SERVER+"/index.php/Home/MobileApi/orderSwap";
	/**我的买详情**/
	public static String MYBUYDETAILPATH = SERVER+"/index.php/Home/MobileApi/myBuyDetail";
	/**支付**/
	public static String BALANCEPATH = SERVER+"/index.php/Home/MobileApi/pay";
	/**删除公开**/
	public static String DELETEPUBLICPATH = SERVER+"/index.php/Home/MobileApi/deletepublicbook";
	/**我的卖**/
	public static String WOMYSELLPATH = SERVER+"/index.php/Home/MobileApi/mySell";
	/**我的捐赠**/
	public static String WOMYDONATEPATH = SERVER+"/index.php/Home/MobileApi/myDonate";
	/**我的买详情**/
	public static String WOMYBUYDETAILPATH = SERVER+"/index.php/Home/MobileApi/myBuyDetail";
	/**我的卖详情**/
	public static String WOMYSELLDETAILPATH = SERVER+"/index.php/Home/MobileApi/mySellDetail";
	/**我的捐赠详情**/
	public static String WOMYDONATEDETAILPATH = SERVER+"/index.php/Home/MobileApi/myDonateDetail";
	/**订单取消**/
	public static String CANCALORDERPATH = SERVER+"/index.php/Home/MobileApi/cancelOrder";
	/**删除订单**/
	public static String DDDELPATH = SERVER+"/index.php/Home/MobileApi/deleteOrder";
	/**物流**/
	public static String WLPATH = SERVER+"/index.php/Home/MobileApi/expressNews";
	/**图书留言**/
	public static String BOOKCOMMENTPATH = SERVER+"/index.php/Home/MobileApi/bookComment";
	/**图书留言 点击发布**/
	public static String SENDPATH = SERVER+"/index.php/Home/MobileApi/commitSend";
	/**活动 留言 点赞 **/
	public static String PRAISEPATH = SERVER+"/index.php/Home/MobileApi/activityCommentPraise";
	/**活动 留言 回复 **/
	public static String REPLYPATH = SERVER+"/index.php/Home/MobileApi/activityCommentReply";
	/**换书 订单生成**/
	public static String HSDDSCPATH = SERVER+"/index.php/Home/MobileApi/orderSwap";
	/**换书 添加物流信息**/
	public static String EXPRESSPATH = SERVER+"/index.php/Home/MobileApi/expressInfo";
	/**超值推荐详情**/
	public static String PROMOTINFOEPATH = SERVER+"/index.php/Home/MobileApi/promoteInfo";
	/**浏览记录**/
	public static String BROWSERECORD = SERVER+"/index.php/Home/MobileApi/ShowBrowse";
	/**删除浏览记录**/
	public static String DELLBROWSERECORD = SERVER+"/index.php/Home/MobileApi/DelBrowse";
	/**添加用户位置信息**/
	public static String PEOPLEMEARBYPATH = SERVER+"/index.php/Home/MobileApi/PeopleNearby";
	/**获取环信用户聊天信息**/
	public static String GETHXUSERPATH = SERVER+"/index.php/Home/MobileApi/GetAccountToUserinfo";
	/**微信支付**/
	public static String WEIXINPATH = SERVER+"/index.php/Home/WeChat/index";
	/**支付宝支付**/
	public static String ZHIFUBAOPATH = SERVER+"/index.php/Home/AliPay/index";
	/**发布图书**/
	public static String GETBOOKPATH = SERVER+"/index.php/Home/MobileApi/gettypeselectbook";
	
	/**
	 * Has no heading of its own and sits after GETBOOKPATH under the publish-book heading. It
	 * targets IssueBook, while GETBOOKPATH targets gettypeselectbook, so the two fields address
	 * different routes.
	 */
	public static String BOOKFBPATH = SERVER+"/index.php/Home/MobileApi/IssueBook";
	
	/**添加购物车**/
	public static String ADDCARTPATH = SERVER +"/index.php/home/MobileApi/addCart";
	/**购物车列表**/
	public static String CARTPATH = SERVER +"/index.php/Home/MobileApi/cartList";
	/**删除购物车**/
	public static String DELCARTPATH = SERVER +"/index.php/Home/MobileApi/cartDelete";
	/**购物车修改数量**/
	public static String UPCARTJSPATH = SERVER +"/index.php/Home/MobileApi/UpdateCartNum";
	/**换书订单生成**/
	public static String HSDDPATH = SERVER +"/index.php/Home/MobileApi/myBuy";
	/**确认收货**/
	public static String QRSHPATH = SERVER +"/index.php/Home/MobileApi/confirmOrder";
	/**微信登录绑定**/
	public static String BINDINGPATH = SERVER +"/index.php/Home/MobileApi/PlatfromBinding";
	/**删除接口 (二手发布)**/
	public static String DELETEPATH = SERVER +"/index.php/Home/MobileApi/deletePublic";
	/**
	 * Has no heading of its own. It targets BusinessAttestat, and STATUSPATH just below targets
	 * BusinessStatus, the route for the matching status query.
	 */
	public static String BUSINESSPATH =SERVER+"/index.php/Home/MobileApi/BusinessAttestat";
	/**获取身份认证状态**/
	public static String STATUSPATH =SERVER+"/index.php/Home/MobileApi/BusinessStatus";
	/**卖详情取消订单**/
	public static String FACECANCELPATH =SERVER+"/index.php/Home/MobileApi/cancelOrderFaceFromSell";
	/**买详情取消订单**/
	public static String BUYCANCELPATH =SERVER+"/index.php/Home/MobileApi/cancelOrderFaceFromBuy";
	/**活动评论查看**/
	public static String SHARECOMMENTPATH =SERVER+"/index.php/Home/MobileApi/shareComment";
	/**活动评论添加**/
	public static String SHARECOMMENTADDPATH =SERVER+"/index.php/Home/MobileApi/shareCommentAdd";
	/**版本更新**/
	public static String UPDATEVERIONPATH =SERVER+"/index.php/Home/MobileApi/updateVersion";
	
	
/**我的订单**/
	public static String OR1NOPAYPATH =SERVER+"/index.php/Home/MobileApi/myBuyNoPay";/**购买      待付款**/
	/**
	 * The OR fields are grouped by the digit after OR: 1 for buying, 2 for selling and 3 for
	 * donating. Within a group, the suffix and the trailing note name an order state, and each
	 * state maps to its own distinct route rather than to one shared list route.
	 */
	public static String OR1RECEIVEPATH =SERVER+"/index.php/Home/MobileApi/myBuyNoReceive";/**购买      	待收货**/
	public static String OR1EVALUATEDPATH =SERVER+"/index.php/Home/MobileApi/myBuyNoComment";/**购买      待评价**/
	public static String OR1COMPLETEDPATH =SERVER+"/index.php/Home/MobileApi/myBuyFinish";/**购买      已完成**/
	public static String OR1CANCELEDPATH =SERVER+"/index.php/Home/MobileApi/myBuyCancel";/**购买      已取消**/
	/**
	 * Despite the RECEIVE suffix, this field targets mySellNoSend. Suffixes are reused across the
	 * three groups with different meanings, so match a field to its state by its route, not by its
	 * name.
	 */
	public static String OR2RECEIVEPATH =SERVER+"/index.php/Home/MobileApi/mySellNoSend";/**卖      待发货**/
	/**
	 * The SELL suffix here targets mySellIsSend. In group 3 the same suffix targets
	 * myDonateIsSend, so the suffix marks a shared position in the list, not selling.
	 */
	public static String OR2SELLPATH =SERVER+"/index.php/Home/MobileApi/mySellIsSend";/**卖      已发货**/
	public static String OR2COMPLETEDPATH =SERVER+"/index.php/Home/MobileApi/mySellFinish";/**卖      已完成**/
	public static String OR2CANCELEDPATH =SERVER+"/index.php/Home/MobileApi/mySellCancel";/**卖      已取消**/
	public static String OR3NOPAYPATH =SERVER+"/index.php/Home/MobileApi/myDonateNoPay";/**捐赠     待支付**/
	/**
	 * Mirrors OR2RECEIVEPATH: the RECEIVE suffix maps to a NoSend route, here myDonateNoSend.
	 */
	public static String OR3RECEIVEPATH =SERVER+"/index.php/Home/MobileApi/myDonateNoSend";/**捐赠     待寄出**/
	/**
	 * Mirrors OR2SELLPATH: the SELL suffix maps to an IsSend route, here myDonateIsSend, which the
	 * trailing note labels as awaiting confirmation.
	 */
	public static String OR3SELLPATH =SERVER+"/index.php/Home/MobileApi/myDonateIsSend";/**捐赠     待确认**/
	public static String OR3COMPLETEDPATH =SERVER+"/index.php/Home/MobileApi/myDonateFinish";/**捐赠     已完成**/
	public static String OR3CANCELEDPATH =SERVER+"/index.php/Home/MobileApi/myDonateCancel";/**捐赠     已取消**/
	

}
