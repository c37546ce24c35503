/*
 * Shows the assessment result for one book order, using an order id and a flag passed in through
 * the Intent. onCreate builds the views and then starts a chain of two requests. The user-info
 * response gives an id, which is hashed with the stored user id to make a token. That token is
 * sent with the result request. updateSuccessjson routes each response by the request id that
 * launchRequest returned. showOrderResult chooses the success or failure layout, fills in the
 * shipping details, binds the book list and writes the reward text.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constants.ApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.JsonResolve;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 评估结果
 */
public class AssessResultActivity extends PublicDisplayActivity implements OnClickListener {
	
	/**
	 * Set by requestAccount and matched in updateSuccessjson, so the user-info response is told
	 * apart from the result response.
	 */
	private String accountRequestId = "";		// 获取用户信息请求ID
	private String resultRequestId = "";		// 评估结果请求ID
	/**
	 * Empty until the user-info response arrives, so requestResult has to run only after
	 * updateSuccessjson has computed this value.
	 */
	private String token = "";					// 评估密钥
	private String orderId = "";				// 订单ID
	/**
	 * Read from the Intent. The value "0" selects the mail wording (寄书/积分) in showOrderResult, and
	 * any other value selects the donation wording (捐书/爱心点).
	 */
	private String donateFlag = "";				// 捐赠标识
	
	private LinearLayout successLayout;			// 成功状态容器布局
	private FrameLayout failLayout;				// 失败状态容器布局
	private TextView failOrderNoText;			// 失败状态订单号
	private TextView successStatusText;			// 成功状态
	private TextView failStatusText;			// 失败状态
	private TextView orderNoText;				// 成功状态订单号
	private TextView pointsLabel;				// 积分标识
	private TextView pointsText;				// 积分分
	private TextView modeText;					// 交易方式
	private TextView companyOrCityText;			// 快递公司或地址城市
	private TextView expressNoOrAddressText;	// 快递单号或地址
	private TextView recipientNameText;			// 联系人
	private TextView recipientPhoneText;		// 联系人电话
	private MyListView bookListView;			// 评估书籍列表
	
	private List<AddressRecord> bookItems;		// 书籍列表数据
	
	private ImageView statusImageOne;			// 成功图片1
	private ImageView statusImageTwo;			// 成功图片2
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessresult);
		
		// Both values come only from the launching Intent and are sent unchanged as m_order_id and
		// m_see in requestResult.
		orderId = getIntent().getStringExtra("order_id");
		donateFlag = getIntent().getStringExtra("捐寄");
		
		// The views must exist before the request chain starts, because the response handlers
		// write straight into them.
		initViews();
		requestAccount();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "评估结果", null);
		failStatusText =(TextView)initFvById(this, R.id.failstatus_text);
		failOrderNoText =(TextView)initFvById(this, R.id.ordernofail_text);
		successStatusText =(TextView)initFvById(this, R.id.status_text);
		orderNoText =(TextView)initFvById(this, R.id.orderno_text);
		pointsText =(TextView)initFvById(this, R.id.points_text);
		pointsLabel =(TextView)initFvById(this, R.id.pointstext);
		modeText =(TextView)initFvById(this, R.id.mode_text);
		companyOrCityText =(TextView)initFvById(this, R.id.recy_mode_text);
		expressNoOrAddressText =(TextView)initFvById(this, R.id.recy_add_text);
		recipientNameText =(TextView)initFvById(this, R.id.recy_name_text);
		recipientPhoneText =(TextView)initFvById(this, R.id.recy_numb_text);
		successLayout =(LinearLayout)initFvById(this, R.id.success_layout);
		failLayout =(FrameLayout)initFvById(this, R.id.fail_layout);
		bookListView =(MyListView)initFvById(this, R.id.good_list);
		statusImageOne =(ImageView)initFvById(this, R.id.status_imga);
		statusImageTwo =(ImageView)initFvById(this, R.id.status_imgb);
		
	}

	/**
	 * 请求获取用户信息
	 */
	private void requestAccount() {
		List<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		// The account is the phone number stored in preferences. If none is stored, an empty
		// string is sent.
		postList.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(postList);
		request.setUrl(ApiUrls.USER_INFO);
		// The returned id is kept so that updateSuccessjson can recognise this response.
		accountRequestId = launchRequest(request,this);
	}

	/**
	 * 请求获取评估结果
	 */
	private void requestResult() {
		List<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		// Relies on token having been set from the user-info response; called any earlier, this
		// would send an empty token.
		postList.add(new BasicNameValuePair("m_token", token));
		postList.add(new BasicNameValuePair("m_see", donateFlag));
		postList.add(new BasicNameValuePair("m_order_id", orderId));
		request = new HttpRequest();
		request.setParams(postList);
		request.setUrl(ApiUrls.ASSESS_RESULT);
		resultRequestId = launchRequest(request,this);
	}
	
	@Override
	public void updateSuccessjson(String jsonid, String json) {
		Log.i("------111---->>json>>", json);
		// The result response is checked first. A response matching neither id is ignored.
		if (resultRequestId.equals(jsonid)) {
			showOrderResult(json);
		} else if (accountRequestId.equals(jsonid)) {
			String id = JsonResolve.parseId(json, this);
			// The token is the hash of the stored user id joined directly to the returned id. For
			// example, user id "42" and id "abc" give hash("42abc"), after which the result
			// request is launched.
			token = HashUtil.hash(sp.getString(PrefKeys.USER_ID, "")+id);
			requestResult();
		}

	}

	/**
	 * Copies the first five values of each record unchanged and builds the sixth as "奖励" + F + G.
	 * For example, F "5" and G "积分" give "奖励5积分". A null or empty list gives an empty list. Only
	 * the failure branch of showOrderResult uses this.
	 */
	public List<DisplayItem> toDisplayItems(List<AddressRecord> itemData) {
		List<DisplayItem> lDisplayItems = new ArrayList<DisplayItem>();
		if(itemData != null && !itemData.isEmpty()){   
			for (int i = 0; i < itemData.size(); i++) {
				DisplayItem item = new DisplayItem();
				item.setA(itemData.get(i).getA());
				item.setB(itemData.get(i).getB());
				item.setC(itemData.get(i).getC());
				item.setD(itemData.get(i).getD());
				item.setE(itemData.get(i).getE());
				item.setF("奖励"+itemData.get(i).getF()+itemData.get(i).getG());
				lDisplayItems.add(item);
			}
		}
		return lDisplayItems;
	}

	/**
	 * 显示评估结果
	 */
	private void showOrderResult(String json) {
		String status = JsonResolve.parseState(json, this);
		// Status "1" shows both status images whatever m_status_number says, and nothing hides
		// them again.
		if("1".equals(status)){
			statusImageOne.setVisibility(View.VISIBLE);
			statusImageTwo.setVisibility(View.VISIBLE);
		}
		try {
			// Any missing top-level key throws and jumps to the outer catch. That leaves the
			// remaining views unfilled.
			JSONObject jsonObject = new JSONObject(json);
			JSONObject orderObject;
			// Read before the branch. An empty m_postage leaves out the extra-postage part of the
			// points text.
			String m_postage = jsonObject.getString("m_postage");
			// m_status_number "0" shows the success layout and hides the failure one. Every other
			// value takes the failure branch.
			if(jsonObject.getString("m_status_number").equals("0")){
				successStatusText.setText(jsonObject.getString("m_status"));
				failLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.VISIBLE);
				// Tries the express fields first (company and tracking number). If one of those
				// keys is missing, the catch reads order_info again and uses city and address
				// instead. Texts set before the exception stay until they are overwritten.
				try {
					orderObject = jsonObject.getJSONObject("order_info");
					companyOrCityText.setText("快递公司："+orderObject.getString("m_company"));
					expressNoOrAddressText.setText("快递单号："+orderObject.getString("m_express_number"));
					recipientNameText.setText(orderObject.getString("m_name"));
					recipientPhoneText.setText(orderObject.getString("m_phone"));
					orderNoText.setText("订单号："+orderObject.getString("m_order"));
					modeText.setText(orderObject.getString("mode"));
				} catch (Exception e) {
					e.printStackTrace();
					orderObject = jsonObject.getJSONObject("order_info");
					companyOrCityText.setText(orderObject.getString("m_city"));
					expressNoOrAddressText.setText(orderObject.getString("m_address"));
					recipientNameText.setText(orderObject.getString("m_name"));
					recipientPhoneText.setText(orderObject.getString("m_phone"));
					orderNoText.setText("订单号："+orderObject.getString("m_order"));
					modeText.setText(orderObject.getString("mode"));
				}
				// These fields are assigned before jxjsondata and publicCarriedOutAdapter run on
				// the "book" array. Here the list goes through changeList and the list_item_bill1
				// layout.
				A="m_pic";
				B="m_name";
				C="m_author";
				D="m_press";
				ARid = R.id.bkimg;
				BRid = R.id.bktitle_text;
				CRid = R.id.bkauthor_text;
				DRid = R.id.bkpress_text;
				bookItems = jxjsondata(new AddressRecord(), json, "book");
				publicCarriedOutAdapter(this, changeList(bookItems), R.layout.list_item_bill1, bookListView, null);
				// The reward on this branch is always 0. For example, a postage of "12" gives
				// "0积分+12额外邮费积分".
				if(donateFlag.equals("0")){
					pointsLabel.setText("本次寄书奖励积分");
					if(m_postage.length() ==0){
						pointsText.setText("0积分");
					}else{
						pointsText.setText("0积分+"+m_postage+"额外邮费积分");
					}
				}else{
					pointsLabel.setText("本次捐书奖励爱心点");
					if(m_postage.length() ==0){
						pointsText.setText("0爱心点");
					}else{
						pointsText.setText("0爱心点+"+m_postage+"额外邮费积分");
					}
				}
			}else{
				failStatusText.setText(jsonObject.getString("m_status"));
				successLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
				// Uses the same express-then-address fallback as the success branch, but the order
				// number goes to failOrderNoText.
				try {
					orderObject = jsonObject.getJSONObject("order_info");
					companyOrCityText.setText("快递公司："+orderObject.getString("m_company"));
					expressNoOrAddressText.setText("快递单号："+orderObject.getString("m_express_number"));
					recipientNameText.setText(orderObject.getString("m_name"));
					recipientPhoneText.setText(orderObject.getString("m_phone"));
					failOrderNoText.setText("订单号："+orderObject.getString("m_order"));
					modeText.setText(orderObject.getString("mode"));
				} catch (Exception e) {
					e.printStackTrace();
					orderObject = jsonObject.getJSONObject("order_info");
					companyOrCityText.setText(orderObject.getString("m_city"));
					expressNoOrAddressText.setText(orderObject.getString("m_address"));
					recipientNameText.setText(orderObject.getString("m_name"));
					recipientPhoneText.setText(orderObject.getString("m_phone"));
					failOrderNoText.setText("订单号："+orderObject.getString("m_order"));
					modeText.setText(orderObject.getString("mode"));
				}
				A="m_pic";
				B="m_name";
				C="m_author";
				D="m_press";
				E="m_news";
				F="m_intege";
				G="m_send_donation";
				H="m_intege";
				ARid = R.id.bkimg;
				BRid = R.id.bktitle_text;
				CRid = R.id.bkauthor_text;
				DRid = R.id.bkpress_text;
				ERid = R.id.boknumber;
				FRid = R.id.bkcarry_text;
				bookItems = jxjsondata(new AddressRecord(), json, "book");
				// This branch binds through toDisplayItems and the listitem_back layout, so each
				// row also carries the "奖励…" reward text.
				publicCarriedOutAdapter(this, toDisplayItems(bookItems), R.layout.listitem_back, bookListView, null);
				if(donateFlag.equals("0")){
					// Sums each book's F value with Integer.valueOf. For example, "3" and "5" give
					// 8, shown as "8积分" when postage is empty. A non-numeric F throws and drops
					// into the outer catch.
					int sum = 0;
					for (int i = 0; i < bookItems.size(); i++) {
						sum = Integer.valueOf(bookItems.get(i).getF())+sum;
					}
					pointsLabel.setText("本次寄书奖励积分");
					pointsLabel.setText("本次捐书奖励爱心点");
					// Only the last of these three label calls takes effect.
					pointsLabel.setText("本次寄书奖励积分");
					if(m_postage.length() ==0){
						pointsText.setText(sum+"积分");
					}else{
						pointsText.setText(sum+"积分+"+m_postage+"额外邮费积分");
					}
				}else{
					int sum = 0;
					for (int i = 0; i < bookItems.size(); i++) {
						// Same sum as the mail branch, but written with the donation label and
						// units, for example "8爱心点+12额外邮费积分".
						sum = sum + Integer.valueOf(bookItems.get(i).getF());
					}
					pointsLabel.setText("本次捐书奖励爱心点");
					if(m_postage.length() ==0){
						pointsText.setText(sum+"爱心点");
					}else{
						pointsText.setText(sum+"爱心点+"+m_postage+"额外邮费积分");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or display failure ends here. The toast appears only when the login flag
			// in the response is "false"; other failures are only printed.
			String mLogId = JsonResolve.parseLoginFlag(json, this);
			if(mLogId.equals("false")){
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			}
		}
	}

}
