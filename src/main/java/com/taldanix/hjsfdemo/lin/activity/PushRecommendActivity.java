/*
 * Lets a user choose a book, either from an "isbn" extra or by scanning, shows it, and submits a
 * recommendation with a reason. Two chains share updateSuccessjson. On load or after a scan, user
 * info produces a token, which then drives the book lookup. On submit, user info is requested
 * again and its token drives the submit. Separate ids, userRequestId and tokenRequestId, decide
 * which step follows the new token. A successful submit sets ResultCodes.PUSH_RECOMMEND as the
 * result and finishes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.http.request.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 发起推荐
 */
public class PushRecommendActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private ImageView coverImage;
	private TextView nameText, authorText, pressText, isbnText, headerText;
	private EditText reasonEdit;
	/**
	 * An empty isbn means no book is chosen; the submit click refuses until one is set. reason is
	 * read from the text box only on submit.
	 */
	private String isbn = "", reason = "";
	private RelativeLayout bookInfoLayout;
	private LinearLayout emptyLayout;
	/**
	 * userRequestId leads to the book lookup, and tokenRequestId leads to the submit, even though
	 * both send the same user-info request.
	 */
	private String userRequestId = "", bookRequestId = "";
	private String token = "", tokenRequestId = "", submitRequestId = "";
	private String loginState="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_recommend);
		initViews();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "发起推荐", null);
		headerText = (TextView) initFvById(this, R.id.tv_header);
		reasonEdit = (EditText) initFvById(this, R.id.et_reason);

		initFvByIdClick(this, R.id.ll_scan_title);
		initFvByIdClick(this, R.id.btn_submit);
		nameText = (TextView) initFvById(this, R.id.tv_book_name);
		authorText = (TextView) initFvById(this, R.id.tv_book_author);
		pressText = (TextView) initFvById(this, R.id.tv_book_press);
		isbnText = (TextView) initFvById(this, R.id.tv_isbn);
		initFvByIdClick(this, R.id.iv_delete);
		coverImage = (ImageView) initFvById(this, R.id.iv_book_cover);
		bookInfoLayout = (RelativeLayout) initFvById(this, R.id.rl_book_info);
		emptyLayout = (LinearLayout) initFvById(this, R.id.ll_no_scan);

		/* 待推荐的isbn码 */
		isbn = getIntent().getStringExtra("isbn");
		// The lookup chain starts on open only when the caller passed an isbn.
		if (StringUtil.isNotEmpty(isbn)) {
			requestUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_scan_title:// 扫描

			// Scanning is blocked while the stored flag is "yes" or missing.
			loginState = sp.getString("exit", "yes");
			if (loginState.equals("yes"))
			{
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			}
			else
			{
				intent = new Intent(this, CaptureActivity.class);
				intent.putExtra("PR", "yes");
				// The scan screen is expected to return ResultCodes.SCAN with the isbn in the
				// "data" extra.
				startActivityForResult(intent, ResultCodes.SCAN);
			}

			break;

		case R.id.iv_delete:
			// 如果删除isbn码，重新输入
			bookInfoLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			nameText.setText("");
			ImageLoader.getInstance().displayImage("", coverImage, DisplayHelper.getImageOptions(),
					null);
			authorText.setText("");
			pressText.setText("");
			isbnText.setText("");
			isbn = "";
			break;

		case R.id.btn_submit://提交
			reason = reasonEdit.getText().toString();
			// The isbn is checked first, then the reason. Only the length is tested, so a reason
			// of spaces passes.
			if (StringUtil.isEmpty(isbn)) {
				ToastUtil.show(this, "请先扫描图书~");
			} else {
				if (reason.length() == 0) {
					ToastUtil.show(this, "推荐理由不能为空~");
				} else {
					// 先获取token再提交推荐
					requestTokenUserInfo();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned isbn replaces any current one, and a new token is fetched before the lookup.
		if (resultCode == ResultCodes.SCAN) {// 扫描
			isbn = data.getExtras().getString("data");
			requestUserInfo();
		}

	}

	/**
	 * 获取个人信息
	 */
	private void requestUserInfo() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.USER_INFO);
		userRequestId = launchRequest(request, this);
	}

	/**
	 * 根据isbn获取图书
	 */
	private void requestBookByIsbn() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Uses the token set by the user-info response that called this method.
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_isbn", isbn));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.BOOK_BY_ISBN);
		bookRequestId = launchRequest(request, this);
	}

	/**
	 * 提交前，重新获取个人信息以取得token
	 */
	private void requestTokenUserInfo() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.USER_INFO);
		// Stored in a separate id so its response leads to submitRecommend rather than the book
		// lookup.
		tokenRequestId = launchRequest(request, this);
	}

	/**
	 * 发起推荐
	 */
	private void submitRecommend() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_content", reason));
		params.add(new BasicNameValuePair("m_isbn", isbn));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.PUSH_RECOMMEND);
		submitRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestid, String json) {
		Log.i("------111---->>json>>", json);

		if (bookRequestId.equals(requestid)) {
			// 获取书籍
			showBookInfo(json);
		} else if (userRequestId.equals(requestid)){
			// 获取token
			String signature = ResponseParser.getSignature(json, this);
			// Token is the hash of the stored "mypsw" value concatenated with the response
			// signature, as in the other chain.
			token = HashUtil.hash(sp.getString("mypsw", "") + signature);
			requestBookByIsbn();
		}else if (tokenRequestId.equals(requestid)){
			// 获取token
			String signature = ResponseParser.getSignature(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "") + signature);
			submitRecommend();
		} else if (submitRequestId.equals(requestid)) {
			// 提交推荐
			String msg = ResponseParser.getMessage(json, this);
			String state = ResponseParser.getState(json, this);

			// The state is compared as the string "true". On success the caller gets
			// ResultCodes.PUSH_RECOMMEND and this screen closes.
			if (state.equals("true")) {
				ToastUtil.show(this, msg);
				Intent intent = new Intent();
				setResult(ResultCodes.PUSH_RECOMMEND, intent);
				finish();
			} else {
				if (msg.equals("token不存在！")) {// 需要登录
					ToastUtil.show(this, "书友尚未登录,请先登录~");
				} else {
					ToastUtil.show(this, msg);
				}

			}
		}
	}

	private void showBookInfo(String json) {
		try {
			// Book fields are read from the top level of the response, not from a nested object.
			JSONObject jsonObject = new JSONObject(json);
			nameText.setText(jsonObject.getString("m_name"));
			ImageLoader.getInstance().displayImage(jsonObject.getString("m_pic"),
					coverImage, DisplayHelper.getImageOptions(), null);
			authorText.setText(jsonObject.getString("m_author"));
			pressText.setText(jsonObject.getString("m_press"));
			isbnText.setText(jsonObject.getString("m_isbn"));
			bookInfoLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			bookInfoLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			String msg = ResponseParser.getMessage(json, this);
			if ("token不存在！".equals(msg)) {
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			} else {
				ToastUtil.show(this, msg);
			}
		}
	}
}
