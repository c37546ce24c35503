/*
 * Shows one book recommendation: the book, the recommender's profile, the praise count and state,
 * and the first page of comments. onCreate reads the stored login flag. A guest loads the details
 * directly, while a logged-in user first fetches user info so a token can be built. Every response
 * arrives in updateSuccessjson, which routes it by matching the stored request ids. The user-info
 * response then sends either a praise request or the token-bearing detail request, chosen by
 * pendingPraise. showBookDetail fills account and isbn, which the home-page and book clicks pass
 * on later.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landalix.custom.CircleImage;
import com.landalix.custom.MyListView;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter2;
import com.taldanix.hjsfdemo.lin.bean.CommentBean;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 推荐详情页
 */
public class PushBookDetailActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	/**
	 * Taken from the "m_recommend_id" intent extra; sent with every detail and praise request and
	 * passed on to the comment page.
	 */
	String recommendId = "";
	private TextView nameText, authorText, pressText, nicknameText,
			praiseCountText, loveTitleText, reasonText, reviewCountText;
	private RatingBar ratingBar;
	private ImageView coverImage, praiseButton, praisedIcon, maleIcon,
			femaleIcon;
	private CircleImage avatarImage;
	private MyListView commentList;
	private List<CommentBean> comments;
	private CommentAdapter2 commentAdapter;
	/**
	 * The request ids returned by launchRequest; updateSuccessjson compares each incoming id
	 * against them to decide how to handle the response.
	 */
	private String loginRequestId = "";
	private String commentsRequestId = "";
	/**
	 * Empty until the first user-info response arrives; rebuilt on every later user-info response.
	 */
	private String token = "";
	private String praiseRequestId = "";
	/**
	 * Filled by showBookDetail, so a home-page click before the details load passes an empty
	 * account.
	 */
	private String account = "";
	/**
	 * 1 makes the next user-info response send a praise request; 0 makes it reload the details
	 * with the token.
	 */
	private int pendingPraise = 0;
	private String loginState = "";
	/**
	 * Filled by showBookDetail and passed to TheBookDetailActivity when the book area is clicked.
	 */
	private String isbn = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_book_detail);
		recommendId = getIntent().getStringExtra("m_recommend_id");
		initViews();

		/**
		 * 判断是否登录：未登录直接加载详情，已登录先获取token
		 */
		loginState = sp.getString("exit", "yes");

		if (loginState.equals("yes")) // yes就是没登录
		{
			/* 加载服务器上面的数据 */
			requestComments();
		}
		else
		{
			// The detail request waits for the user-info response, because the token it carries is
			// built from that response.
			requestUserInfo();
		}
	}

	private void initViews() {
		initFvByIdClick(this, R.id.iv_back);
		initFvByIdClick(this, R.id.iv_xiaoxi);

		coverImage = (ImageView) initFvById(this, R.id.iv_cover);
		nameText = (TextView) initFvById(this, R.id.tv_name);
		authorText = (TextView) initFvById(this, R.id.tv_author);
		pressText = (TextView) initFvById(this, R.id.tv_press);
		praiseCountText = (TextView) initFvById(this, R.id.tv_praise_count);
		ratingBar = (RatingBar) initFvById(this, R.id.rating_bar);

		praiseButton = (ImageView) initFvByIdClick(this, R.id.iv_praise);
		praisedIcon = (ImageView) initFvById(this, R.id.iv_praised);
		initFvByIdClick(this, R.id.ll_book);

		nicknameText = (TextView) initFvById(this, R.id.tv_nickname);
		loveTitleText = (TextView) initFvById(this, R.id.tv_love_title);
		reasonText = (TextView) initFvById(this, R.id.tv_reason);
		maleIcon = (ImageView) initFvById(this, R.id.iv_male);
		femaleIcon = (ImageView) initFvById(this, R.id.iv_female);
		avatarImage = (CircleImage) initFvById(this, R.id.iv_avatar);

		initFvByIdClick(this, R.id.ll_common);

		initFvByIdClick(this, R.id.ll_home_page);

		reviewCountText = (TextView) initFvById(this, R.id.tv_review_count);

		commentList = (MyListView) initFvById(this, R.id.list_view);
		commentList.setFocusable(false);
		commentAdapter = new CommentAdapter2(this);
		commentList.setAdapter(commentAdapter);

		commentList.setOnItemClickListener(new RecommendCommentItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			// commit() writes synchronously, so the back flag is stored before finish() runs; the
			// hardware back key does the same in onKeyDown.
			SharedPreferences.Editor shared = sp.edit();
			shared.putString(PrefKeys.BACK_FLAG, "1"); // 返回
			shared.commit();
			PushBookDetailActivity.this.finish();

			break;

		case R.id.iv_praise:
			// A fresh token is fetched before every praise, so the praise request only goes out
			// from the user-info response handler.
			pendingPraise = 1;
			requestUserInfo();
			break;

		case R.id.ll_book:
			Intent intent4 = new Intent(this, TheBookDetailActivity.class);
			intent4.putExtra("isbn", isbn);
			startActivity(intent4);
			break;

		case R.id.ll_home_page:
			Intent intent3 = new Intent(this, HomePageActivity.class);
			intent3.putExtra("m_account", account);
			startActivity(intent3);
			break;

		case R.id.ll_common:// 跳转书评
			intent = new Intent(this, PushBookCommonActivity.class);
			intent.putExtra("m_id", recommendId);
			// onActivityResult reloads when the comment page returns result code 333.
			startActivityForResult(intent, 333);
			break;

		case R.id.iv_xiaoxi:
			// The login flag is re-read at click time. Both branches start the next screen and
			// then close this one.
			loginState = sp.getString("exit", "yes");
			if (loginState.equals("yes"))
			{
				ToastUtil.show(this, "书友尚未登录,请先登录~");
				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
			} else
			{
				startActivity(new Intent(this, MessageActivity.class));
			}
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 *
	 * 获取个人信息
	 */
	private void requestUserInfo() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Uses the stored "phone" value as the account, or an empty string if none is stored; each
		// call overwrites loginRequestId, so only the latest response is routed here.
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.USER_INFO);
		loginRequestId = launchRequest(request, this);
	}

	/**
	 * 需要登录的请求推荐详情及评论列表
	 */
	private void requestCommentsWithToken() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Same page 1 of 6 items as requestComments plus the token; both store their id in
		// commentsRequestId, so showBookDetail handles either response.
		params.add(new BasicNameValuePair("m_page", "1"));
		params.add(new BasicNameValuePair("m_count", "6"));
		params.add(new BasicNameValuePair("m_recommend_id", recommendId));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.RECOMMEND_DETAIL);
		commentsRequestId = launchRequest(request, this);
	}

	/**
	 * 请求推荐详情及评论列表
	 */
	private void requestComments() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_page", "1"));
		params.add(new BasicNameValuePair("m_count", "6"));
		params.add(new BasicNameValuePair("m_recommend_id", recommendId));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.RECOMMEND_DETAIL);
		commentsRequestId = launchRequest(request, this);
	}

	/**
	 * 请求点赞
	 */
	private void requestPraise() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_recommend_id", recommendId));
		// The token sent here is the one computed from the user-info response that triggered this
		// call.
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.RECOMMEND_PRAISE);
		praiseRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestid, String json) {
		Log.i("------111---->>json>>", json);

		if (loginRequestId.equals(requestid)) {
			// 获取token
			String signature = ResponseParser.getSignature(json, this);
			// The token is the hash of the stored "mypsw" value concatenated with the signature
			// from the user-info response.
			token = HashUtil.hash(sp.getString("mypsw", "") + signature);
			if (pendingPraise == 1) {
				requestPraise();
			} else {
				requestCommentsWithToken();
			}

		} else if (commentsRequestId.equals(requestid)) {
			showBookDetail(json);

		} else if (praiseRequestId.equals(requestid)) {
			String state = ResponseParser.getState(json, this);
			String msg = ResponseParser.getMessage(json, this);
			// The state is compared as the string "true"; anything else is treated as failure.
			if (state.equals("true")) { // 如果点赞成功
				praiseButton.setVisibility(View.GONE);
				praisedIcon.setVisibility(View.VISIBLE);
				ToastUtil.show(this, msg);
				pendingPraise = 0;

				// With pendingPraise now 0, this user-info round trip ends in a detail reload that
				// refreshes the count and rating.
				requestUserInfo();
			} else {
				// This exact server message is replaced by a login prompt; any other failure
				// message is shown as sent.
				if (msg.equals("token不存在！")) // 需要登录
				{
					ToastUtil.show(this, "书友尚未登录,请先登录~");
				} else {
					ToastUtil.show(this, msg);
				}

			}
		}

	}

	// 点击返回时记录返回标记
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event counts, so a held key does not repeat the write; returning
		// true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 响应返回键
			SharedPreferences.Editor shared = sp.edit();
			shared.putString(PrefKeys.BACK_FLAG, "1"); // 返回
			shared.commit();
			PushBookDetailActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on the result code, not the request code. pendingPraise is cleared so the
		// user-info response reloads the details instead of praising.
		if (resultCode == 333) {
			// 需要重新加载推荐评论
			pendingPraise = 0;
			requestUserInfo();
		}
	}

	/**
	 * 显示书籍详情
	 *
	 * @param json
	 */
	private void showBookDetail(String json) {
		try {
			JSONObject object = new JSONObject(json);

			// The avatar URL is read from the top level of the response, but every other field
			// comes from the nested "data" object.
			ImageLoader.getInstance().displayImage(object.getString("user_icon"), avatarImage, // 头像
					DisplayHelper.getImageOptions(), null);

			JSONObject dataObj = object.getJSONObject("data");
			// Stored so the later home-page and book clicks have the values they need.
			account = dataObj.getString("m_account");
			isbn = dataObj.getString("m_isbn");
			ImageLoader.getInstance().displayImage(dataObj.getString("m_pic"), coverImage,
					DisplayHelper.getImageOptions(), null);
			nameText.setText(dataObj.getString("m_name"));
			authorText.setText(dataObj.getString("m_author"));
			pressText.setText(dataObj.getString("m_press"));

			// 显示点赞数
			praiseCountText.setText(dataObj.getString("m_praise") + "人已赞");

				String zan = "";
				// A non-numeric count throws here; the catch block then shows the failure toast,
				// and the fields already set stay on screen.
				int praiseCount = Integer.valueOf(dataObj.getString("m_praise"));
				// Maps the praise count to a star rating capped at five: 3 praises gives 3.0, 0 or
				// a negative count gives 0, and 7 gives 5.0.
				if (praiseCount == 1) {
					zan = "1.0";
				} else if (praiseCount == 2) {
					zan = "2.0";
				} else if (praiseCount == 3) {
					zan = "3.0";
				} else if (praiseCount == 4) {
					zan = "4.0";
				} else if (praiseCount < 1) {
					zan = "0";
				} else {
					zan = "5.0";
				}
				ratingBar.setRating(Float
						.parseFloat(zan));

				// 显示点赞按钮
				if (dataObj.getString("is_praise").equals("0")) {
					praiseButton.setVisibility(View.VISIBLE);
					praisedIcon.setVisibility(View.GONE);
				} else {
					praiseButton.setVisibility(View.GONE);
					praisedIcon.setVisibility(View.VISIBLE);
				}


			nicknameText.setText(dataObj.getString("m_nickname"));
			// Only the exact value "男" shows the male icon; any other value shows the female icon.
			if (dataObj.getString("m_sex").equals("男")) {
				maleIcon.setVisibility(View.VISIBLE);
				femaleIcon.setVisibility(View.GONE);
			} else {
				maleIcon.setVisibility(View.GONE);
				femaleIcon.setVisibility(View.VISIBLE);
			}

			loveTitleText.setText(dataObj.getString("m_love_title"));
			reasonText.setText(dataObj.getString("m_reason"));

			reviewCountText.setText("推荐书评(" + dataObj.getString("m_review_count")
					+ ")");

			// The comment list is parsed from the whole response string, not from the "data"
			// object.
			comments = new CommentBean().parseList(json);
			commentAdapter.setData(comments);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "推荐详情加载失败,请稍后重试~");
		}
	}



}
