/*
 * Shows the signed-in user's profile, order shortcuts and asset balances, and opens a separate
 * screen for each tapped entry. Data arrives through a chain of asynchronous requests.
 * requestToken fetches a key, and updateSuccessjson hashes a stored password with it into token
 * and asks for the profile. updateUserInfo then calls requestLogin for a fresh key, whose hashed
 * token fetches the assets, and updateAssets fills the balances before the loading dialog is
 * dismissed. Each reply is routed by comparing its id with the id fields saved when the requests
 * were sent, and profile and asset values are also written to shared preferences so updateHeader
 * can show them before the network answers.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.landalix.cache.BitmapCache;
import com.landalix.custom.CircleImage2;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constants.ApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.constants.ResultCodes;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;
import com.taldanix.hjsfdemo.lin.publicclass.CacheManager;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 书友中心
 */
public class Fragment4 extends PublicFragment implements View.OnClickListener {

	/**
	 * Inflated in onCreateView; every findViewById in this class searches it, so bindViews,
	 * refreshMessageBadge and clearMessageBadge need onCreateView to have run first.
	 */
	private View rootView;
	/**
	 * Ids returned by sendRequest for the latest request of each kind; updateSuccessjson picks its
	 * branch by matching a reply's id against these four fields.
	 */
	private String loginRequestId = "";
	private String assetsRequestId = "";
	private String tokenRequestId = "";
	private String userInfoRequestId = "";

	private ImageView messageIcon;// 消息图标
	private ImageView settingIcon;// 设置图标
	
	private CircleImage2 loginAvatar;// 登陆前头像
	
	private RelativeLayout userInfoLayout;// 登录后的用户信息布局
	private CircleImage2 avatarImage;// 用户头像
	private TextView nicknameText;// 昵称
	private TextView loveTitleText;// 爱心书友称号
	private LinearLayout followFansLayout;// 关注与粉丝
	private TextView followText;// 关注个数
	private TextView fansText;// 粉丝个数
	private Button feedPrintButton;// 足迹按钮
	private Button collectButton;// 收藏按钮
	private RelativeLayout editDataLayout;// 编辑资料按钮
	private RelativeLayout allOrderLayout;// 所有订单布局
	private TextView pendingOrderText;// 已下单订单
	private TextView pendingReceiveText;// 待收货订单
	private TextView receivedText;// 已收货订单
	private TextView refundOrderText;// 退换货订单

	private LinearLayout balanceLayout;// 余额布局
	private TextView balanceText;// 余额数量
	private LinearLayout depositLayout;// 押金布局
	private TextView depositText;// 押金数量
	private LinearLayout integralLayout;// 积分布局
	private TextView integralText;// 积分数量
	private LinearLayout lovePointLayout;// 爱心点布局
	private TextView lovePointText;// 爱心点数量
	private RelativeLayout purseLayout;// 我的钱包布局
	private RelativeLayout serviceLayout;// 客服及反馈布局
	private RelativeLayout shareRegisterLayout;// 分享注册布局

	private RelativeLayout myBookHomeLayout;// 我的书屋布局
	private RelativeLayout sendDonateLayout;// 寄书与捐赠布局
	private Button recommendButton;// 推荐按钮

	/**
	 * Set only in updateSuccessjson from a key reply, so requests for assets or profile use
	 * whatever token the most recent key reply produced.
	 */
	private String token = "";// 交互密钥

	/**
	 * Created together with requestQueue on the first loadImage call and reused by later avatar
	 * loads; onDestroy stops and clears the queue.
	 */
	private ImageLoader imageLoader;// 图片加载类
	private RequestQueue requestQueue;// 图片加载队列
	/**
	 * 余额
	 */
	private String money = "0.00";
	/**
	 * 押金
	 */
	private String deposit = "0.00";
	/**
	 * 积分
	 */
	private String integral = "0";
	/**
	 * 爱心值
	 */
	private String lovePoint = "0";
	/**
	 * 免费领取书券
	 */
	private String freeTicket = "0";
	
	/**
	 * Replaced by a new dialog on each showLoading call; only the assets branch of
	 * updateSuccessjson dismisses it.
	 */
	private LoadingDialog progressDialog;
	// 是否已退出登录
	private String logoutFlag = "";

	/**
	 * 刷新页面
	 */
	public void reload(){
		// Restarts the whole request chain from the key fetch, which ends in refreshed profile and
		// asset views.
		requestToken();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(2130968659, container, false);
		// bindViews must run before updateHeader and the visibility changes below, because they
		// use the view fields it assigns.
		bindViews();
		showLoading();
		// Fills the header from cached preferences at once, before any network reply.
		updateHeader();
		requestToken();
		// A missing "exit" entry counts as logged out. This check runs after updateHeader, so it
		// decides the final visibility even when a phone number is cached.
		logoutFlag = sp.getString("exit", "yes");
		if (logoutFlag.equals("yes")) {
			userInfoLayout.setVisibility(View.GONE);
			loginAvatar.setVisibility(View.VISIBLE);
		}else {
			userInfoLayout.setVisibility(View.VISIBLE);
			loginAvatar.setVisibility(View.GONE);
			refreshMessageBadge();
		}
		return rootView;
	}

	/**
	 * 刷新消息小标记的数量
	 */
	public void refreshMessageBadge() {
		// Reassigns the shared sp field, so later reads and writes in this class go to this
		// preference file.
		sp = getActivity().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		TextView badgeText = (TextView) rootView.findViewById(R.id.badge_text);
		int count = sp.getInt(PrefKeys.MESSAGE_COUNT, 0);
		// A stored count of 3 shows "3"; a count of 0 or a missing entry hides the badge.
		if (count != 0) {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(count + "");
		} else {
			badgeText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// On first display this runs right after the call in onCreateView, so tokenRequestId ends
		// up holding the id of this later request.
		requestToken();
	}

	private void bindViews() {
		// Opens "UserProfile" into the shared sp field. updateHeader later reopens sp on
		// PrefKeys.PREF_NAME, and every later read or write uses whichever file was opened last.
		sp = getActivity().getSharedPreferences("UserProfile",
				Context.MODE_PRIVATE);
		messageIcon = (ImageView) rootView.findViewById(R.id.messageIcon);
		settingIcon = (ImageView) rootView.findViewById(R.id.settingIcon);
		messageIcon.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		loginAvatar = (CircleImage2) rootView.findViewById(R.id.login_avatar);
		loginAvatar.setBackgroundResource(2130903169);
		loginAvatar.setOnClickListener(this);
		userInfoLayout = (RelativeLayout) rootView
				.findViewById(R.id.user_info_layout);
		userInfoLayout.setVisibility(View.VISIBLE);
		avatarImage = (CircleImage2) rootView.findViewById(R.id.avatar_image);
		nicknameText = (TextView) rootView.findViewById(R.id.nicknameText);
		loveTitleText = (TextView) rootView.findViewById(R.id.loveTitleText);
		followText = (TextView) rootView.findViewById(R.id.followText);
		fansText = (TextView) rootView.findViewById(R.id.fansText);
		feedPrintButton = (Button) rootView.findViewById(R.id.feedPrintButton);
		feedPrintButton.setOnClickListener(this);
		collectButton = (Button) rootView.findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);
		allOrderLayout = (RelativeLayout) rootView
				.findViewById(R.id.all_order_layout);
		allOrderLayout.setOnClickListener(this);
		followFansLayout = (LinearLayout) rootView
				.findViewById(R.id.follow_fans_layout);
		followFansLayout.setOnClickListener(this);
		myBookHomeLayout = (RelativeLayout) rootView
				.findViewById(R.id.my_book_home_layout);
		myBookHomeLayout.setOnClickListener(this);
		sendDonateLayout = (RelativeLayout) rootView
				.findViewById(R.id.send_and_donate_layout);
		sendDonateLayout.setOnClickListener(this);

		pendingOrderText = (TextView) rootView
				.findViewById(R.id.pending_order_text);
		pendingOrderText.setOnClickListener(this);
		pendingReceiveText = (TextView) rootView
				.findViewById(R.id.pending_receive_text);
		pendingReceiveText.setOnClickListener(this);
		receivedText = (TextView) rootView.findViewById(R.id.received_text);
		receivedText.setOnClickListener(this);
		refundOrderText = (TextView) rootView
				.findViewById(R.id.refund_order_text);
		refundOrderText.setOnClickListener(this);

		purseLayout = (RelativeLayout) rootView
				.findViewById(R.id.purse_layout);
		purseLayout.setOnClickListener(this);
		serviceLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_layout);
		serviceLayout.setOnClickListener(this);
		shareRegisterLayout = (RelativeLayout) rootView
				.findViewById(R.id.share_register_layout);
		shareRegisterLayout.setOnClickListener(this);
		balanceText = (TextView) rootView.findViewById(R.id.balance_text);
		balanceLayout = (LinearLayout) rootView
				.findViewById(R.id.balance_layout);
		balanceLayout.setOnClickListener(this);
		integralText = (TextView) rootView.findViewById(R.id.integral_text);
		integralLayout = (LinearLayout) rootView
				.findViewById(R.id.integral_layout);
		integralLayout.setOnClickListener(this);
		lovePointText = (TextView) rootView.findViewById(R.id.love_point_text);
		lovePointLayout = (LinearLayout) rootView
				.findViewById(R.id.love_point_layout);
		lovePointLayout.setOnClickListener(this);
		depositText = (TextView) rootView.findViewById(R.id.deposit_text);
		depositLayout = (LinearLayout) rootView
				.findViewById(R.id.deposit_layout);
		depositLayout.setOnClickListener(this);

		editDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.edit_data_layout);
		editDataLayout.setOnClickListener(this);
		recommendButton = (Button) rootView.findViewById(R.id.recommendButton);
		recommendButton.setOnClickListener(this);
	}
	
	/**
	 * 显示读进度
	 */
	private void showLoading() {
		// A new dialog is built on every call and replaces the field, so the caller always ends up
		// with a fresh instance.
		progressDialog = new LoadingDialog(getActivity(),  "正在努力加载中……",	2131034123);
		if (progressDialog==null) {

			progressDialog.setCancelable(true);

			Activity context = getActivity();
			while (context.getParent() != null) {
				context = context.getParent();
			}

			try {

				progressDialog.show();

			} catch (Exception e) {

				e.printStackTrace();

			}
		} else {

			Activity context = getActivity();
			while (context.getParent() != null) {
				context = context.getParent();
			}

			// The dialog is shown only if it is not already visible; any exception from show() is
			// printed rather than propagated.
			try {

				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}

	private void updateHeader() {
		sp = getActivity().getSharedPreferences(PrefKeys.PREF_NAME,
				Context.MODE_PRIVATE);
		String phone = sp
				.getString("phone", "");
		// A stored phone number is taken as signed in: the profile values saved by updateUserInfo
		// are shown, and the avatar URL is loaded with 0 as the default image resource.
		if (StringUtil.isNotEmpty(phone)) {
			loginAvatar.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);
			nicknameText.setText(sp
					.getString("m_nickname", ""));
			fansText.setText(sp
					.getString("fans", ""));
			followText.setText(sp
					.getString("follow", ""));
			loveTitleText.setText(sp
					.getString("m_love_title", ""));
			loadImage(getActivity(), avatarImage, 0, sp
					.getString("m_pic", ""));
		} else if (StringUtil.isEmpty(phone)){
			loginAvatar.setVisibility(View.VISIBLE);
			loginAvatar.setBackgroundResource(2130903169);
			userInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取密钥，随后请求资产信息
	 */
	private void requestLogin() {
		// Sends the stored phone number as m_account to the same key endpoint as requestToken.
		// Only the id field differs, and that sends the reply down the assets path in
		// updateSuccessjson instead of the profile path.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("m_account", sp
				.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(para);
		request.setUrl(ApiUrls.GET_KEY);
		loginRequestId = sendRequest(request, this);
	}

	/**
	 * 请求再次获取密钥
	 */
	public void requestToken() {
		// Each call overwrites tokenRequestId, so only the reply to the latest key request takes
		// the profile path.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("m_account", sp
				.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(para);
		request.setUrl(ApiUrls.GET_KEY);
		tokenRequestId = sendRequest(request, this);
	}

	/**
	 * 请求余额、押金、积分等资产信息
	 */
	private void requestAssets() {
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		// Uses the token computed from the most recent key reply.
		para.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(para);
		request.setUrl(ApiUrls.USER_ASSETS);
		assetsRequestId = sendRequest(request, this);
	}

	/**
	 * 请求用户资料
	 */
	private void requestUserInfo() {
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		// The reply is matched through userInfoRequestId and handed to updateUserInfo.
		para.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(para);
		request.setUrl(ApiUrls.USER_INFO);
		userInfoRequestId = sendRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String fg1, String judge) {
		Log.i("------111---->>json>>", judge);
		// fg1 is the request id and judge the reply body; a reply whose id matches none of the
		// four fields is ignored.
		if (loginRequestId.equals(fg1)) {
			// Clears FRAGMENT_FLAG and "fg3" in preferences before the token is derived.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PrefKeys.FRAGMENT_FLAG, "");
			editor.putString("fg3", "");
			editor.commit();
			String json = ResponseParser.parse(judge, getActivity());
			// The token is a hash of the password stored under "mypsw" joined with the parsed key;
			// with password "p" and key "k" the hashed input is "pk".
			token = HashUtil
					.hash(sp.getString("mypsw",
							"") + json);
			// requestAssets is called only here, so assets always use the token from this second
			// key fetch.
			requestAssets();
		} else if (assetsRequestId.equals(fg1)) {
			updateAssets(judge);
			// This is the only dismiss of the loading dialog, so it stays up until the assets
			// reply arrives.
			progressDialog.dismiss();
		} else if (tokenRequestId.equals(fg1)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PrefKeys.FRAGMENT_FLAG, "");
			editor.putString("fg3", "");
			editor.commit();
			String json = ResponseParser.parse(judge, getActivity());
			// Same derivation as the login branch, but the password is read under
			// PrefKeys.PASSWORD.
			token = HashUtil.hash(sp.getString(PrefKeys.PASSWORD,
					"")
					+ json);
			requestUserInfo();
		} else if (userInfoRequestId.equals(fg1)) {
			// updateUserInfo also starts requestLogin, which continues the chain toward the
			// assets.
			updateUserInfo(judge);
		}
	}

	// ---------------------------------
	// 页面跳转实现
	// ---------------------------------
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		// When the exit flag is missing or "yes", the user gets a toast and the registration
		// screen. Otherwise the badge is cleared before the message screen opens.
		case R.id.messageIcon:
			logoutFlag = sp.getString("exit", "yes");
			if (logoutFlag.equals("yes")) {
				ToastUtil.show(getActivity(), "书友尚未登录,请先登录~");
				i = new Intent(getActivity(), RegisterActivity.class);
				startActivity(i);
			}else {
				clearMessageBadge();
				i = new Intent(getActivity(), MessageActivity.class);
				startActivity(i);
			}
			break;
		case R.id.settingIcon:
			i = new Intent(getActivity(), SettingActivity.class);
			startActivity(i);
			break;
		case R.id.login_avatar:
			i = new Intent(getActivity(), RegisterActivity.class);
			startActivity(i);
			break;
		// Profile editing and follow/fans both use ResultCodes.EDIT_DATA as the request code.
		// onActivityResult reloads when a screen returns EDIT_DATA as its result code.
		case R.id.edit_data_layout:
			i = new Intent(getActivity(), EditMyDataActivity.class);
			startActivityForResult(i, ResultCodes.EDIT_DATA);
			break;
		case R.id.follow_fans_layout:
			i = new Intent(getActivity(), FollowAndFansActivity.class);
			startActivityForResult(i, ResultCodes.EDIT_DATA);
			break;
		case R.id.feedPrintButton:
			i = new Intent(getActivity(), MyFeedPrintActivity.class);
			startActivity(i);
			break;
		case R.id.collectButton:
			i = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(i);
			break;
		// Each order entry opens the same order screen and passes its own filter code under
		// "fg4order".
		case R.id.all_order_layout:
			i = new Intent(getActivity(), MyOrderActivity.class);
			i.putExtra("fg4order", "all");
			startActivity(i);
			break;
		case R.id.pending_order_text:
			i = new Intent(getActivity(), MyOrderActivity.class);
			i.putExtra("fg4order", "yxd");
			startActivity(i);
			break;
		case R.id.pending_receive_text:
			i = new Intent(getActivity(), MyOrderActivity.class);
			i.putExtra("fg4order", "dsh");
			startActivity(i);
			break;
		case R.id.received_text:
			i = new Intent(getActivity(), MyOrderActivity.class);
			i.putExtra("fg4order", "ysh");
			startActivity(i);
			break;
		case R.id.refund_order_text:
			i = new Intent(getActivity(), MyOrderActivity.class);
			i.putExtra("fg4order", "thsh");
			startActivity(i);
			break;
		case R.id.my_book_home_layout:
			i = new Intent(getActivity(), MyBookHomeActivity2.class);
			startActivity(i);
			break;
		case R.id.send_and_donate_layout:
			i = new Intent(getActivity(), MySendAndDonateActivity.class);
			startActivity(i);
			break;
		case R.id.recommendButton:
			i = new Intent(getActivity(), MyRecommendActivity.class);
			startActivity(i);
			break;
		case R.id.purse_layout:
			i = new Intent(getActivity(), MyPurseActivity.class);
			startActivity(i);
			break;
		case R.id.service_layout:
			i = new Intent(getActivity(), ServiceAndFeedbackActivity.class);
			startActivity(i);
			break;
		// Opens the in-app web view on the share-registration page, with the page address under
		// "www" and the title under "title".
		case R.id.share_register_layout:
			i = new Intent(getActivity(), WebViewMallActivity.class);
			i.putExtra("www", "http://www.bookshare.example/index.php/Home/Activity/register_recommend");
			i.putExtra("title", "分享注册");
			startActivity(i);
			break;
		// Passes the balance string last set by updateAssets, or "0.00" before any reply. The
		// screen is started for a result, so a BALANCE result can open the wallet.
		case R.id.balance_layout:
			i = new Intent(getActivity(),BalanceActivity.class);
			i.putExtra("余额", money);
			startActivityForResult(i, ResultCodes.BALANCE);
			break;
		case R.id.deposit_layout:
			i = new Intent(getActivity(), DepositActivity.class);
			i.putExtra("押金", deposit);
			startActivity(i);
			break;
		// Also passes freeTicket, which this screen stores but does not display.
		case R.id.integral_layout:
			i = new Intent(getActivity(),IntegralActivity.class);
			i.putExtra("积分", integral);
			i.putExtra("换书券", freeTicket);
			startActivity(i);
			break;
		case R.id.love_point_layout:
			i = new Intent(getActivity(), LovePointActivity.class);
			i.putExtra("爱心点", lovePoint);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The conditions are checked in order and the first match wins. An EDIT_DATA result code
		// or a REFRESH request code reloads through requestToken, and a BALANCE result code opens
		// the wallet screen.
		if (resultCode == ResultCodes.EDIT_DATA) {
			requestToken();
		} else if (requestCode == ResultCodes.REFRESH) {
			requestToken();
		}else if(resultCode == ResultCodes.BALANCE){
			Intent i = new Intent(getActivity(), MyPurseActivity.class);
			startActivity(i);
		}
	}

	// JSON==================================================

	/**
	 * 解析并显示用户资料
	 * 
	 * @param jsStr
	 */
	private void updateUserInfo(String jsStr) {
		// The key request for assets is sent before parsing, so the assets chain continues even
		// when this reply fails to parse.
		requestLogin();
		try {
			// getString throws on a missing key. Views set before the failure keep their new text,
			// and the preference commit below is skipped.
			JSONObject js = new JSONObject(jsStr);
			loadImage(getActivity(), avatarImage, 0, js
					.getString("m_pic"));
			nicknameText.setText(js.getString("m_nickname"));
			loveTitleText.setText(js.getString("m_love_title"));
			followText.setText(js.getString("m_follow"));
			fansText.setText(js.getString("m_fans"));
			// Cached under the keys updateHeader reads, so the next display shows this profile
			// before any reply.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("m_nickname", js
					.getString("m_nickname"));
			editor.putString("m_pic", js.getString("m_pic"));
			editor.putString("follow", js
					.getString("m_follow"));
			editor.putString("fans", js
					.getString("m_fans"));
			editor.putString("m_love_title", js
					.getString("m_love_title"));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateAssets(String jsStr) {
		try {
			JSONObject js = new JSONObject(jsStr);
			// Each value updates both the field used for the onClick extras and its text view. A
			// missing key stops the remaining updates and skips the commit.
			money = js.getString("m_money");
			balanceText.setText(money);
			deposit = js.getString("m_deposit");
			depositText.setText(deposit);
			integral = js.getString("m_integ");
			integralText.setText(integral);
			lovePoint = js.getString("m_love_value");
			lovePointText.setText(lovePoint);
			freeTicket = js.getString("m_free");
			SharedPreferences.Editor editor = sp.edit();
			// Written to preferences only after all five keys parsed.
			editor.putString(PrefKeys.BALANCE, money);
			editor.putString(PrefKeys.DEPOSIT, deposit);
			editor.putString(PrefKeys.INTEGRAL, integral);
			editor.putString(PrefKeys.LOVE_VALUE, lovePoint);
			editor.putString(PrefKeys.FREE_TICKET,
					js.getString("m_free"));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载头像
	 */
	public void loadImage(Activity context, NetworkImageView imageView, int img,
			String imgjson) {
		// The queue and loader are built once and reused, so every avatar load shares one
		// BitmapCache.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
			imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		}
		// img is the placeholder resource id; the callers here pass 0.
		imageView.setDefaultImageResId(img);
		imageView.setImageUrl(imgjson, imageLoader);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and clearing the queue makes a later loadImage build a new one instead of using
		// a stopped queue.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	/**
	 * 去除消息的数量
	 */
	private void clearMessageBadge() { 
		// 点击后清除小标记
		CacheManager manger = new CacheManager(getActivity());
		// Removes the stored count so refreshMessageBadge hides the badge next time, and hides the
		// badge right away.
		manger.remove(PrefKeys.MESSAGE_COUNT);
		TextView badgeText = (TextView) rootView.findViewById(R.id.badge_text);
		badgeText.setVisibility(View.GONE);
	}
}
