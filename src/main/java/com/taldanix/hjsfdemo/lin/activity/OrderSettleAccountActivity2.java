/*
 * Runs the order checkout screen: it turns the parallel book lists in the launching Intent into
 * list rows, then loads the user's address and the order amounts from the server. Server calls
 * always go in a fixed order: a user-info request comes first, and its reply is hashed into a
 * token. Only then is the order-settle request sent, with or without a chosen address. Replies
 * come back through updateSuccessjson and are matched by the request ID each launch returned.
 * Choosing an address in ReceiveAddressActivity re-runs the chain. The pay button passes the
 * amounts to PayDetailActivity, and its PAY result closes this screen too.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderSettleAccountActivity2 extends PublicDisplayActivity implements View.OnClickListener{
	private LinearLayout addressLayout, addAddressLayout;
	private TextView deliveryText,storeText,addressText,consigneeText,phoneText,addressLabel;
	private TextView freightText,manageFeeText,totalText,loveManageText;
	private ImageView firstChangeIcon,manageToggleIcon;
	private MyListView listView;
	private OrderItemAdapter adapter;
	/**
	 * Each loop pass in getData assigns a fresh BookItem here, so it ends up holding only the last
	 * row built.
	 */
	private BookItem item;
	private ArrayList<String> id_list;
	private ArrayList<String> pic_list;
	private ArrayList<String> name_list;
	private ArrayList<String> author_list;
	private ArrayList<String> press_list;
	private ArrayList<String> intege_list;
	private ArrayList<String> count_list;
	/**
	 * These hold the IDs returned by launchRequest so that updateSuccessjson can tell the
	 * user-info, first order and address-change replies apart; before a request is sent each is
	 * "", which matches no real reply.
	 */
	private String tokenID = "";
	private String orderID = "";
	private String token = "";
	private String addressID = "";
	/**
	 * take ("0" delivery, "1" pickup) and numberOfDeliveryMethods (1 delivery, 0 pickup) are
	 * always set together in onActivityResult and stay in step.
	 */
	private String take = "0";
	private String changeID = "";
	private String m_total_intege = "";
	private String m_freight = "";
	private String m_manage = "";
	private String m_book_deposit = "";
	private String m_total_money = "";
	private int numberOfDeliveryMethods = 1;
	/**
	 * Set from the address screen's "change" extra; "1" makes the token reply go to requestChange
	 * instead of requestData and stops parseAddressData from overwriting the chosen address.
	 */
	private String change = "";
	private String state = "";
	/**
	 * 0 shows and sends the normal management fee m_manage; 1 means the love-point fee
	 * m_love_manage was picked; it is sent on as the "free_manage" extra.
	 */
	private  int isSelectedManage = 0;
	private String m_love_manage = "";
	private static ArrayList<String> positionList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_settle_account2);
		positionList = getIntent().getStringArrayListExtra("positionList");
		initView();
		// getData must run before requestAddress, because the later order request reads
		// id_list.get(0); an empty id_list would throw there.
		getData();
		requestAddress();
	}
	private void initView() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "订单结算", null);
		MyApplication.getInstance().addActivity(this);
		initFvByIdClick(this,R.id.pay_lose2_tv);
		initFvByIdClick(this, R.id.freight_ll);
		initFvByIdClick(this, R.id.management_ll);
		addressLayout = (LinearLayout) initFvByIdClick(this, R.id.order_settle_address2);
		addAddressLayout = (LinearLayout) initFvByIdClick(this,R.id.order_add_address_ll2);
		listView = (MyListView) initFvById(this,R.id.order_pay_list2);
		deliveryText = (TextView) initFvById(this,R.id.order_settle_delivery_tv2);
		storeText = (TextView) initFvById(this,R.id.order_settle_store_tv2);
		addressText = (TextView) initFvById(this,R.id.order_settle_address_tv2);
		consigneeText = (TextView) initFvById(this,R.id.order_settle_consignee_tv2);
		phoneText = (TextView) initFvById(this,R.id.order_settle_phone_tv2);
		addressLabel = (TextView) initFvById(this,R.id.rder_freight_address_tv2);
		freightText = (TextView) initFvById(this,R.id.order_settle_freight_tv2);
		manageFeeText = (TextView) initFvById(this,R.id.order_settle_management_tv2);
		totalText = (TextView) initFvById(this,R.id.order_settle_total_tv2);
		firstChangeIcon = (ImageView) initFvById(this,R.id.order_pay_first_change_iv2);
		initFvByIdClick(this, R.id.management_selected_ll);
		manageToggleIcon = (ImageView) initFvById(this, R.id.management_selected_iv);
		loveManageText = (TextView) initFvById(this, R.id.order_settle_management_love2);
		// Shows the love-point balance saved in preferences, or nothing after the label if none is
		// stored.
		loveManageText.setText("当前爱心点："+sp.getString(PrefKeys.LOVE_POINTS, ""));
	}
	private void getData() {
		Intent intent = getIntent();
		id_list = intent.getStringArrayListExtra("id_list");
		pic_list = intent.getStringArrayListExtra("pic_list");
		name_list = intent.getStringArrayListExtra("name_list");
		author_list = intent.getStringArrayListExtra("author_list");
		press_list = intent.getStringArrayListExtra("press_list");
		intege_list = intent.getStringArrayListExtra("intege_list");
		count_list = intent.getStringArrayListExtra("count_list");
		adapter = new OrderItemAdapter(this);
		listView.setAdapter(adapter);
		List<BookItem> itemList = new ArrayList<BookItem>();
		// The lists are read as parallel: every list must be at least as long as name_list, or
		// get(i) throws; a missing extra gives a null list and a NullPointerException.
		for(int i=0; i<name_list.size(); i++){
			item = new BookItem();
			item.setId(id_list.get(i));
			item.setPic(pic_list.get(i));
			item.setName(name_list.get(i));
			item.setAuthor(author_list.get(i));
			item.setPress(press_list.get(i));
			item.setIntege(intege_list.get(i));
			item.setCount(count_list.get(i));
			itemList.add(item);
		}
		adapter.setList(itemList);
	}
	
	/* 请求用户信息，用于生成token */
	private void requestAddress() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The account sent is the phone number saved in preferences, or "" if none is stored.
        nvps.add(new BasicNameValuePair("m_account",sp.getString("phone", "")));
        request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.USER_INFO);
		tokenID = launchRequest(request, this);
	}
	/* 请求订单数据 */
	private void requestData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_token",token));
		// Only the first book ID is sent to the settle endpoint, whatever the size of the list.
		nvps.add(new BasicNameValuePair("m_id",""+id_list.get(0)));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.ORDER_SETTLE);
		orderID = launchRequest(request, this);
	}
	/* 选择地址之后 */
	private void requestChange() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_token",token));
		// addressID comes from the address screen, so the server works out the amounts for that
		// address.
		nvps.add(new BasicNameValuePair("m_address",addressID));
		nvps.add(new BasicNameValuePair("m_id",""+id_list.get(0)));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.ORDER_SETTLE);
		changeID = launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String requestID, String json) {
		Log.i("------111---->>json>>", json);
		// A reply whose ID matches none of the three stored IDs is logged and otherwise ignored.
		if(orderID.equals(requestID)) {
			parseAddressData(json);
		}else if(tokenID.equals(requestID)){
			String uid = ResponseParser.parseUserId(json, this);
			/* 生成token */
			String userStr = sp.getString("mypsw", "") + uid;
			token = HashUtil.hash(userStr);
			if("1".equals(change)) {
				requestChange();
			}else{
				requestData();
			}
		}else if(changeID.equals(requestID)) {
			parseData(json);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_settle_address2:
			startActivityForResult(new Intent(this,ReceiveAddressActivity.class),ResultCodes.ADDRESS);
			break;
		case R.id.order_add_address_ll2:
			// A missing "exit" preference counts as "yes", so a user who never logged in gets the
			// login toast and no address screen.
			state = sp.getString("exit", "yes");
			if(state.equals("yes")){
				ToastUtil.show(this, "书友尚未登录，请先登录~");
			}else{
				startActivityForResult(new Intent(this,ReceiveAddressActivity.class),ResultCodes.ADDRESS);
			}
			break;
		case R.id.freight_ll:
			startActivity(new Intent(this,FreightAcrivity.class));
			break;
		case R.id.management_ll:
			startActivity(new Intent(this,ManageAcrivity.class));
			break;
		case R.id.pay_lose2_tv:
			// m_total_money stays "" until an order reply parses and is reset to "" on a parse
			// failure, so this blocks paying without loaded amounts.
			if(addressID.length() == 0) {
				ToastUtil.show(this, "地址不能为空~");
			}else if(m_total_money.length() == 0) {
				ToastUtil.show(this, "订单信息获取失败，请重试~");
			}else {
				Intent intent = new Intent(this,PayDetailActivity.class);
				intent.putExtra("积分", m_total_intege);
				// Store pickup always passes freight "0.00" whatever m_freight the server
				// returned.
				if(numberOfDeliveryMethods == 0) {
					intent.putExtra("运费", "0.00");
				}else{
					intent.putExtra("运费", m_freight);
				}
				intent.putExtra("管理费", m_manage);
				intent.putExtra("押金", m_book_deposit);
				intent.putExtra("take", take);
				// Sent as the string "0" or "1".
				intent.putExtra("free_manage", ""+isSelectedManage);
				intent.putExtra("address", addressID);
				intent.putExtra("m_love_manage", m_love_manage);
				intent.putStringArrayListExtra("id", id_list);
				intent.putStringArrayListExtra("count", count_list);
				// ResultCodes.PAY is used here as the request code; onActivityResult checks the
				// result code, which PayDetailActivity sets to the same constant on success.
				startActivityForResult(intent, ResultCodes.PAY);
				overridePendingTransition(R.anim.anim_drop_in, R.anim.anim_in);
			}
			break;
		case R.id.management_selected_ll:
			// Each tap flips between 0 and 1, so two taps bring back the normal fee display.
			if(isSelectedManage == 0) {
				isSelectedManage = 1;
				manageToggleIcon.setVisibility(View.VISIBLE);
				manageFeeText.setText("￥"+m_love_manage);
			}else if(isSelectedManage == 1) {
				isSelectedManage = 0;
				manageToggleIcon.setVisibility(View.GONE);
				manageFeeText.setText("￥"+m_manage);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode, so it relies on the address screen
		// returning ResultCodes.ADDRESS and the pay screen returning ResultCodes.PAY.
		if(resultCode == ResultCodes.ADDRESS) {
			Bundle bundle = data.getExtras() ; //得到所有数据
			change = bundle.getString("change");
			addressLayout.setVisibility(View.VISIBLE);
			addAddressLayout.setVisibility(View.GONE);
			// The take_way string "体验店" picks pickup mode; any other value is treated as delivery,
			// and a missing take_way throws a NullPointerException.
			if(bundle.getString("take_way").equals("体验店")) {
				deliveryText.setVisibility(View.GONE);
				storeText.setVisibility(View.VISIBLE);
				consigneeText.setText("提货人"+bundle.getString("name"));
				phoneText.setText(bundle.getString("phone"));
				addressText.setText(bundle.getString("add"));
				addressLabel.setText("提货地址:");
				take = "1";
				addressID = bundle.getString("address");
				freightText.setText("￥0.00");
				// These texts use the amounts from the last reply; requestAddress below fetches
				// new ones and parseData or parseAddressData redraws them.
				totalText.setText(m_total_intege+"积分￥"+m_manage);
				numberOfDeliveryMethods = 0;
			}else {
				storeText.setVisibility(View.GONE);
				deliveryText.setVisibility(View.VISIBLE);
				consigneeText.setText("收货人:"+bundle.getString("name"));
				phoneText.setText(bundle.getString("phone"));
				addressText.setText(bundle.getString("add"));
				addressLabel.setText("收货地址:");
				take = "0";
				addressID = bundle.getString("address");
				freightText.setText("￥"+m_freight);
				totalText.setText(m_total_intege+"积分￥"+m_total_money);
				numberOfDeliveryMethods = 1;
			}
			// Restarts the token chain; if change is "1", it ends in requestChange and parseData,
			// and otherwise in requestData and parseAddressData.
			requestAddress();
		}else if(resultCode == ResultCodes.PAY){
			finish() ;
		}
	}
	
	/** Freight and total for the chosen way: pickup at a shop pays no freight, only the management fee. */
	private void showFreightAndTotal() {
		if(numberOfDeliveryMethods == 0) {
			totalText.setText(m_total_intege+"积分￥"+m_manage);
			freightText.setText("￥0.00");
		}else {
			totalText.setText(m_total_intege+"积分￥"+m_total_money);
			freightText.setText("￥"+m_freight);
		}
	}

	/* 获取订单信息 */
	private void parseData(String json) {
		try {
			JSONObject dataObj = new JSONObject(json);
			JSONObject mainObj = dataObj.getJSONObject("order_info");
			m_book_deposit = mainObj.getString("m_book_deposit");
			m_total_intege = mainObj.getString("m_total_intege");
			m_freight = mainObj.getString("m_freight");
			m_manage = mainObj.getString("m_manage");
			m_total_money = mainObj.getString("m_total_money");
			showFreightAndTotal();
			// parseData does not read m_love_manage, so with the love fee selected this shows the
			// value kept from the last parseAddressData.
			manageFeeText.setText("￥"+(isSelectedManage == 1 ? m_love_manage : m_manage));
			// The first-change icon is only ever made visible here and is not hidden again on a
			// later reply.
			if("1".equals(mainObj.getString("m_first_change"))){
				firstChangeIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the total makes the pay button show the retry toast until a later reply
			// parses.
			m_total_money = "";
			ToastUtil.show(this, "订单信息获取失败，请重试~");
		}
	}
	
	/**
	 * 获取地址信息和订单信息
	 * @param json
	 */
	private void parseAddressData(String json) {
		// When an address was chosen (change "1"), the returned default address is skipped so it
		// does not replace the user's choice.
		if(!"1".equals(change)) {
			try {
				JSONObject dataObj = new JSONObject(json);
				JSONObject mainObj = dataObj.getJSONObject("address");
				consigneeText.setText("收货人:"+mainObj.getString("m_name"));
				phoneText.setText(mainObj.getString("m_phone"));
				addressText.setText(mainObj.getString("m_province")+mainObj.getString("m_city")+mainObj.getString("m_area")+mainObj.getString("m_address"));
				addressID = mainObj.getString("m_address_id");
			} catch (Exception e) {
				e.printStackTrace();
				// A reply without a usable "address" object swaps in the add-address layout; the
				// order amounts below are still parsed.
				addAddressLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.GONE);
			}
		}
		try {
			JSONObject dataObj = new JSONObject(json);
			JSONObject mainObj = dataObj.getJSONObject("order_info");
			m_book_deposit = mainObj.getString("m_book_deposit");
			m_total_intege = mainObj.getString("m_total_intege");
			m_freight = mainObj.getString("m_freight");
			m_manage = mainObj.getString("m_manage");
			m_total_money = mainObj.getString("m_total_money");
			showFreightAndTotal();
			// The fee is first drawn from m_manage and then replaced below once m_love_manage is
			// read, if the love fee is selected.
			manageFeeText.setText("￥"+m_manage);
			if("1".equals(mainObj.getString("m_first_change"))){
				firstChangeIcon.setVisibility(View.VISIBLE);
			}
			m_love_manage = mainObj.getString("m_love_manage");
			if(isSelectedManage == 1) {
				manageFeeText.setText("￥"+m_love_manage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any missing order_info field clears the total, which blocks payment in onClick.
			m_total_money = "";
			ToastUtil.show(this, "订单信息获取失败，请重试~");
		}
	}
}
