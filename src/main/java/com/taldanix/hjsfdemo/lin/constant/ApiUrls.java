package com.taldanix.hjsfdemo.lin.constant;

import com.taldanix.hjsfdemo.path.CommonConnection;

/**
 * 接口地址 of the lin version: every endpoint under the app's server (CommonConnection.SERVER), in
 * the form the lin code's own links take, .../index.php/Home/RootMobile/CallInterface/flages/<code>.
 * One home for lin.config.ApiUrls, lin.constants.ApiUrls and lin.constants.HJApiUrls.
 */
public class ApiUrls {
	public static final String CALL_INTERFACE = "/index.php/Home/RootMobile/CallInterface/flages/";

	protected static String flag(String code) {
		return CommonConnection.SERVER + CALL_INTERFACE + code;
	}

	/** 盐值: a request with m_account whose reply carries the salt that m_token = hash(secret + salt) is made from **/
	public static final String ACCESS_TOKEN = flag("accessToken");// 盐值: 我的收藏 / 足迹 / 订单 (m_account)
	public static final String ACCOUNT_INFO = flag("accountInfo");// 盐值 (m_account); MyPurseActivity: 账户资产 (m_token)
	public static final String ACCOUNT_INFO_URL = flag("accountInfoUrl");// 盐值: 订单详情 / 结算 (m_account)
	public static final String ACCOUNT_KEY = flag("accountKey");// 盐值: 提现 (m_account)
	public static final String ACCOUNT_SALT = flag("accountSalt");// 盐值: 个人资料 / 粉丝 (m_account)
	public static final String ACCOUNT_STATE = flag("accountState");// 盐值: 书评 / 合作网点 / 押金解冻 (m_account)
	public static final String ACCOUNT_TOKEN = flag("accountToken");// 盐值: 收支明细 / 物流 (m_account), reply key token
	public static final String AUTH_CHALLENGE = flag("authChallenge");// 盐值: 地址管理 / TA的收藏 / 图书信息 / 解冻详情 (m_account)
	public static final String GET_ACCOUNT = flag("getAccount");// 盐值: 意见反馈 / 关注 (m_account)
	public static final String GET_KEY = flag("getKey");// 盐值: 我的 / 免书券 (m_account)
	public static final String GET_RAND = flag("getRand");// 盐值: 充值 / 解绑 (m_account)
	public static final String GET_TOKEN = flag("getToken");// 盐值: 添加地址 / 绑卡 / 快递单号 (m_account)
	public static final String LOGIN = flag("login");// 盐值: 上门收书 / 编辑地址 (m_account), reply key token
	public static final String TOKEN = flag("token");// 盐值: 钱包 / 推荐 / 寄捐记录 (m_account)
	public static final String USER_TOKEN = flag("userToken");// 盐值: 推荐评论 (m_account)
	public static final String USER_INFO = flag("userInfo");// 盐值 (m_account); EditMyDataActivity, Fragment4: 用户信息 (m_token)
	public static final String userInfoUrl = flag("userInfoUrl");// 盐值: 邮寄快递 (m_account), reply key user_id

	/** 登录注册 **/
	public static final String REGISTER = flag("register");// 登录 (RegisterActivity): m_account, m_password, m_rand, m_device_id
	public static final String SEND_CODE = flag("sendCode");// 找回密码验证码 (m_phone)
	public static final String RESET_PASSWORD = flag("resetPassword");// 找回密码 (m_account, m_password, m_code)
	public static final String SEND_SMS_CODE = flag("sendSmsCode");// 注册验证码 (m_phone)

	/** 用户 **/
	public static final String UPDATE_USER_INFO = flag("updateUserInfo");// 修改个人资料 (multipart, m_token, m_pic file)
	public static final String USER_ASSETS = flag("userAssets");// 我的资产 (m_token)
	public static final String FOLLOW_LIST = flag("followList");// 我的关注
	public static final String MY_FANS = flag("myFans");// 我的粉丝
	public static final String FOLLOW = flag("follow");// 关注
	public static final String CANCEL_FOLLOW = flag("cancelFollow");// 取消关注
	public static final String HOME_PAGE = flag("homePage");// TA的主页
	public static final String TA_BOOK_HOME = flag("taBookHome");// TA的书屋
	public static final String TA_COLLECT = flag("taCollect");// TA的收藏
	public static final String BOOK_FRIEND_WORLD = flag("bookFriendWorld");// 书友天地
	public static final String SEARCH_FRIENDS = flag("searchFriends");// 搜索书友
	public static final String FEEDBACK = flag("feedback");// 意见反馈
	public static final String MESSAGE_LIST = flag("messageList");// 消息列表
	public static final String DELETE_MESSAGE = flag("deleteMessage");// 删除消息

	/** 图书 **/
	public static final String BOOK_LIST_URL = flag("bookListUrl");// 图书列表 (搜索/分类)
	public static final String BOOK_DETAIL = flag("bookDetail");// 图书详情 (m_id) / 图书信息 (isbn)
	public static final String BOOK_BY_ISBN = flag("bookByIsbn");// 按ISBN查书
	public static final String BOOK_PERSONS = flag("bookPersons");// 换过此书的人
	public static final String NEW_BOOKS = flag("newBooks");// 新书上架
	public static final String COLLECT_BOOK = flag("collectBook");// 收藏
	public static final String CANCEL_COLLECT = flag("cancelCollect");// 取消收藏
	public static final String COLLECT_LIST = flag("collectList");// 我的收藏
	public static final String FEED_PRINT_LIST = flag("feedPrintList");// 我的足迹
	public static final String CLEAR_FEED_PRINT = flag("clearFeedPrint");// 清除足迹
	public static final String BOOK_COMMENT_LIST = flag("bookCommentList");// 书评列表
	public static final String BOOK_COMMENT_PUBLISH = flag("bookCommentPublish");// 发表书评
	public static final String COMMENT_LIKE = flag("commentLike");// 书评点赞
	public static final String COMMENT_REPLY = flag("commentReply");// 回复书评
	public static final String SHOP_REPLY = flag("shopReply");// 回复 (书评)

	/** 我的书屋 **/
	public static final String BOOK_SUM = flag("bookSum");// 盐值: 书屋 (m_account), reply key result
	public static final String BOOK_LIST = flag("bookList");// 书屋列表
	public static final String BOOK_DELETE = flag("bookDelete");// 书屋删除 (m_isbn[i])
	public static final String SUBMIT_ISBN = flag("submitIsbn");// 扫码入书屋 (m_isbn)
	public static final String CHANGE_BOOK = flag("changeBook");// 换书

	/** 换书车与订单 **/
	public static final String ADD_CHANGE_CART = flag("addChangeCart");// 加入换书车
	public static final String CART_LIST = flag("cartList");// 换书车
	public static final String CART_DELETE = flag("cartDelete");// 换书车删除
	public static final String ORDER_SETTLE = flag("orderSettle");// 立即换书结算
	public static final String SUBMIT_ORDER_URL = flag("submitOrderUrl");// 换书车结算
	public static final String ORDER_PAY = flag("orderPay");// 支付订单
	public static final String ORDER_LIST = flag("orderList");// 我的订单
	public static final String ORDER_DETAIL_URL = flag("orderDetailUrl");// 订单详情
	public static final String CANCEL_ORDER = flag("cancelOrder");// 取消订单
	public static final String CONFIRM_RECEIPT = flag("confirmReceipt");// 确认收货 (订单列表)
	public static final String CONFIRM_RECEIPT_URL = flag("confirmReceiptUrl");// 确认收货 (订单详情)
	public static final String EXPRESS_INFO = flag("expressInfo");// 物流信息

	/** 地址 **/
	public static final String ADDRESS_LIST = flag("addressList");// 收货地址
	public static final String SHOP_ADDRESS_LIST = flag("shopAddressList");// 自提网点
	public static final String ADD_ADDRESS = flag("addAddress");// 添加地址
	public static final String EDIT_ADDRESS = flag("editAddress");// 编辑地址
	public static final String DELETE_ADDRESS = flag("deleteAddress");// 删除地址
	public static final String SET_DEFAULT_ADDRESS = flag("setDefaultAddress");// 设为默认地址

	/** 寄书捐书 **/
	public static final String COOPERATION_SHOPS = flag("cooperationShops");// 合作网点
	public static final String SEND_BOOK = flag("sendBook");// 合作网点寄捐
	public static final String DROP_RECEIVE = flag("dropReceive");// 上门收书
	public static final String EXPRESS_COMPANIES = flag("expressCompanies");// 快递公司
	public static final String expressInfoUrl = flag("expressInfoUrl");// 邮寄快递: 快递公司与收件信息
	public static final String mailPostUrl = flag("mailPostUrl");// 邮寄快递提交
	public static final String RECEIVER_INFO = flag("receiverInfo");// 收件信息
	public static final String ADD_EXPRESS_NUMBER = flag("addExpressNumber");// 填写快递单号
	public static final String MY_SEND = flag("mySend");// 寄书记录
	public static final String MY_DONATE = flag("myDonate");// 捐书记录
	public static final String ASSESS_RESULT = flag("assessResult");// 评估结果

	/** 推荐 **/
	public static final String PUSH_BOOK_FIRST = flag("pushBookFirst");// 推荐书 (一)
	public static final String PUSH_BOOK_SECOND = flag("pushBookSecond");// 推荐书 (二)
	public static final String PUSH_RECOMMEND = flag("pushRecommend");// 推荐一本书
	public static final String RECOMMEND_DETAIL = flag("recommendDetail");// 推荐详情
	public static final String RECOMMEND_PRAISE = flag("recommendPraise");// 推荐点赞
	public static final String RECOMMEND_COMMENTS = flag("recommendComments");// 推荐评论列表
	public static final String ADD_RECOMMEND_COMMENT = flag("addRecommendComment");// 评论推荐
	public static final String LIKE_COMMENT = flag("likeComment");// 推荐评论点赞
	public static final String REPLY_COMMENT = flag("replyComment");// 回复推荐评论
	public static final String MY_RECOMMEND = flag("myRecommend");// 我的推荐

	/** 钱包 **/
	public static final String WX_PREPAY = flag("wxPrepay");// 微信预支付 (total_fee, m_token)
	public static final String ALT_ORDER = flag("altOrder");// 其他方式充值下单
	public static final String BANK_CARD_LIST = flag("bankCardList");// 银行卡列表
	public static final String BANK_LIST = flag("bankList");// 银行列表
	public static final String BIND_BANK_CARD = flag("bindBankCard");// 绑定银行卡
	public static final String UNBIND_BANK = flag("unbindBank");// 解绑银行卡
	public static final String SMS_CODE = flag("smsCode");// 提现验证码
	public static final String WITHDRAW = flag("withdraw");// 提现
	public static final String WITHDRAW_DETAIL = flag("withdrawDetail");// 提现详情
	public static final String DEPOSIT_UNFREEZE_LIST = flag("depositUnfreezeList");// 可解冻押金
	public static final String DEPOSIT_UNFREEZE = flag("depositUnfreeze");// 押金解冻
	public static final String UNFREEZE_DETAIL = flag("unfreezeDetail");// 解冻详情
	public static final String FREE_TICKETS = flag("freeTickets");// 免书券
	public static final String INCOME_DETAIL = flag("incomeDetail");// 收支明细
}
