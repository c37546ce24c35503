/*
 * Settles a book order before payment. The book rows arrive as parallel string lists in the
 * launching intent and are shown at once. An account request then yields a token, and the settle
 * request sends it with every book id and count. That reply fills the default address, the fee
 * texts and the totals. Choosing an address in ReceiveAddressActivity switches between pickup and
 * delivery and repeats the account request; when the returned change flag is "1", the order is
 * resubmitted with the address id and the totals are redrawn. The pay button forwards the amounts
 * to PayDetailActivity, and its result closes this screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.adapter.OrderItemAdapter;
import com.taldanix.hjsfdemo.lin.model.BookItem;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 类名：OrderSettleAccountActivity 类的描述：结算
 */
public class OrderSettleAccountActivity extends PublicDisplayActivity
		implements View.OnClickListener {

	// 收货地址小布局的显示和隐藏
	private LinearLayout addressLayout;
	// 没有收货地址 时显示
	private LinearLayout noAddressLayout;
	/**
	 * Static, so one list is shared by all instances of the activity. Each onCreate replaces it
	 * with the "positionList" extra.
	 */
	private static ArrayList<String> positionList = new ArrayList<String>();

	private MyListView bookListView;
	private OrderItemAdapter bookAdapter;
	private BookItem bookItem;
	// 是否是体验店提货
	private TextView deliverLabel;
	private TextView pickupLabel;
	// 收货地址
	private TextView addressText;
	// 收货人
	private TextView recipientText;
	// 收货平手机号
	private TextView phoneText;
	// 收货地址 提货地址
	private TextView addressLabel;
	// 运费
	private TextView freightText;
	/**
	 * The tags of the three requests are matched in updateSuccessjson to route each reply to its
	 * handler.
	 */
	private String accountRequestTag = "";
	private String settleRequestTag = "";
	/**
	 * Empty until the account reply arrives. Both order requests send it as m_token.
	 */
	private String token = "";
	private String submitRequestTag = "";
	// 1表示体验店提货，0表示配送
	private String takeMode = "0";
	/**
	 * Empty until an address is parsed or returned. The pay button refuses to proceed while it is
	 * empty.
	 */
	private String addressId = "";
	/**
	 * The book lists are parallel: index i of each list describes the same book.
	 */
	private ArrayList<String> bookIds;
	private ArrayList<String> bookPics;
	private ArrayList<String> bookNames;
	private ArrayList<String> bookAuthors;
	private ArrayList<String> bookPresses;
	private ArrayList<String> bookIntegers;
	private ArrayList<String> bookCounts;
	private String totalIntege = "";
	private ArrayList<String> bookManages;
	// 运费
	private String freight = "";
	// 管理费
	private String manage = "";
	// 管理费
	private TextView manageText;
	// 积分、运费和
	private TextView totalText;
	private String deposit = "";
	/**
	 * Cleared whenever order parsing fails. An empty value stops the pay button with a retry
	 * message.
	 */
	private String totalMoney = "";
	// 1表示可以看见运费，0不可见
	private int freightEnabled = 1;
	/**
	 * Set from the "change" extra of the address result. The value "1" makes the next account
	 * reply call requestSubmitWithAddress instead of requestSettle.
	 */
	private String changeFlag = "";
	private String loginState = "";
	// 首次更换的标识
	private ImageView firstChangeImage;
	// 首次爱心的标识
	private ImageView loveToggleImage;
	/**
	 * Either 0 or 1, flipped by the ll_first_free_manage row. When it is 1, loveManage is shown as
	 * the management fee, and the flag is passed on as "free_manage".
	 */
	private int loveManageFlag = 0;
	/**
	 * Taken from m_love_manage of the settle reply; empty until then.
	 */
	private String loveManage = "";
	private TextView loveHeartText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_settle_account);
		Intent intent = getIntent();
		positionList = intent.getStringArrayListExtra("positionList");
		initViews();
		loadBookItems();
		// Must come after loadBookItems, because the account reply triggers a request that
		// iterates bookIds and bookCounts.
		requestAccount();
	}

	private void initViews() {
		DisplayHelper.init(this);
		// 修改返回文字
		addAectionhead(this, "返回", "订单结算", null);
		MyApplication
				.getInstance()
				.addActivity(this);
		// 付款按钮
		initFvByIdClick(OrderSettleAccountActivity.this, R.id.tv_order_pay);
		// 运费
		initFvByIdClick(OrderSettleAccountActivity.this,
				R.id.settle_postage_layout);
		// 管理费
		initFvByIdClick(OrderSettleAccountActivity.this,
				R.id.settle_overhead_layout);
		// 收货地址小布局的显示和隐藏
		addressLayout = (LinearLayout) initFvByIdClick(
				OrderSettleAccountActivity.this, R.id.address_layout);
		// 新建收货地址布局
		noAddressLayout = (LinearLayout) initFvByIdClick(
				OrderSettleAccountActivity.this, R.id.no_address_layout);
		bookListView = (MyListView) initFvById(OrderSettleAccountActivity.this,
				R.id.logistics_books_list);
		// 提货方式
		// 是否是体验店提货
		deliverLabel = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_delivery_text);
		pickupLabel = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_pickup_text);
		addressText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_address_text);
		recipientText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_recipient_text);
		phoneText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_telephone_text);
		addressLabel = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_address_label);
		// 运费
		freightText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_postage_text);
		// 管理费text
		manageText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.settle_overhead_text);
		totalText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.total_money_text);
		firstChangeImage = (ImageView) initFvById(
				OrderSettleAccountActivity.this, R.id.iv_first_change);
		// 切换爱心点管理费
		initFvByIdClick(OrderSettleAccountActivity.this,
				R.id.ll_first_free_manage);
		loveToggleImage = (ImageView) initFvById(
				OrderSettleAccountActivity.this, R.id.iv_order_love_toggle);
		loveHeartText = (TextView) initFvById(OrderSettleAccountActivity.this,
				R.id.tv_dry_point);
		// Shows the stored love-point preference, or nothing after the label if it was never
		// saved.
		loveHeartText.setText("当前爱心点："+sp.getString(PrefKeys.LOVE_POINT, ""));

	}

	// 装载图书详情
	private void loadBookItems() {
		Intent intent = getIntent();
		bookIds = intent.getStringArrayListExtra("id_list");
		bookPics = intent.getStringArrayListExtra("pic_list");
		bookNames = intent.getStringArrayListExtra("name_list");
		bookAuthors = intent.getStringArrayListExtra("author_list");
		bookPresses = intent.getStringArrayListExtra("press_list");
		bookIntegers = intent.getStringArrayListExtra("intege_list");
		bookCounts = intent.getStringArrayListExtra("count_list");
		bookManages = intent.getStringArrayListExtra("manage_list");

		bookAdapter = new OrderItemAdapter(OrderSettleAccountActivity.this);
		bookListView.setAdapter(bookAdapter);
		// 装配书籍所有信息
		List<BookItem> items = new ArrayList<BookItem>();
		// The loop runs over the name list, so every other list must be present and at least as
		// long, or a get call fails.
		for (int i = 0; i < bookNames.size(); i++) {
			bookItem = new BookItem();
			bookItem.setId(bookIds.get(i));
			bookItem.setPic(bookPics.get(i));
			bookItem.setName(bookNames.get(i));
			bookItem.setAuthor(bookAuthors.get(i));
			bookItem.setPress(bookPresses.get(i));
			bookItem.setIntege(bookIntegers.get(i));
			bookItem.setCount(bookCounts.get(i));
			bookItem.setManage(bookManages.get(i));
			items.add(bookItem);
		}
		bookAdapter.setItems(items);
	}

	// 请求账户信息
	private void requestAccount() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCOUNT_INFO_URL);
		accountRequestTag = launchRequest(request, this);
	}

	// 请求订单结算数据集合
	private void requestSettle() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		// For ids ["12","7"] and counts ["1","2"], the body is m_token, m_id[0]=12, m_count[0]=1,
		// m_id[1]=7, m_count[1]=2.
		for (int i = 0; i < bookIds.size(); i++) {
			params.add(new BasicNameValuePair("m_id" + "[" + i + "]", ""
					+ bookIds.get(i) + ""));
			params.add(new BasicNameValuePair("m_count" + "[" + i + "]", ""
					+ bookCounts.get(i) + ""));
		}
		request = new HttpRequest();
		request.setParams(params);
		// Uses the same URL as requestSubmitWithAddress. The two differ only in the m_address
		// field and in the tag, which decides whether showAddressAndOrder or showOrderInfo parses
		// the reply.
		request.setUrl(ApiUrls.SUBMIT_ORDER_URL);
		settleRequestTag = launchRequest(request, this);
	}

	// 请求更改地址后的数据
	private void requestSubmitWithAddress() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_address", addressId));
		for (int i = 0; i < bookIds.size(); i++) {
			params.add(new BasicNameValuePair("m_id" + "[" + i + "]", ""
					+ bookIds.get(i) + ""));
			params.add(new BasicNameValuePair("m_count" + "[" + i + "]", ""
					+ bookCounts.get(i) + ""));
		}
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.SUBMIT_ORDER_URL);
		// Stored under its own tag so the reply goes to showOrderInfo, which keeps the pickup and
		// love-point choices.
		submitRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------111---->>json>>", json);
		// Each branch matches the reply's tag against the tag saved at launch.
		if (settleRequestTag.equals(tag)) {
			showAddressAndOrder(json);
		} else if (accountRequestTag.equals(tag)) {
			String data = ResponseParser.parseData(json,
					this);
			// 明文+盐值
			token = HashUtil.hash(sp.getString("mypsw", "") + data);
			// changeFlag is still empty on the first pass, so the first account reply always leads
			// to requestSettle.
			if ("1".equals(changeFlag)) {
				requestSubmitWithAddress();
			} else {
				requestSettle();
			}
		} else if (submitRequestTag.equals(tag)) {
			showOrderInfo(json);
		}
	}

	// 显示更改地址后的订单信息
	private void showOrderInfo(String json) {
		// 解析原始订单数据
		try {
			JSONObject data = new JSONObject(json);
			JSONObject orderInfo = data.getJSONObject("order_info");
			deposit = orderInfo.getString("m_book_deposit");
			totalIntege = orderInfo.getString("m_total_intege");
			freight = orderInfo.getString("m_freight");
			manage = orderInfo.getString("m_manage");
			totalMoney = orderInfo.getString("m_total_money");
			// For pickup (freightEnabled 0), the total shows only the management fee and the
			// freight shows 0.00. Otherwise the server's m_total_money and m_freight are shown.
			totalText.setText(totalIntege + "积分￥" + (freightEnabled == 0 ? manage : totalMoney));
			freightText.setText("￥" + (freightEnabled == 0 ? "0.00" : freight));
			// When the love-point option is on, the discounted fee replaces the regular one in
			// this text only.
			manageText.setText("￥" + (loveManageFlag == 1 ? loveManage : manage));
			if ("1".equals(orderInfo.getString("m_first_change"))) {
				firstChangeImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Fields assigned before the failing key keep their new values. Only totalMoney is
			// reset, which blocks payment.
			e.printStackTrace();
			totalMoney = "";
			ToastUtil.show(this, "订单信息获取失败，请重试~");
		}
	}

	// 显示订单结算信息
	private void showAddressAndOrder(String json) {
		// 解析订单数据
		try {
			// A missing address block only swaps in the "no address" layout. addressId keeps its
			// previous value, initially empty.
			JSONObject data = new JSONObject(json);
			JSONObject info = data.getJSONObject("address");
			recipientText.setText("收货人:" + info.getString("m_name"));
			phoneText.setText(info.getString("m_phone"));
			addressText
					.setText(info.getString("m_province")
							+ info.getString("m_city")
							+ info.getString("m_area")
							+ info.getString("m_address"));
			addressId = info.getString("m_address_id");
		} catch (Exception e) {
			e.printStackTrace();
			noAddressLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}
		// 解析原始订单数据
		try {
			// Parsed in its own try so the totals still load when the address block is absent.
			JSONObject data = new JSONObject(json);
			JSONObject orderInfo = data.getJSONObject("order_info");
			deposit = orderInfo.getString("m_book_deposit");
			totalIntege = orderInfo.getString("m_total_intege");
			freight = orderInfo.getString("m_freight");
			manage = orderInfo.getString("m_manage");
			totalMoney = orderInfo.getString("m_total_money");
			totalText.setText(totalIntege + "积分￥" + totalMoney);
			freightText.setText("￥" + freight);
			manageText.setText("￥" + manage);
			if ("1".equals(orderInfo.getString("m_first_change"))) {
				firstChangeImage.setVisibility(View.VISIBLE);
			}
			// Read last, so it stays unchanged if any earlier key in order_info is missing.
			loveManage = orderInfo.getString("m_love_manage");
		} catch (Exception e) {
			e.printStackTrace();
			totalMoney = "";
			ToastUtil.show(this, "订单信息获取失败，请重试~");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择收货地址
		case R.id.address_layout:
			Intent intentRegister = new Intent(
					OrderSettleAccountActivity.this,
					ReceiveAddressActivity.class);
			startActivityForResult(intentRegister, ResultCodes.REQUEST_ADDRESS);
			break;
		// 新建收货地址
		case R.id.no_address_layout:
			// "exit" defaults to "yes", so a missing preference is treated as not logged in.
			loginState = sp.getString("exit", "yes");
			if (loginState.equals("yes")) {
				ToastUtil.show(
						OrderSettleAccountActivity.this,
						"书友尚未登录，请先登录~");
			} else {
				Intent intentCreate = new Intent(
						OrderSettleAccountActivity.this,
						ReceiveAddressActivity.class);
				startActivityForResult(intentCreate, ResultCodes.REQUEST_ADDRESS);
			}

			break;
		// 点击运费
		case R.id.settle_postage_layout:
			startActivity(new Intent(OrderSettleAccountActivity.this,
					FreightAcrivity.class));
			break;
		// 管理费
		case R.id.settle_overhead_layout:
			startActivity(new Intent(OrderSettleAccountActivity.this,
					ManageAcrivity.class));
			break;
		// 首次免费
		case R.id.ll_first_free_manage:
			// Flips between the discounted fee loveManage and the regular fee manage in the fee
			// text. The flag value later travels to the payment screen.
			if (loveManageFlag == 0) {
				loveManageFlag = 1;
				loveToggleImage.setVisibility(View.VISIBLE);
				manageText.setText("￥" + loveManage);
			} else if (loveManageFlag == 1) {
				loveManageFlag = 0;
				loveToggleImage.setVisibility(View.GONE);
				manageText.setText("￥" + manage);
			}
			break;
		// 提交付款
		case R.id.tv_order_pay:
			// The address check comes first, so a missing address is reported before missing order
			// data.
			if (addressId.length() == 0) {
				ToastUtil.show(OrderSettleAccountActivity.this,
						"地址不能为空~");
			} else if (totalMoney.length() == 0) {
				ToastUtil.show(this, "订单信息获取失败，请重试~");
			} else {
				Intent intent = new Intent(OrderSettleAccountActivity.this,
						PayDetailActivity.class);
				intent.putExtra("积分", totalIntege);
				// For pickup, the freight passed on is fixed at 0.00 to match what is displayed.
				if (freightEnabled == 0) {
					intent.putExtra("运费", "0.00");
				} else {
					intent.putExtra("运费", freight);
				}
				intent.putExtra("管理费", manage);
				intent.putExtra("押金", deposit);
				intent.putExtra("take", takeMode);
				intent.putExtra("address", addressId);
				intent.putExtra("free_manage", loveManageFlag + "");
				intent.putExtra("m_love_manage", loveManage);
				intent.putStringArrayListExtra("id", bookIds);
				intent.putStringArrayListExtra("count", bookCounts);
				// The pay screen's REQUEST_PAY result finishes this activity in onActivityResult.
				startActivityForResult(intent, ResultCodes.REQUEST_PAY);
				overridePendingTransition(R.anim.transition_right_in,
						R.anim.transition_left_out);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestId, int resultId, Intent data) {
		super.onActivityResult(requestId, resultId, data);
		// Branches on the result code set by the child screen, not on the request code. data must
		// carry extras in this branch.
		if (resultId == ResultCodes.REQUEST_ADDRESS) {
			Bundle bundle = data.getExtras();
			// 标识的获取
			changeFlag = bundle.getString("change");
			// 显示地址的大布局和隐藏添加的
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
			// take_way must be present. "体验店" selects store pickup with takeMode "1" and zero
			// freight; any other value selects delivery.
			if (bundle.getString("take_way").equals("体验店")) {
				// 自提
				deliverLabel.setVisibility(View.GONE);
				pickupLabel.setVisibility(View.VISIBLE);
				recipientText.setText("提货人：" + bundle.getString("name"));
				phoneText.setText(bundle.getString("phone"));
				addressText.setText(bundle.getString("add"));
				addressLabel.setText("提货地址:");
				takeMode = "1";
				addressId = bundle.getString("address");
				freightText.setText("￥0.00");
				// The pickup total is points plus the management fee only, matching
				// showOrderInfo's freightEnabled 0 case.
				totalText.setText(totalIntege + "积分￥" + manage);
				freightEnabled = 0;
			} else {
				// 配送
				pickupLabel.setVisibility(View.GONE);
				deliverLabel.setVisibility(View.VISIBLE);
				recipientText.setText("收货人:" + bundle.getString("name"));
				phoneText.setText(bundle.getString("phone"));
				addressText.setText(bundle.getString("add"));
				addressLabel.setText("收货地址:");
				takeMode = "0";
				addressId = bundle.getString("address");
				freightText.setText("￥" + freight);
				// The delivery total restores the server's m_total_money, and freightEnabled 1
				// makes later redraws include freight.
				totalText.setText(totalIntege + "积分￥" + totalMoney);
				freightEnabled = 1;
			}
			// Refreshes the token. With change "1", the account reply then resubmits with the new
			// addressId, and showOrderInfo redraws the totals.
			requestAccount();
		} else if (resultId == ResultCodes.REQUEST_PAY) {

			// Payment has ended, so the settlement screen closes.
			finish();
		}
	}

}
