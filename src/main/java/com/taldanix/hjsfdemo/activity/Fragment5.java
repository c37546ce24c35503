/*
 * Shows the signed-in user's profile page: avatar, name, counters, wallet figures, a daily sign-in
 * and links to related screens. onCreateView fills labels from the cached "UserProfile"
 * preferences, and onStart sends merchant-status, profile and wallet requests; a tap on the
 * sign-in image sends one more. Each networking method stores the task id that launchRequest
 * returns, and updateSuccessjson compares an incoming id with those stored ids to choose how to
 * parse the reply. Most taps open another activity only when the token is non-empty and otherwise
 * show a login prompt. Coming back from the profile editor refreshes the profile and wallet
 * figures.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.LocalPhotoFragment;
import com.landalix.display.PublicNewEntity;
import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.MyDialogSign;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.SigninEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the click listener itself, so every view that initView registers with
 * setOnClickListener(this) arrives in onClick and is told apart by its view id.
 */
public class Fragment5 extends LocalPhotoFragment implements View.OnClickListener{
	/**
	 * Request code passed when the profile editor is opened for a result; onActivityResult matches
	 * this same value to decide whether to refresh.
	 */
	private static final int DOTEREQUEST = 4;
	private View view;
	/**
	 * One id per request kind (sign-in, profile, wallet, merchant status). Each launch overwrites
	 * its id, so only the latest request of each kind is matched. An id that was never launched
	 * stays "" and matches no non-empty incoming id.
	 */
	private String taskids = "",taskid1 = "",taskid2 = "",taskid3 = "";
	private LinearLayout fra5_myorder,fra5_sell_out,fra5_donate,fra5_setup,
	fra5_award,fra5_tv_published,fra5_tv_purchase,fra5_tv_sold,fra5_tv_donate,
	modifyprofile,fra5_ll_fans,fra5_login,fra5_successful_login,
	ll_balance,ll_integral,ll_love_point,ll_free_integral,fra5_browse,
	fra5_merchant,fra_contact_service,fra_mywallet;
	private ImageView sign,fra5_iv_login,iv_user_img,iv_business;
	private TextView tv_user_name,tv_user_title,tv_follow,tv_fan,tv_balance,
	tv_integral,tv_love_point,tv_free_integral,tv_browse,
	tv_my_publish,tv_my_order,tv_my_sellbook,tv_my_donate_out,
	tv_purchase,tv_sold,tv_donate;
	/**
	 * exit_login is read from the "exit" preference and decides which of the two header panels is
	 * visible.
	 */
	private String key,exit_login = "";
	private SigninEntity signinEntity;
	/**
	 * code is the parsed result of the sign-in reply. m_comedate chooses which setDaysN call the
	 * sign-in dialog gets.
	 */
	private int code,m_comedate;
	/**
	 * codes and message come from the merchant-status reply and are read later by the merchant
	 * click. logo (from that reply) and nick (from the profile reply) are passed as extras to the
	 * success screen.
	 */
	private String m_tokens,codes,message,logo,nick,m_integral,m_day;
	private MyDialogSign myDialogSign;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must be inflated and sp assigned before initView runs, because initView looks
		// up views in it and reads cached values from sp.
		view = inflater.inflate(R.layout.fragment5_my, container, false);
		sp = 	getActivity().getSharedPreferences("UserProfile",
				Context.MODE_PRIVATE);
		// The token is read here and again on every start. Requests and login checks in this
		// fragment use the latest copy.
		m_tokens = sp.getString("m_token", "");
		initView();
		// A missing "exit" value counts as "yes", so a fresh install shows the login panel. The
		// panel choice is made only here, once per view creation; onStart does not redo it.
		exit_login = sp.getString("exit", "yes");
		if (exit_login.equals("yes")) {
			fra5_login.setVisibility(View.VISIBLE);
			fra5_successful_login.setVisibility(View.GONE);
		}else{
			fra5_login.setVisibility(View.GONE);
			fra5_successful_login.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onStart() {
		// The token is read again before the requests go out. Three requests are sent in this
		// order: merchant status, profile, then wallet. Their replies are handled in
		// updateSuccessjson by task id, not by call order.
		super.onStart();
		m_tokens = sp.getString("m_token", "");
		networking10();
		networking1();
		networking2();

	}


	private void initView() {
		// When the argument "key" equals "5", a profile request goes out while the view is being
		// built, on top of the one onStart sends. m_tokens was already read in onCreateView, so
		// this request carries the token.
		key = getArguments().getString("key");
		if (key.equals("5")) {
			networking1();
		}
		iv_user_img = (ImageView) view.findViewById(R.id.iv_fra5_user_img);
		// The avatar, name, follow and fan counts first show the cached preference values. When
		// the profile reply arrives it overwrites them with fresh ones.
		Glide.with(getActivity()).load(sp.getString("m_pic", "")).into(iv_user_img);
		tv_user_name = (TextView) view.findViewById(R.id.tv_fra5_user_name);
		tv_user_name.setText(sp.getString("m_nickname", ""));
		tv_user_title = (TextView) view.findViewById(R.id.tv_fra5_user_title);
		tv_follow = (TextView) view.findViewById(R.id.tv_fra5_follow);
		tv_follow.setText(sp.getString("follow", ""));
		tv_fan = (TextView) view.findViewById(R.id.tv_fra5_fan);
		tv_fan.setText(sp.getString("fans", ""));
		//我的首页
		fra5_myorder = (LinearLayout) view.findViewById(R.id.fra5_myorder);
		fra5_myorder.setOnClickListener(this);
		fra5_sell_out = (LinearLayout) view.findViewById(R.id.fra5_sell_out);
		fra5_sell_out.setOnClickListener(this);
		fra5_donate = (LinearLayout) view.findViewById(R.id.fra5_donate_out);
		fra5_donate.setOnClickListener(this);
		fra5_setup = (LinearLayout) view.findViewById(R.id.fra5_setup);
		fra5_setup.setOnClickListener(this);
		fra_mywallet = (LinearLayout) view.findViewById(R.id.fra_mywallet);
		fra_mywallet.setOnClickListener(this);
		fra5_award = (LinearLayout) view.findViewById(R.id.fra5_award);
		fra5_award.setOnClickListener(this);
		fra5_tv_published = (LinearLayout) view.findViewById(R.id.fra5_ll_published);
		fra5_tv_published.setOnClickListener(this);
		fra5_tv_purchase = (LinearLayout) view.findViewById(R.id.fra5_ll_purchase);
		fra5_tv_purchase.setOnClickListener(this);
		fra5_tv_sold = (LinearLayout) view.findViewById(R.id.fra5_ll_sold);
		fra5_tv_sold.setOnClickListener(this);
		fra5_tv_donate = (LinearLayout) view.findViewById(R.id.fra5_ll_donate);
		fra5_tv_donate.setOnClickListener(this);
		modifyprofile = (LinearLayout) view.findViewById(R.id.modifyprofile);
		modifyprofile.setOnClickListener(this);
		fra5_ll_fans = (LinearLayout) view.findViewById(R.id.fra5_ll_fans);
		fra5_ll_fans.setOnClickListener(this);
		sign = (ImageView) view.findViewById(R.id.sign);
		sign.setOnClickListener(this);


		// The two header panels get no listeners. Only their visibility changes, in onCreateView;
		// the login image inside is handled separately below.
		fra5_login = (LinearLayout) view.findViewById(R.id.fra5_login);
		fra5_successful_login = (LinearLayout) view.findViewById(R.id.fra5_successful_login);

		fra5_iv_login = (ImageView) view.findViewById(R.id.fra5_iv_login);
		fra5_iv_login.setOnClickListener(this);

		// The four asset labels start with no value from this method. The wallet and profile
		// replies fill them, or fill them with "0".
		tv_balance = (TextView) view.findViewById(R.id.fra5_tv_balance);
		tv_integral = (TextView) view.findViewById(R.id.fra5_tv_integral);
		tv_love_point = (TextView) view.findViewById(R.id.fra5_tv_love_point);
		tv_free_integral = (TextView) view.findViewById(R.id.fra5_tv_free_integral);
		fra5_browse = (LinearLayout) view.findViewById(R.id.fra5_ll_browse);
		fra5_browse.setOnClickListener(this);

		tv_my_publish = (TextView) view.findViewById(R.id.fra_tv_my_publish);
		tv_my_order = (TextView) view.findViewById(R.id.fra_tv_my_order);
		tv_my_sellbook = (TextView) view.findViewById(R.id.fra_tv_my_sellbook);
		tv_my_donate_out = (TextView) view.findViewById(R.id.fra_tv_my_donate_out);

		tv_purchase = (TextView) view.findViewById(R.id.fra_tv_purchase);
		tv_sold = (TextView) view.findViewById(R.id.fra_tv_sold);
		tv_donate = (TextView) view.findViewById(R.id.fra_tv_donates);
		tv_browse = (TextView) view.findViewById(R.id.fra_tv_browse);

		fra5_merchant = (LinearLayout) view.findViewById(R.id.fra5_ll_merchant);
		fra5_merchant.setOnClickListener(this);

		// The business badge is hidden here, and nothing else in this class changes its
		// visibility.
		iv_business = (ImageView) view.findViewById(R.id.iv_fra5_business);
		iv_business.setVisibility(View.GONE);

		fra_contact_service = (LinearLayout) view.findViewById(R.id.fra_ll_contact_service);
		fra_contact_service.setOnClickListener(this);

		ll_balance = (LinearLayout) view.findViewById(R.id.fra5_ll_balance);
		ll_balance.setOnClickListener(this);
		ll_integral = (LinearLayout) view.findViewById(R.id.fra5_ll_integral);
		ll_integral.setOnClickListener(this);
		ll_love_point = (LinearLayout) view.findViewById(R.id.fra5_ll_love_point);
		ll_love_point.setOnClickListener(this);
		ll_free_integral = (LinearLayout) view.findViewById(R.id.fra5_ll_free_integral);
		ll_free_integral.setOnClickListener(this);
	}
	/**
	 * 签到
	 */
	private void networking(){
		// Sends the sign-in request, carrying only the current token. The request field is shared
		// with the other networking methods, so each one builds a new BaseRequest instead of
		// reusing it. The id goes into taskids for updateSuccessjson. onClick calls this only
		// after checking that the token is non-empty.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SIGNINPATH);
		taskids  = launchRequest(request, this);
	}
	/**
	 * 个人信息
	 */
	private void networking1() {
		// Profile request. It is sent from initView (key "5"), from onStart, and after the profile
		// editor returns. Its id is kept in taskid1.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.GETGRXXPATH);
		taskid1 = launchRequest(request, this);
	}
	/**
	 * 我的钱包
	 */
	private void networking2() {
		// Wallet request. It is sent from onStart and after the profile editor returns. Its id is
		// kept in taskid2, which selects the balance, integral and love-point branch.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYWALLETPATH);
		taskid2 = launchRequest(request, this);
	}
	/**
	 * 商家状态
	 */
	private void networking10() {
		// Merchant-status request, sent only from onStart. Its reply sets codes, message and
		// possibly logo, which the merchant click reads.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.STATUSPATH);
		taskid3 = launchRequest(request, this);
	}


	@Override
	public void updateSuccessjson(String taskid, String json) {
		// The four checks are separate ifs, not else-ifs: each compares the incoming taskid with
		// one stored id and parses the reply only if they match.
		Log.i("--个人中心", json);
		// Sign-in reply. code comes from jxJson6. A value of 1 parses the fields and shows the
		// dialog; any other value does nothing more.
		if (taskids.equals(taskid)) {
			// jxJson6 gives a string that is parsed as an int. jxJson1 is then called with the
			// same reply whatever that code turns out to be.
			code = Integer.parseInt(PublicJudgeEntity.jxJson6(json, getActivity()));
			PublicJudgeEntity.jxJson1(json, getActivity());
			// The letter fields are shared by every branch, so each branch assigns the ones it
			// reads back through the getters right before its own jxjsonEntity call.
			A = "m_comedate";
			B = "m_integral";
			C = "m_day";
			if (code == 1) {
				PublicNewEntity publicNewEntity = new PublicNewEntity();
				publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
				// The day number is parsed to an int from getA, while the integral and day text
				// stay as strings for the dialog.
				m_comedate = Integer.parseInt(publicNewEntity.getA().toString());
				m_integral = publicNewEntity.getB().toString();
				m_day = publicNewEntity.getC().toString();
				// A new dialog is built for each successful sign-in. Its button listener, set
				// through getData1, dismisses it and updates the integral label.
				myDialogSign = new MyDialogSign(getActivity(), R.style.Dialog);
				myDialogSign.getData1(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialogSign.dismiss();
						// Adds the points the reply gave (m_integral, as the dialog shows) to the integral
						// shown on screen, without a new wallet request. The label must hold plain digits,
						// which the wallet reply or its "0" fallback supplies.
						tv_integral.setText(""+(Integer.parseInt(tv_integral.getText().toString())+Integer.parseInt(m_integral)));
					}
				});
				// Exactly one setDaysN call is made, chosen by m_comedate from 1 to 36. For
				// example, m_comedate 7 leads to setDays7(m_integral, m_day). A value outside 1–36
				// matches no check, yet the dialog is still shown below with no day set.
				if (m_comedate == 1) {
					myDialogSign.setDays1(m_integral,m_day);
				}
				if (m_comedate == 2) {
					myDialogSign.setDays2(m_integral,m_day);
				}
				if (m_comedate == 3) {
					myDialogSign.setDays3(m_integral,m_day);
				}
				if (m_comedate == 4) {
					myDialogSign.setDays4(m_integral,m_day);
				}
				if (m_comedate == 5) {
					myDialogSign.setDays5(m_integral,m_day);
				}
				if (m_comedate == 6) {
					myDialogSign.setDays6(m_integral,m_day);
				}
				if (m_comedate == 7) {
					myDialogSign.setDays7(m_integral,m_day);
				}
				if (m_comedate == 8) {
					myDialogSign.setDays8(m_integral,m_day);
				}
				if (m_comedate == 9) {
					myDialogSign.setDays9(m_integral,m_day);
				}
				if (m_comedate == 10) {
					myDialogSign.setDays10(m_integral,m_day);
				}

				if (m_comedate == 11) {
					myDialogSign.setDays11(m_integral,m_day);
				}
				if (m_comedate == 12) {
					myDialogSign.setDays12(m_integral,m_day);
				}
				if (m_comedate == 13) {
					myDialogSign.setDays13(m_integral,m_day);
				}
				if (m_comedate == 14) {
					myDialogSign.setDays14(m_integral,m_day);
				}
				if (m_comedate == 15) {
					myDialogSign.setDays15(m_integral,m_day);
				}
				if (m_comedate == 16) {
					myDialogSign.setDays16(m_integral,m_day);
				}

				if (m_comedate == 17) {
					myDialogSign.setDays17(m_integral,m_day);
				}
				if (m_comedate == 18) {
					myDialogSign.setDays18(m_integral,m_day);
				}
				if (m_comedate == 19) {
					myDialogSign.setDays19(m_integral,m_day);
				}
				if (m_comedate == 20) {
					myDialogSign.setDays20(m_integral,m_day);
				}
				if (m_comedate == 21) {
					myDialogSign.setDays21(m_integral,m_day);
				}
				if (m_comedate == 22) {
					myDialogSign.setDays22(m_integral,m_day);
				}
				if (m_comedate == 23) {
					myDialogSign.setDays23(m_integral,m_day);
				}
				if (m_comedate == 24) {
					myDialogSign.setDays24(m_integral,m_day);
				}

				if (m_comedate == 25) {
					myDialogSign.setDays25(m_integral,m_day);
				}
				if (m_comedate == 26) {
					myDialogSign.setDays26(m_integral,m_day);
				}
				if (m_comedate == 27) {
					myDialogSign.setDays27(m_integral,m_day);
				}
				if (m_comedate == 28) {
					myDialogSign.setDays28(m_integral,m_day);
				}
				if (m_comedate == 29) {
					myDialogSign.setDays29(m_integral,m_day);
				}
				if (m_comedate == 30) {
					myDialogSign.setDays30(m_integral,m_day);
				}
				if (m_comedate == 31) {
					myDialogSign.setDays31(m_integral,m_day);
				}
				if (m_comedate == 32) {
					myDialogSign.setDays32(m_integral,m_day);
				}
				if (m_comedate == 33) {
					myDialogSign.setDays33(m_integral,m_day);
				}
				if (m_comedate == 34) {
					myDialogSign.setDays34(m_integral,m_day);
				}
				if (m_comedate == 35) {
					myDialogSign.setDays35(m_integral,m_day);
				}
				if (m_comedate == 36) {
					myDialogSign.setDays36(m_integral,m_day);
				}
				// The dialog is shown for every reply with code 1, whichever setDaysN was called
				// above.
				myDialogSign.show();
			}
		}
		// Profile branch. It assigns its own set of letter fields, then fills the header, saves
		// two values and sets the counters.
		if (taskid1.equals(taskid)) {
			A = "m_pic";
			B = "m_nickname";
			C = "m_sex";
			E = "m_birthday";
			F = "m_hometown";
			G = "m_live";
			H = "m_hobby";
			I = "m_account";
			K = "m_love_value";
			L = "m_integ";
			M = "m_money";
			N = "follow";
			O = "fans";
			P = "m_free";
			Q = "m_issued";
			X = "m_tel";
			Z = "cart";
			//我的发布
			S = "m_public";
			T = "donate";
			W = "donateFinish";
			D = "swap";
			Y = "swapFinish";
			U = "publicer";
			V = "publicerFinish";
			J = "m_readnum";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			// Two fields from the reply are saved through PublicSharedPreferences under the keys
			// "m_tel" and "cart"; nothing in this class reads them back.
			PublicSharedPreferences sharedPreferences = new PublicSharedPreferences(getActivity());
			sharedPreferences.saveData("m_tel", publicNewEntity.getX().toString());
			sharedPreferences.saveData("cart", publicNewEntity.getZ().toString());


			// Here the load is tied to the fragment (with(this)) rather than to the activity as in
			// initView, so Glide follows this fragment's lifecycle for the refreshed avatar.
			Glide.with(this).load(publicNewEntity.getA()).into(iv_user_img);

			// nick is kept for the merchant-success screen. The name view is looked up again and
			// gets the same text.
			nick = publicNewEntity.getB().toString();
			tv_user_name = (TextView) view.findViewById(R.id.tv_fra5_user_name);
			tv_user_name.setText(publicNewEntity.getB().toString());
			tv_follow.setText(publicNewEntity.getN().toString());
			tv_fan.setText(publicNewEntity.getO().toString());
			// The publish count from getQ is placed inside a fixed Chinese sentence; for example,
			// a count of "12" gives "历史发布了12本书".
			tv_user_title.setText("历史发布了"+publicNewEntity.getQ().toString()+"本书");
			// Only getP is tested. If it is empty, all eight counters show "0" even when the other
			// fields carry values. If it is non-empty, every counter takes its reply value, e.g.
			// getS "3" shows "3".
			if (StringUtil.isNotEmpty(publicNewEntity.getP().toString())) {
				//顶部
				tv_free_integral.setText(""+publicNewEntity.getP().toString());
				//我的发布
				tv_my_publish.setText(""+publicNewEntity.getS().toString());
				tv_my_order.setText(""+publicNewEntity.getD().toString());
				tv_my_sellbook.setText(""+publicNewEntity.getU().toString());
				tv_my_donate_out.setText(""+publicNewEntity.getT().toString());
				//                    我的交易
				tv_purchase.setText(""+publicNewEntity.getY().toString());
				tv_sold.setText(""+publicNewEntity.getV().toString());
				tv_donate.setText(""+publicNewEntity.getW().toString());
				tv_browse.setText(""+publicNewEntity.getJ().toString());
			}else {
				tv_free_integral.setText("0");
				//我的发布
				tv_my_publish.setText("0");
				tv_my_order.setText("0");
				tv_my_sellbook.setText("0");
				tv_my_donate_out.setText("0");
				//           我的交易
				tv_purchase.setText("0");
				tv_sold.setText("0");
				tv_donate.setText("0");
				tv_browse.setText("0");
			}
		}
		// Wallet branch. Only getA (the money field) is tested. An empty value resets all three
		// labels to "0"; otherwise balance, integral and love point take the reply values.
		if (taskid2.equals(taskid)) {
			A = "m_money";
			B = "m_integ";
			C = "m_love_value";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			if (StringUtil.isNotEmpty(publicNewEntity.getA().toString())) {
				tv_balance.setText(""+publicNewEntity.getA().toString());
				tv_integral.setText(""+publicNewEntity.getB().toString());
				tv_love_point.setText(""+publicNewEntity.getC().toString());
			}else {
				tv_balance.setText("0");
				tv_integral.setText("0");
				tv_love_point.setText("0");
			}
		}
		// Merchant-status branch. message and codes are stored on every reply, and the merchant
		// click later reads both.
		if (taskid3.equals(taskid)) {
			message = PublicJudgeEntity.jxJson7(json, getActivity());
			codes = PublicJudgeEntity.jxJson6(json, getActivity());
			// logo is read only when the code is "0". For any other code, logo keeps whatever an
			// earlier reply set, or stays null.
			if ("0".equals(codes)) {
				G = "business_logo";
				PublicNewEntity publicNewEntity = new PublicNewEntity();
				publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
				logo = publicNewEntity.getG().toString();
			}

		}
	}

	@Override
	protected void getPicSucceed(String path) {
	}

	@Override
	public void onClick(View v) {
		// Each case opens a screen or sends a request for one tapped view. Most cases need a
		// non-empty m_tokens and otherwise show a login prompt.
		switch (v.getId()) {
		// The login image opens the login screen with no token check.
		case R.id.fra5_iv_login:
			Intent logIn = new Intent(getActivity(), LogInActivity.class);
			startActivity(logIn);

			break;

		// The profile editor is opened for a result with DOTEREQUEST, so returning from it
		// refreshes the profile and wallet. With no token, a toast is shown instead.
		case R.id.modifyprofile://我的首页顶部
			if (StringUtil.isNotEmpty(m_tokens)) {
				Intent pro = new Intent(getActivity(), EditMyDataActivity.class);
				startActivityForResult(pro,DOTEREQUEST);
			}else {
				ToastText.ShowToastwithImage(getActivity(),"请重新登录");
			}

			break;
		// A sign-in request goes out only with a token. Its reply drives the sign-in dialog in
		// updateSuccessjson.
		case R.id.sign:
			if (StringUtil.isNotEmpty(m_tokens)) {
				networking();
			}else {
				ToastText.ShowToastwithImage(getActivity(),"请重新登录");
			}

			break;
		// Opens the follow list when a token exists; otherwise shows the same re-login toast as
		// the two cases above.
		case R.id.fra5_ll_fans:
			if (StringUtil.isNotEmpty(m_tokens)) {
				Intent fans = new Intent(getActivity(), MyWatchlistActivity.class);
				startActivity(fans);
			}else {
				ToastText.ShowToastwithImage(getActivity(),"请重新登录");
			}

			break;
			//----------------我的书橱------------------
		case R.id.fra5_ll_published://我的发布
			// No token: a prompt dialog appears. The "是" label sits on the negative button and
			// opens the login screen. The "否" label on the positive button has an empty listener.
			// The same dialog is built in most of the cases below.
			if (StringUtil.isEmpty(m_tokens)) {
				iphoneDialogBuilder idb = new iphoneDialogBuilder(
						getActivity());
				idb.setTitle("温馨提示");
				idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
				idb.setNegativeButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent msgIntent = new Intent(
										getActivity(),
										LogInActivity.class);
								startActivity(msgIntent);
							}
						});
				idb.setPositiveButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				idb.show();

			}else {
				Intent cf = new Intent(getActivity(), PublishedActivity.class);
				startActivity(cf);
			}
			break;
		// Same token gate and prompt; with a token it opens the book-exchange orders.
		case R.id.fra5_myorder://我的以书换书
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), BookExchangeOrderActivity.class);
				startActivity(cf);
			}
			break;
		// Same gate; with a token it opens the sell-book orders.
		case R.id.fra5_sell_out:
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), SellBookOrderActivity.class);
				startActivity(cf);
			}
			break;
		// Same gate; with a token it opens the donated-book orders.
		case R.id.fra5_donate_out://我的捐赠书
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), DonateBooksOrderActivity.class);
				startActivity(cf);
			}
			break;
		// Settings opens with no token check, like the login image.
		case R.id.fra5_setup://设置
			Intent fra5_setup = new Intent(getActivity(), SetUpActivity.class);
			startActivity(fra5_setup);
			break;
			//---------------我的资产------------------
		case R.id.fra5_ll_balance://余额
			// Same gate; with a token it opens the balance details.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), BalanceDetailsActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_integral://积分
			// Same gate; with a token it opens the integral details.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), IntegralDetailsActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_love_point://爱心值
			// Same gate; with a token it opens the love-point details.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), LovePointDetailsActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_merchant://商家认证
			// Same gate. With a token, where the tap goes depends on the last merchant-status
			// reply.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				// Code "1" opens certification. Otherwise message picks the screen: "在审核中" and
				// "审核未过" both open the status screen, and "审核通过" opens the success screen with
				// logo and nick. Any other message, including null before the first status reply
				// arrives, shows a loading toast.
				if ("1".equals(codes)) {
					Intent cf = new Intent(getActivity(), MerchantCertificationActivity.class);
					startActivity(cf);
				}else if ("在审核中".equals(message)) {
					Intent wf = new Intent(getActivity(), MerchantStatusActivity.class);
					startActivity(wf);
				}else if ("审核未过".equals(message)) {
					Intent wf = new Intent(getActivity(), MerchantStatusActivity.class);
					startActivity(wf);
				}else if ("审核通过".equals(message)) {
					Intent wf = new Intent(getActivity(), MerchantSuccessActivity.class);
					wf.putExtra("logo", logo);
					wf.putExtra("nick", nick);
					startActivity(wf);
				}else{
					ToastText.ShowToastwithImage(getActivity(),"正在加载.....");
				}

			}
			break;
		case R.id.fra5_award://分享奖励
			// Same gate; with a token it opens the share-award screen.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), ShareAwardActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_purchase://购买的书
			// Same gate; with a token it opens the purchased-books list.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), PurchaseActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_sold://已出售的书
			// Same gate; with a token it opens the sold-books list.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), SoldActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_donate://捐赠的书
			// Same gate; with a token it opens the donated-books list.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), DonateActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra5_ll_browse://浏览
			// Same gate; with a token it opens the browse record.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent cf = new Intent(getActivity(), BrowseRecordActivity.class);
				startActivity(cf);
			}
			break;
		case R.id.fra_ll_contact_service://附近的人
			// Same gate; with a token it opens PeopleNearbyActivity.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent qian = new Intent(getActivity(), PeopleNearbyActivity.class);
				startActivity(qian);
			}
			break;
		case R.id.fra_mywallet://我的钱包
			// Same gate; with a token it opens the wallet screen.
			if (StringUtil.isEmpty(m_tokens)) {
				{
					iphoneDialogBuilder idb = new iphoneDialogBuilder(
							getActivity());
					idb.setTitle("温馨提示");
					idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
					idb.setNegativeButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent msgIntent = new Intent(
											getActivity(),
											LogInActivity.class);
									startActivity(msgIntent);
								}
							});
					idb.setPositiveButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					idb.show();

				}
			}else {
				Intent wf = new Intent(getActivity(), MyWalletActivity.class);
				startActivity(wf);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		// The superclass is called first. Only the request code is checked, so the refresh runs
		// for any result code, including a cancelled edit, and data is never read.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// After the profile editor returns, the profile and wallet requests are sent again so the
		// header and asset labels show the edited values. The merchant status is not requested
		// again here.
		case DOTEREQUEST:
			networking1();
			networking2();
			break;

		default:
			break;
		}
	}
}
