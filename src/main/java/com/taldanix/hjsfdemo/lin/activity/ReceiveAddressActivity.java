/*
 * Shows two lists on one screen: the user's own delivery addresses, which need a token, and a shop
 * address list, which needs no parameters. onCreate sends the user-info and shop-address requests
 * without waiting, and updateSuccessjson routes each response by its request id. The user-info
 * response builds the token, which then drives the address-list request. The shop response is
 * parsed into AddressRecord objects and converted to DisplayItem rows for shopList. After
 * SettingAddressActivity returns ResultCodes.ADDRESS, only the user's own address list is
 * reloaded.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.landalix.custom.MyListView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayAdapter;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.AddressAdapter;
import com.taldanix.hjsfdemo.lin.bean.AddressBean;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 收货地址列表
 */
public class ReceiveAddressActivity extends PublicDisplayActivity implements
		View.OnClickListener
{
	AddressAdapter addressAdapter;
	private MyListView addressList, shopList;
	/**
	 * Each id is overwritten when its request is resent; updateSuccessjson matches responses
	 * against them.
	 */
	private String userRequestId = "", addressRequestId = "",defaultRequestId="";
	private String token = "";
	private List<AddressBean> addressBeans;
	private List<AddressRecord> addressRecords;
	private int selectedIndex = 0;
	DisplayAdapter commonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_receive_address);
		initViews();
		// Both requests are in flight at once; responses can arrive in either order because each
		// is matched by its id.
		requestUserInfo();
		requestDefaultAddress();
	}

	private void initViews()
	{
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "收货地址", "管理");
		addressList = (MyListView) initFvById(this, R.id.lv_address);
		shopList = (MyListView) initFvById(this, R.id.lv_shop_address);
		addressAdapter = new AddressAdapter(this);
		addressList.setAdapter(addressAdapter);

		addressList.setOnItemClickListener(new AddressItemClickListener(this));

		shopList.setOnItemClickListener(new ShopAddressItemClickListener(this));

	}

	/**
	 * 获取个人信息
	 */
	private void requestUserInfo()
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone",
				"")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.USER_INFO);
		userRequestId = launchRequest(request, this);
	}

	/**
	 * 收货地址列表
	 */
	private void requestAddressList()
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_page", "1"));
		// Page 1 with count 100, so at most the first 100 addresses are requested.
		params.add(new BasicNameValuePair("m_count", "100"));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ADDRESS_LIST);
		addressRequestId = launchRequest(request, this);
	}

	private void requestDefaultAddress()
	{
		// Sent with an empty parameter list and no token.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.SHOP_ADDRESS_LIST);
		defaultRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestid, String json)
	{
		Log.i("--收货地址列表返回数据->>json>>", json);

		if (userRequestId.equals(requestid))
		{
			// 获取token
			String signature = ResponseParser.getSignature(json, this);
			// Token is the hash of the stored "mypsw" value plus the response signature; the
			// address list needs it.
			token = HashUtil.hash(sp.getString("mypsw", "") + signature);
			requestAddressList();
		} else if (addressRequestId.equals(requestid))
		{
			// 显示列表
			addressBeans = new AddressBean().parseList(json);
			addressAdapter.setData(addressBeans);
		}else if (defaultRequestId.equals(requestid)){
			A = "m_name";
			B = "m_phone";
			C = "m_address";
			D = "m_shop_name";
			E = "m_id";
			ARid = R.id.tv_contact_name;
			BRid = R.id.tv_phone;
			CRid = R.id.tv_address;
			DRid = R.id.tv_shop;
			// Parses the records from the response under the "data" key.
			addressRecords = jxjsondata(
					new AddressRecord(), json, "data");
			// The converted rows are bound to shopList with the shop_common_address row layout.
			commonAdapter = publicCarriedOutAdapter(this, toDisplayItems(addressRecords),
					R.layout.shop_common_address, shopList, null);

		}
	}

	public List<DisplayItem> toDisplayItems(List<AddressRecord> records)
	{
		List<DisplayItem> displayItems = new ArrayList<DisplayItem>();
		// A null or empty input gives an empty list, never null.
		if (records != null && !records.isEmpty())
		{
			for (int i = 0; i < records.size(); i++)
			{
				DisplayItem displayItem = new DisplayItem();
				displayItem.setName(records.get(i).getName());
				displayItem.setPhone(records.get(i).getPhone());
				displayItem.setAddress(records.get(i).getAddress());
				// The shop name is wrapped in brackets, so "Central" becomes "[Central]".
				displayItem.setShopName("["+records.get(i).getShopName()+"]");
				displayItem.setId(records.get(i).getId());
				displayItems.add(displayItem);
			}
		}
		return displayItems;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.public_tv_bobo:
			intent = new Intent(this, SettingAddressActivity.class);
			// SettingAddressActivity is started for a result so that a change can trigger a
			// reload.
			startActivityForResult(intent, ResultCodes.ADDRESS);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the user-info and address-list chain is rerun; the shop list keeps its data.
		if (resultCode == ResultCodes.ADDRESS)
		{
			// 收货地址修改、新增
			requestUserInfo();
		}

	}
}
