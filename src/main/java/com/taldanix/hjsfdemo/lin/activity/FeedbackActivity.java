/*
 * Sends a user's feedback text and type to the server in two chained requests. A tap on the submit
 * button checks that the text is not empty, then asks for the account id of the phone number
 * stored in shared preferences. When that reply arrives, the id is joined to the stored token key
 * and hashed into a request token, and only then is the feedback posted. Both replies come back
 * through updateSuccessjson, which tells them apart by the request id each launch returned.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	private TextView submitButton;
	private RadioGroup typeGroup;
	private EditText contentEdit;

	/**
	 * Feedback category sent as m_type; it is "0" unless changed before submitting, and it is
	 * package-visible rather than private.
	 */
	String type = "0";
	private String content = "";
	/**
	 * Ids returned by launchRequest, kept so updateSuccessjson can send each reply to the right
	 * step.
	 */
	private String accountRequestId = "";
	private String submitRequestId = "";
	private String token = "";
	TextView headerText;// 修改头的组件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	private void initViews() {
		// 头部信息
		DisplayHelper.apply(this);
		addAectionhead(this, "返回", "意见反馈", null);
		contentEdit = (EditText) initFvById(this, R.id.edit_feedback_content);
		headerText = (TextView) initFvById(this, R.id.parent_title);
		submitButton = (TextView) initFvByIdClick(this, R.id.button_submit);
		typeGroup = (RadioGroup) findViewById(R.id.group_feedback_type);
		typeGroup.setOnCheckedChangeListener(new TypeCheckListener(this));
	}

	/**
	 * First step of a submit: the account id lookup whose reply triggers submitFeedback.
	 */
	private void requestAccount() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.GET_ACCOUNT);
		accountRequestId = launchRequest(request, this);
	}

	/**
	 * Second step, run from updateSuccessjson after token has been set, so the request carries the
	 * hash instead of the empty initial value.
	 */
	private void submitFeedback() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_type", type));
		params.add(new BasicNameValuePair("m_content", content));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.FEEDBACK);
		submitRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------111---->>json>>", json);
		if (submitRequestId.equals(tag)) {
			String msg = ResponseParser.getMessage(json, this);
			String ret = ResponseParser.getStatus(json, this);
			// The server's "token不存在！" message is swapped for a prompt to log in; any other
			// message is shown as is, and the screen closes only when the status reads "true".
			if ("token不存在！".equals(msg)) {
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			} else {
				ToastUtil.show(this, msg);
				if ("true".equals(ret)) {
					finish();
				}
			}
		} else if (accountRequestId.equals(tag)) {
			String accoutId = ResponseParser.getData(json, this);
			// The token is the hash of the stored token key followed by the account id, e.g. key
			// "k" and id "42" are hashed as "k42".
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "") + accoutId);
			submitFeedback();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			content = contentEdit.getText().toString();
			// Empty text stops here, so neither request is sent.
			if (content.length() == 0) {
				ToastUtil.show(this, "内容不能为空~");
				return;
			}
			requestAccount();
			break;
		}
	}

}
