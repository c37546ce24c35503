/*
 * Shows one order's details and lets the user confirm receipt. onCreate reads the order id and
 * sends an account request. Its reply gives a token made from a hash of the stored password.
 * updateSuccessjson then sends either the order-detail or the confirm-receipt request, depending
 * on receivedFlag. Replies are told apart by the tag each launchRequest returned. The detail reply
 * fills the header views, the confirm button's visibility and the book list. A successful confirm
 * hides the button and marks the status as received.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.iphoneDialog.IphoneDialog;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderDetailActivty extends PublicDisplayActivity implements
		View.OnClickListener {
	/**
	 * Read from the "m_order_id" extra in onCreate, and null if that extra is absent. It is sent
	 * with both the detail and the confirm request.
	 */
	private String orderId = "";
	// 请求账户信息
	private String accountRequestTag = "";
	// 请求订单详情列表
	private String orderRequestTag = "";
	// 请求确认收货
	private String receiveRequestTag = "";
	/**
	 * Empty until the account reply arrives. Both later requests send it as m_token, so they can
	 * only be sent after requestAccount's reply has been handled.
	 */
	private String token = "";
	/**
	 * Set to 1 only after a successful confirm reply. While it is 1, each account reply leads to
	 * requestConfirmReceipt instead of requestOrderDetail.
	 */
	int receivedFlag = 0;
	// 订单状态
	private TextView statusText;
	// 送货模式
	private TextView modeText;
	// 收货人
	private TextView recipientText;
	// 收获地址
	private TextView addressText;
	// 物流
	private TextView logisticsText;
	// 配送时间
	private TextView timeText;
	// 运费
	private TextView postageText;
	// 管理费
	private TextView overheadText;
	// 图书总数
	private TextView bookCountText;
	// 图书的积分
	private TextView pointsText;
	// 结束时间
	private TextView endTimeText;
	// 订单编号
	private TextView orderIdText;
	// 下单时间
	private TextView createTimeText;
	// 支付方式
	private TextView payModeText;
	private TextView confirmButton;
	private MyListView bookListView;
	// 首单标识
	private ImageView firstBadge;
	private List<AddressRecord> books;
	/**
	 * Filled from m_order_id of the detail reply. Until then it is empty, so the logistics screen
	 * receives an empty id if opened earlier.
	 */
	private String shippingOrderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("m_order_id");
		initViews();
		// Starts the chain with account info, because the detail request needs the token derived
		// from its reply.
		requestAccount();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	private void initViews() {
		DisplayHelper.init(this);
		// 修改返回文字
		addAectionhead(this, "返回", "订单详情", null);
		statusText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_status_text);
		modeText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_mode_text);
		recipientText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_recipient_text);
		addressText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_address_text);
		logisticsText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_logistics_text);
		timeText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_time_text);
		postageText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_postage_text);
		overheadText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_overhead_text);
		bookCountText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_book_count_text);
		pointsText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_points_text);
		orderIdText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_order_id_text);
		createTimeText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_create_time_text);
		payModeText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_payment_text);
		bookListView = (MyListView) initFvById(OrderDetailActivty.this,
				R.id.od_order_listview);
		endTimeText = (TextView) initFvById(OrderDetailActivty.this,
				R.id.od_end_time_text);
		firstBadge = (ImageView) initFvById(OrderDetailActivty.this,
				R.id.iv_first_badge);
		// 运费
		initFvByIdClick(OrderDetailActivty.this, R.id.od_postage_include_layout);
		// 管理费
		initFvByIdClick(OrderDetailActivty.this, R.id.od_overhead_include_layout);
		// 确认收货
		confirmButton = (TextView) initFvByIdClick(OrderDetailActivty.this,
				R.id.od_confirm_button);
		// 点击物流
		initFvByIdClick(OrderDetailActivty.this, R.id.od_logistics_layout);
	}

	// 请求账户信息
	final void requestAccount() {
		// The account sent is the "phone" preference, or an empty string if it was never stored.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCOUNT_INFO_URL);
		// updateSuccessjson compares the stored tag with each reply's tag to route it here.
		accountRequestTag = launchRequest(request, this);
	}

	// 请求订单详情
	private void requestOrderDetail() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_order_id", orderId));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ORDER_DETAIL_URL);
		// The detail reply reaches showOrderDetail through this tag.
		orderRequestTag = launchRequest(request, this);
	}

	// 请求确认收货
	private void requestConfirmReceipt() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_order_id", orderId));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.CONFIRM_RECEIPT_URL);
		// A reply matching this tag is read for its code and message.
		receiveRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("--订单详情返回数据->>json>>", json);
		// Each branch matches the reply's tag against the tag saved when that request was
		// launched. A reply matching none of them is only logged.
		if (accountRequestTag.equals(tag)) {
			String data = ResponseParser.parseData(json, this);
			// 明文+盐值
			token = HashUtil.hash(sp.getString("mypsw", "") + data);
			if (receivedFlag == 1) {
				requestConfirmReceipt();
			} else {
				requestOrderDetail();
			}
		} else if (orderRequestTag.equals(tag)) {
			showOrderDetail(json);
		} else if (receiveRequestTag.equals(tag)) {
			// Only the code "true" counts as success. Any other code leaves the button and status
			// unchanged, but the server message is still shown.
			String code = ResponseParser.parseCode(json, this);
			String message = ResponseParser.parseMessage(json, this);
			if (code.equals("true")) {
				receivedFlag = 1;
				confirmButton.setVisibility(View.GONE);
				statusText.setText("已收货");
			}
			ToastUtil.show(this, message);
		}
	}

	/**
	 * Maps each record to a display row, copying its fields and appending "积分" to the points. For
	 * example, a points value of 30 becomes "30积分". Null or empty input gives an empty list.
	 */
	public List<DisplayItem> buildBookItems(List<AddressRecord> history) {
		List<DisplayItem> items = new ArrayList<DisplayItem>();
		if (history != null && !history.isEmpty()) {
			for (int i = 0; i < history.size(); i++) {
				DisplayItem item = new DisplayItem();
				item.setPic(history.get(i).getPic());
				item.setName(history.get(i).getName());
				item.setAuthor(history.get(i).getAuthor());
				item.setPress(history.get(i).getPress());
				item.setIntege(history.get(i).getIntege() + "积分");
				item.setF(history.get(i).getF());
				items.add(item);
			}
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击物流
		case R.id.od_logistics_layout:
			Intent intent =new Intent(OrderDetailActivty.this, LogisticsInformationActivity.class);
			// Passes the id taken from the detail reply, which is empty if the reply has not been
			// shown yet.
			intent.putExtra("order_id", shippingOrderId);
			startActivity(intent);
			break;
		// 确认收货
		case R.id.od_confirm_button:
			// The "是" button is wired to ConfirmClickListener and "否" to CancelClickListener. This
			// click itself sends no request.
			IphoneDialog dialog = new IphoneDialog(OrderDetailActivty.this);
			dialog.setTitle("温馨提示");
			dialog.setMessage("确定要确认收货吗");
			dialog.setNegativeButton("否", new CancelClickListener(
					OrderDetailActivty.this));
			dialog.setPositiveButton("是", new ConfirmClickListener(
					OrderDetailActivty.this));
			dialog.show();
			break;
		// 运费
		case R.id.od_postage_include_layout:
			startActivity(new Intent(OrderDetailActivty.this,
					FreightAcrivity.class));
			break;
		// 管理费
		case R.id.od_overhead_include_layout:
			startActivity(new Intent(OrderDetailActivty.this,
					ManageAcrivity.class));
			break;
		default:
			break;
		}
	}

	// 显示款项信息
	private void showOrderDetail(String json) {
		// A JSON failure, such as a missing order_info, skips the remaining header fields. The
		// book list below is still built from the same json.
		try {
			JSONObject info = new JSONObject(json).getJSONObject("order_info");
			recipientText.setText(info.optString("m_name") + "　"
					+ info.optString("m_phone"));
			addressText.setText(info.optString("m_address"));
			postageText.setText("￥" + info.optString("m_postage"));
			overheadText.setText("￥" + info.optString("m_overhead"));
			bookCountText.setText("共" + info.optString("m_book_count") + "本图书");
			// 运费+管理费
			double total = 0;
			// optString returns "" for a missing key, so Double.valueOf throws and total stays 0.
			// With m_postage "5.00" and m_overhead "2.50", total is 7.5 and prints as "7.5".
			try {
				total = Double.valueOf(info.optString("m_postage"))
						+ Double.valueOf(info.optString("m_overhead"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// getString throws when m_intege or m_deposit is missing. That switches to the
			// fallback text without the deposit part.
			try {
				// 积分+保金+运费+管理费
				pointsText.setText(info.getString("m_intege") + "积分+￥"
						+ info.getString("m_deposit") + "+￥" + total);
			} catch (Exception e) {
				// 积分+运费+管理费
				pointsText
						.setText(info.optString("m_intege") + "积分+￥" + total);
			}
			statusText.setText(info.optString("m_status"));
			modeText.setText(info.optString("m_mode"));
			logisticsText.setText(info.optString("m_logistics"));
			timeText.setText(info.optString("m_time"));
			shippingOrderId = info.optString("m_order_id");
			orderIdText.setText(info.optString("m_order_id"));
			createTimeText.setText(info.optString("m_datetime"));
			payModeText.setText(info.optString("pay_mode"));
			endTimeText.setText(info.optString("m_end_datetime"));
			// The confirm button is shown only for the status "待收货"; every other status, including
			// an empty one, hides it.
			if ("待收货".equals(info.optString("m_status"))) {
				confirmButton.setVisibility(View.VISIBLE);
			} else {
				confirmButton.setVisibility(View.GONE);
			}
			// The badge is made visible only here and never hidden, and only when m_first is
			// exactly "1".
			if ("1".equals(info.optString("m_first"))) {
				firstBadge.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 开始设置图书详情列表
		A = "m_pic";
		B = "m_name";
		C = "m_author";
		D = "m_press";
		E = "m_intege";
		F = "m_count";
		ARid = R.id.od_list_book_pic;
		BRid = R.id.od_list_book_name;
		CRid = R.id.od_list_book_author;
		DRid = R.id.od_list_book_publisher;
		ERid = R.id.od_list_book_integral;
		FRid = R.id.od_list_book_number;
		// The records come from the "book" data of the same reply. They are parsed after the key
		// names and view ids above are assigned.
		books = jxjsondata(new AddressRecord(), json, "book");
		publicCarriedOutAdapter(OrderDetailActivty.this,
				buildBookItems(books), R.layout.od_list_book_item, bookListView,
				null);
	}
}
