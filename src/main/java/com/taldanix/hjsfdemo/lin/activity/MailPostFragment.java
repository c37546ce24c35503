/*
 * A form for mailing books that talks to the server in a chain of three requests, each told apart
 * by the id that sendRequest returns. onCreateView reads the book lists and a tag from the host
 * activity's Intent and then asks for the user's info. updateSuccessjson turns the stored key plus
 * the returned user id into a token. submitStep then chooses the next request: the first time it
 * loads the form's prefill data, and after the user confirms it posts the form. A successful post
 * saves the raw response and opens the success screen. The company label can also be replaced by a
 * result from the company chooser.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalix.display.DisplayHelper;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.model.ExpressCompany;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MailPostFragment extends PublicFragment implements View.OnClickListener {

	// ini Ui

	/** 提交 **/
	private TextView submitButton;
	/** 收件人 **/
	private EditText receiverNameEdit;
	/** 电话 **/
	private EditText phoneEdit;
	/** 地址 **/
	private EditText addressEdit;
	/** 快递单号 **/
	private EditText expressNumberEdit;
	/** 寄件人 **/
	private EditText userNameEdit;
	/** 电话 **/
	private EditText userPhoneEdit;
	/** 快递 图标 ，名称，推荐 **/
	private ImageView logoImage;
	private TextView companyText;
	private TextView recommendText;
	private RelativeLayout companyLayout;

	private View rootView;

	// requestId

	private String userInfoRequestId = "";
	/**
	 * Each id holds what sendRequest returned for the latest call of its kind. updateSuccessjson
	 * compares an incoming id against these ids to route the response.
	 */
	private String tokenRequestId = "";
	private String submitRequestId = "";
	private String extraText1 = "";
	private String extraText2 = "";
	private String extraText3 = "";
	private String extraText4 = "";

	/**
	 * Built in updateSuccessjson from the stored key plus the user id. It stays empty until the
	 * first user-info response arrives, and both later requests send it as m_token.
	 */
	private String token = "";

	/** 书本参数 **/
	private ArrayList<String> isbnList;
	/**
	 * submitExpress reads countList and donationList with the same index as isbnList, so both must
	 * be at least as long as isbnList.
	 */
	private ArrayList<Integer> countList;
	private ArrayList<String> donationList;
	/** 捐寄标记 **/
	private String donationTag = "";

	/**
	 * A value of 1 means the next user-info response loads the prefill data. Submitting sets it to
	 * 0, so the next response posts the form instead. Nothing in this class sets it back to 1.
	 */
	int submitStep = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must be set before requestUserInfo runs, because that method reads the phone number from
		// it. Mode 0 is MODE_PRIVATE.
		preferences = getActivity().getSharedPreferences(
				"UserProfile", 0);

		rootView = inflater.inflate(R.layout.layout_comm_mailpost, container,
				false);
		/** 传入书籍数据 **/
		Intent intent = getActivity().getIntent();

		// The three lists and the tag come from the host activity's Intent, not from fragment
		// arguments. Any extra that is missing leaves its field null.
		isbnList = intent.getStringArrayListExtra("isbnlist");
		countList = intent.getIntegerArrayListExtra("countlist");
		donationList = intent.getStringArrayListExtra("send_donationlist");
		/** 捐寄标记 **/
		donationTag = intent.getStringExtra("捐寄");

		// initView must come first, because the responses to this request write into the views it
		// looks up.
		initView();
		requestUserInfo();

		return rootView;
	}

	/**
	 * 组建设置及点击监听
	 */
	private void initView() {

		submitButton = (TextView) rootView.findViewById(R.id.iui_sure_submit);
		submitButton.setOnClickListener(this);

		receiverNameEdit = (EditText) rootView
				.findViewById(R.id.iet_receiver_name);
		phoneEdit = (EditText) rootView.findViewById(R.id.iet_receiver_phone);
		addressEdit = (EditText) rootView.findViewById(R.id.iet_receiver_adds);

		expressNumberEdit = (EditText) rootView.findViewById(R.id.iet_danhao);

		userNameEdit = (EditText) rootView.findViewById(R.id.iet_send_name);
		userPhoneEdit = (EditText) rootView.findViewById(R.id.iet_send_phone);

		companyText = (TextView) rootView.findViewById(R.id.iui_com_name);
		recommendText = (TextView) rootView.findViewById(R.id.iui_com_recom);
		logoImage = (ImageView) rootView.findViewById(R.id.iiv_com_icon);

		/** 点击动作 **/
		companyLayout = (RelativeLayout) rootView
				.findViewById(R.id.iui_comm_mixed);
		companyLayout.setOnClickListener(this);

	}

	/**
	 * 组建响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 快递公司 ，选择栏 **/
		case R.id.iui_comm_mixed:
			Intent intent = new Intent(getActivity(),
					ChooseExpressCompanyActivity.class);
			// Uses request code 111. onActivityResult below checks the result code for 111, so the
			// chooser has to return that value.
			startActivityForResult(intent, 111);
			break;
		/** 确认提交 **/
		case R.id.iui_sure_submit:
			// An empty tracking number asks for confirmation first. The negative button's listener
			// does nothing, so choosing it submits nothing.
			if (StringUtil.isEmpty(expressNumberEdit.getText().toString())) {

				// 有没有写单号的提示弹出

				IphoneDialog iphoneDialog = new IphoneDialog(getActivity());
				iphoneDialog.setTitle("提醒");
				iphoneDialog.setMessage("尚未填写快递单号，是否稍后补充？");
				iphoneDialog.setNegativeButton("否",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				iphoneDialog.setPositiveButton("是",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both submit paths go through a fresh user-info request, so the
								// token is rebuilt before submitExpress runs.
								submitStep = 0;
								requestUserInfo();
							}
						});

				iphoneDialog.show();

			} else {
				submitStep = 0;
				requestUserInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求用户信息
	 */
	final void requestUserInfo() {
		/** 请求网络数据 **/

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The account is the phone number stored under "phone". An empty string is sent when none
		// is stored.
		parameters
				.add(new BasicNameValuePair("m_account", preferences.getString(
						"phone", "")));

		// The shared httpRequest field is replaced on every call, so only the returned id tells
		// overlapping requests apart.
		httpRequest = new HttpRequest();
		httpRequest.setParams(parameters);
		httpRequest.setUrl(ApiUrls.userInfoUrl);
		userInfoRequestId = sendRequest(httpRequest, this);
	}

	/**
	 * 携带 token 请求快递信息
	 */
	private void requestToken() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("m_token", token));

		httpRequest = new HttpRequest();
		httpRequest.setParams(parameters);
		httpRequest.setUrl(ApiUrls.expressInfoUrl);
		tokenRequestId = sendRequest(httpRequest, this);
	}

	/**
	 * 提交快递信息
	 */
	private void submitExpress() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("m_token", token));

		/** 多本书的信息 **/
		for (int i = 0; i < isbnList.size(); i++) {
			parameters.add(new BasicNameValuePair("m_isbn[" + i + "]", ""
					+ isbnList.get(i)));
			parameters.add(new BasicNameValuePair("m_count[" + i + "]", ""
					+ String.valueOf(countList.get(i))));
			parameters.add(new BasicNameValuePair("m_send_donation[" + i + "]",
					"" + donationList.get(i)));
		}
		/** 快递公司及单号 **/
		parameters.add(new BasicNameValuePair("m_company", "" + companyText.getText()));
		parameters.add(new BasicNameValuePair("m_express_number", ""
				+ expressNumberEdit.getText()));
		/** 寄件人及其电话 **/
		parameters.add(new BasicNameValuePair("m_name", ""
				+ userNameEdit.getText()));
		parameters.add(new BasicNameValuePair("m_phone", ""
				+ userPhoneEdit.getText()));

		httpRequest = new HttpRequest();
		httpRequest.setParams(parameters);
		httpRequest.setUrl(ApiUrls.mailPostUrl);
		submitRequestId = sendRequest(httpRequest, this);
	}

	@Override
	public void updateSuccessjson(String requestId, String json) {
		Log.i("--快递公司返回数据->>json>>", json);
		/** 获取用户信息，，第一次下一步 **/
		if (userInfoRequestId.equals(requestId)) {

			/** 获取用户id ，生成 token **/
			String userid = ResponseParser.getUserId(json, getActivity());

			/** 本地密钥和用户id **/
			token = HashUtil.hash(preferences.getString(PrefKeys.tokenKey, "")
					+ userid);

			// The token is rebuilt on every user-info response, so the follow-up request always
			// carries a token built from the current key and user id.
			if (submitStep == 1) {
				/** 请求快递信息 **/
				requestToken();
			} else if (submitStep ==0) {
				submitExpress();
			}

		} else if (tokenRequestId.equals(requestId)) {
			/** 填入响应数据 **/
			fillFormFromJson(json);

		} else if (submitRequestId.equals(requestId)) {

			// Both values are parsed before the empty check, and success is compared with the
			// string "true".
			String success = ResponseParser.getSuccess(json, getActivity());
			String message = ResponseParser.getMessage(json, getActivity());
			// The raw response is stored under PrefKeys.mailPostResult, which names both the file
			// and the key, and it replaces any earlier result.
			if (StringUtil.isNotEmpty(json)) {
				SharedPreferences resultPreferences = getActivity().getSharedPreferences(
						PrefKeys.mailPostResult, 0);
				SharedPreferences.Editor editor = resultPreferences.edit();
				editor.putString(PrefKeys.mailPostResult, json);
				editor.commit();
			}

			if (success.equals("true")) {
				/** 是否填写快递单号 **/
				if (expressNumberEdit.getText().toString().equals("")) {
					// Both branches open the same screen and differ only in the "订单号" extra. It is
					// "no" when the tracking number was left blank and "yes" otherwise.
					submitStep = 0;
					Intent intent = new Intent(getActivity(),
							SendBookSucceedActivity.class);
					intent.putExtra("success", "邮寄快递");
					intent.putStringArrayListExtra("isbnlist", isbnList);
					intent.putExtra("捐寄", donationTag);
					intent.putExtra("订单号", "no");

					startActivity(intent);
				} else {
					submitStep = 0;
					Intent intent = new Intent(getActivity(),
							SendBookSucceedActivity.class);
					intent.putExtra("success", "邮寄快递");
					intent.putStringArrayListExtra("isbnlist", isbnList);
					intent.putExtra("捐寄", donationTag);
					intent.putExtra("订单号", "yes");

					startActivity(intent);
				}

			} else {
				/** 不成功 提示 **/
				ToastUtil.show(getActivity(), message);
			}

		}
	}

	/**
	 * 填入收件人、寄件人及所选快递公司信息
	 */
	private void fillFormFromJson(String json) {
		// Expects a "data" object with the five string fields below. A parse error, a missing
		// field or an out-of-range company index jumps to the catch block, and every view after
		// that point keeps its old content.
		try {
			JSONObject jsonObject2 = new JSONObject(json);
			JSONObject jsonObject3 = jsonObject2.getJSONObject("data");

			receiverNameEdit.setText(jsonObject3.getString("m_name"));
			phoneEdit.setText(jsonObject3.getString("m_phone"));
			addressEdit.setText(jsonObject3.getString("m_address"));

			userNameEdit.setText(jsonObject3.getString("user_name"));
			userPhoneEdit.setText(jsonObject3.getString("user_phone"));

			ExpressCompany express = new ExpressCompany();
			List<ExpressCompany> list = express.parseList(json);

			// The company shown is the list entry at the index saved under "chooseec", with 0 as
			// the default. The same lookup is done again for the name, the recommend flag and the
			// logo.
			companyText.setText(list.get(preferences.getInt("chooseec", 0))
					.getName());
			// A recommend value of "1" gives the recommended label. Any other value gives the
			// not-recommended label.
			if (list.get(preferences.getInt("chooseec", 0)).getRecommend()
					.equals("1")) {
				recommendText.setText("(推荐)");
			} else
				recommendText.setText("(不推荐)");

			ImageLoader.getInstance().displayImage(
					list.get(preferences.getInt("chooseec", 0)).getLogoUrl(),
					logoImage, DisplayHelper.getImageOptions(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The extras "expcom", "expcompre" and "expcompic" supply the name, the recommend text and
		// the logo address. Here the recommend text is shown as it arrives, unlike the prefill
		// path, which maps "1" to a label.
		if (resultCode == 111) {
			Bundle map = data.getExtras(); // 接收
			companyText.setText(map.getString("expcom"));
			recommendText.setText(map.getString("expcompre"));
			ImageLoader.getInstance().displayImage(map.getString("expcompic"), logoImage,
					DisplayHelper.getImageOptions(), null);

		}
	}

}
