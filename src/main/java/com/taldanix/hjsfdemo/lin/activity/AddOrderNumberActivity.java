/*
 * Lets the user attach a courier and tracking number to an order. On start it reads the order id
 * and a donation flag from the intent and loads receiver details from RECEIVER_INFO into the name,
 * phone and address fields. The courier is picked in ChooseExpressCompanyActivity; confirming
 * fetches a token, hashes it with the stored token key and posts company, tracking number and
 * order id to ADD_EXPRESS_NUMBER. Three request ids route replies in updateSuccessjson, and a
 * successful submit opens SendBookSucceedActivity with the donation flag passed on.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.http.HttpRequest;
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
import org.json.JSONObject;

public class AddOrderNumberActivity extends PublicDisplayActivity implements OnClickListener{
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;
	private EditText expressNumberInput;
	private TextView companyView;
	private TextView companyPreView;
	private ImageView companyIcon;
	private RelativeLayout companyLayout;

	private String accountRequestId = "";
	private String companyListRequestId = "";
	private String submitRequestId = "";

	private String token = "";
	private String orderId = "";
    /**
     * Copied from the launching intent's "捐寄" extra and forwarded under the same key on success;
     * it is null if the caller did not set it.
     */
    private String donation = "";		// 标识是否为捐赠书
    
    /**
     * Holds the courier name returned by the picker, which is what gets sent as m_company.
     */
    private String company = "";		//快递公司
	private String expressNumber = ""; //  快递单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_order_number);
		
		Intent intent = getIntent();
		// order_id is sent as m_id, and submission is refused while it is empty.
		orderId = intent.getStringExtra("order_id");
		donation = intent.getStringExtra("捐寄");
		initView();
		// The receiver-info request starts right after initView, so its reply finds the input
		// views already created.
		requestCompanyList();
	}

	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "补充快递单号", null);

		nameInput = (EditText)initFvById(this, R.id.add_order_number_name_value);
		phoneInput = (EditText)initFvById(this, R.id.add_order_number_phone_value);
		addressInput = (EditText)initFvById(this, R.id.add_order_number_address_value);
		expressNumberInput  = (EditText)initFvById(this, R.id.add_order_number_express_number_value);

		companyView = (TextView)initFvById(this, R.id.add_order_number_express_company_value);
		companyPreView = (TextView)initFvById(this, R.id.add_order_number_express_company_value_pre);
		companyIcon = (ImageView)initFvById(this, R.id.add_order_number_express_company_icon);

		companyLayout = (RelativeLayout)initFvByIdClick(this, R.id.add_order_number_express_company);

		initFvByIdClick(this, R.id.btn_add_order_number_ok);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.add_order_number_express_company:
				Intent intent = new Intent(this,ChooseExpressCompanyActivity.class);
				// 111 serves as the request code here and is also the result code onActivityResult
				// expects back from the courier picker.
				startActivityForResult(intent, 111);
				break;
			case R.id.btn_add_order_number_ok:
				expressNumber = expressNumberInput.getText().toString();
				// Company, tracking number and order id must all be non-empty; the name, phone and
				// address fields are neither checked nor sent.
				if((StringUtil.isNotEmpty(this.company))&(StringUtil.isNotEmpty(this.expressNumber))&(StringUtil.isNotEmpty(this.orderId))) {
					requestToken();
				}
				else {
					ToastUtil.show(this, "内容不能为空咯~");
				}
				break;
		}
	}

	private void requestCompanyList() {
		// No parameters are sent; the reply is routed to fillOrderInfo.
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.RECEIVER_INFO);
		companyListRequestId = launchRequest(request, this);
	}

	private void requestToken() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.GET_TOKEN);
		accountRequestId = launchRequest(request, this);
	}

	private void submitExpressNumber() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("m_company", this.company));
		nameValuePairList.add(new BasicNameValuePair("m_express_number",this.expressNumber));
		nameValuePairList.add(new BasicNameValuePair("m_id",this.orderId));
		nameValuePairList.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(nameValuePairList);
		request.setUrl(ApiUrls.ADD_EXPRESS_NUMBER);
		submitRequestId = launchRequest(request, this);
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void updateSuccessjson(String requestId, String requestJson) {
		Log.i("--补充快递单号返回数据->>json>>", requestJson);
		if(accountRequestId.equals(requestId)) {
			String data = ResponseParser.getData(requestJson,this);
			// The local variable shadows the field and is copied into it before
			// submitExpressNumber reads this.token.
			String token = HashUtil.hash(
					sp.getString(PrefKeys.TOKEN_KEY, "") + data);
			this.token = token;
			submitExpressNumber();
		}
		else if(companyListRequestId.equals(requestId)) {
			fillOrderInfo(requestJson);
		}
		else if(submitRequestId.equals(requestId)) {
			handleSubmitResult(requestJson);
		}
	}

	/**
	 * 第三方Activity返回数据
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches result code 111 from the picker; expcom is the name to submit, expcompre fills
		// companyPreView and expcompic is the icon URL.
		if(resultCode==111) {
			Bundle received = data.getExtras();
			this.company = received.getString("expcom");
			this.companyView.setText(received.getString("expcom"));
			this.companyPreView.setText(received.getString("expcompre"));
			ImageLoader.getInstance().displayImage(received.getString("expcompic"),companyIcon, DisplayHelper.getImageOptions(),null);
		}
	}
	/**
	 * 处理提交结果
	 */
	private void handleSubmitResult(String requestJson) {
		String resultStr = ResponseParser.getSuccess(requestJson,	this);
        String msg = ResponseParser.getMessage(	requestJson,AddOrderNumberActivity.this);
        // Any non-empty reply, success or not, is saved under PrefKeys.RESULT_JSON in a preference
        // file of the same name, opened in private mode 0.
        if (StringUtil.isNotEmpty(requestJson)) {
			SharedPreferences.Editor editor = getSharedPreferences(
					PrefKeys.RESULT_JSON, 0).edit();							// 编辑sp对象存放数据
			editor.putString(PrefKeys.RESULT_JSON, requestJson);
			editor.commit();									// 提交保存
		}
		if (resultStr.equals("true")) {
			ToastUtil.show(AddOrderNumberActivity.this, msg);
			// On success the confirmation screen opens with three extras; finish() is not called,
			// so this activity stays on the back stack.
			Intent intent4 = new Intent(AddOrderNumberActivity.this,SendBookSucceedActivity.class);
	        intent4.putExtra("success", "邮寄快递");
	        intent4.putExtra("捐寄", donation);	// 传入标识是否为捐赠书的参数
	        intent4.putExtra("订单号", "yes");
	        startActivity(intent4);						// 成功后转至“提交成功”界面
		} else {
			ToastUtil.show(AddOrderNumberActivity.this, msg);
		}
	}

	private void fillOrderInfo(String requestJson) {
		try {
			// The reply is read as a flat JSON object; getString throws on a missing key, so
			// fields set before it stay filled, later ones keep their text, and the exception is
			// only printed.
			JSONObject orderInfo = new JSONObject(requestJson);
			nameInput.setText(orderInfo.getString("m_name"));
			phoneInput.setText(orderInfo.getString("m_phone"));
			addressInput.setText(orderInfo.getString("m_address"));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
