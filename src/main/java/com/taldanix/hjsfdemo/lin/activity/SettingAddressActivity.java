/*
 * Manages the shipping-address list: it loads the addresses, deletes one, marks one as default,
 * and opens the add screen. Every server call takes two steps: requestAuthChallenge posts the
 * account stored under "phone", and the data in its reply, appended to the value stored under
 * "mypsw", is hashed into token, which is then sent with the real request. pendinncationg chooses
 * which request follows the challenge (0 set default, 2 delete, any other value reload the list),
 * and addressId names the target row, so both must be set before requestAuthChallenge is called.
 * Replies arrive in updateSuccessjson and are told apart by the tag that launchRequest returned
 * for each call.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.R;
import com.taldanix.hjsfdemo.lin.adapter.AddressAdapter2;
import com.taldanix.hjsfdemo.lin.adapter.AddressAdapter2.SetOnDeleteListen;
import com.taldanix.hjsfdemo.lin.adapter.AddressAdapter2.setOnDefaultListen;
import com.taldanix.hjsfdemo.lin.bean.AddressBean;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置收货地址
 */
public class SettingAddressActivity extends PublicDisplayActivity implements
		OnClickListener {
	private ListView addressList;
	private List<AddressBean> addressBeans;
	AddressAdapter2 addressAdapter;
	private LinearLayout emptyLayout;

	/**
	 * Each tag holds the value launchRequest returned for the latest call of that kind, and
	 * updateSuccessjson compares the incoming tag against these to route a reply.
	 */
	private String authRequestTag = "";
	private String listRequestTag = "";
	private String deleteRequestTag = "";
	private String setDefaultRequestTag = "";

	private String token = "";

	/**
	 * Chooses what follows the next challenge reply: 0 sets the default, 2 deletes, and any other
	 * value reloads the list; it starts at 1, so the challenge sent from onCreate loads the list.
	 */
	int pendinncationg = 1;
	/**
	 * The m_id of the address that the pending delete or set-default applies to.
	 */
	String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_setting_address);
      
		// The views and the adapter are set up before the first request, so the reply handler
		// finds addressAdapter, addressList and emptyLayout in place.
		initViews();
		requestAuthChallenge();
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "设置收货地址", null);
		initFvByIdClick(this, R.id.activity_setting_address_addlayout);
		addressList = (ListView) initFvById(this, R.id.activity_setting_address_list);
		addressAdapter = new AddressAdapter2(this);
		
	
		addressList.setAdapter(addressAdapter);
	
		emptyLayout = (LinearLayout) initFvById(this, R.id.acitvity_address_emtptylayout);
		
		// The adapter hands a row's views and its bean to this listener, and only imgDelete gets a
		// click handler, which captures that row's bean. Tapping it for an address with m_id "17"
		// sets pendinncationg to 2 and addressId to "17", so the challenge reply leads to
		// requestDeleteAddress.
		addressAdapter.setOnDeleteListener(new SetOnDeleteListen() {
			
			@Override
			public void onSetDeleteListen(View parentView, View addressView,
					final View deleteView, View imgDelete,
					final AddressBean addressBean) {
				
				imgDelete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					pendinncationg = 2;
					addressId = addressBean.m_id;
					requestAuthChallenge();
						
					}
				});
			    
			}
		});
		// Choosing a default stores the row's m_id and sets pendinncationg to 0, so the challenge
		// reply leads to requestSetDefaultAddress.
		addressAdapter.setOnDefaultListener(new setOnDefaultListen() {
			
			@Override
			public void onSetDefaultListen(View deleteView, CheckBox checkBox,AddressBean addressBean) {
				
				pendinncationg = 0;
				addressId = addressBean.m_id;
			requestAuthChallenge();	
			}
		});
	}

	/**
	 * 一级
	 */
	final void requestAuthChallenge() {
		// The inherited request object is replaced on each call, and only the returned tag links a
		// reply to this call.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.AUTH_CHALLENGE);
		authRequestTag = launchRequest(request, this);
	}
	
	
	 /**
	  * 二级地址列表
	  */
		private void requestAddressList() {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Asks for page 1 with up to 100 entries in one request; this screen does no further
			// paging.
			nvps.add(new BasicNameValuePair("m_page", "1"));
			nvps.add(new BasicNameValuePair("m_count", "100"));
			nvps.add(new BasicNameValuePair("m_token", token));

			request = new HttpRequest();
			request.setParams(nvps);
			request.setUrl(ApiUrls.ADDRESS_LIST);
			listRequestTag = launchRequest(request, this);
		}
		
	/**
	 * 二级 设置默认地址
	 */
	private void requestSetDefaultAddress() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_id", addressId));
		nvps.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.SET_DEFAULT_ADDRESS);
		// This request's tag is kept in deleteRequestTag, so its reply is handled by the branch
		// that tests deleteRequestTag.
		deleteRequestTag = launchRequest(request, this);
	}
	/**
	 * 二级 删除地址
	 */
	private void requestDeleteAddress(){
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_id", addressId));
		nvps.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.DELETE_ADDRESS);
		// This request's tag is kept in setDefaultRequestTag, so its reply is handled by the last
		// branch of updateSuccessjson.
		setDefaultRequestTag = launchRequest(request, this);
	}
	

	@Override
	public void updateSuccessjson(String requestTag,final String json) {

		Log.i("--收货地址列表返回数据->>json>>", json);
		
	
		if(authRequestTag.equals(requestTag)){
			
			// A fresh token is derived for each action: the reply's data is appended to the value
			// stored under "mypsw" and hashed, and the follow-up request sends the result as
			// m_token.
			String respCode = ResponseParser.getData(json, this);
			token = HashUtil.hash(sp
					.getString("mypsw", "")
					+ respCode);
			
			if(pendinncationg == 0){
				
				requestSetDefaultAddress();
				
			}else if(pendinncationg == 2){
				
				requestDeleteAddress();
				
			}else{
				
				requestAddressList();
				
			}
			
		}else if (listRequestTag.equals(requestTag)) {
			// Parsing replaces the whole list. An empty result hides the ListView and shows
			// emptyLayout, and a non-empty result does the reverse.
			this.addressBeans = new AddressBean().parseList(json);
			addressAdapter.setData(addressBeans);
			if(addressAdapter.getData().size()==0){
				emptyLayout.setVisibility(View.VISIBLE);
				addressList.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				addressList.setVisibility(View.VISIBLE);
			}
		}else if(deleteRequestTag.equals(requestTag)){
			// A status of "true" resets pendinncationg to 1 and restarts the challenge, so the
			// list is fetched again with a new token, and then the server message is shown. Any
			// other status shows "设置失败".
			String respCode = ResponseParser.getStatus(json, this);
			String respMsg = ResponseParser.getMessage(json, this);
			if(respCode.equals("true")){
				
				pendinncationg = 1;
				
				requestAuthChallenge();
				
				ToastUtil.show(this, respMsg);
				
			}else{
				showToast("设置失败");
			}
		}else if(setDefaultRequestTag.equals(requestTag)){
			// Success is handled as in the branch above, but here the server message is shown
			// whether or not the status is "true".
			String respCode = ResponseParser.getStatus(json, this);
			String respMsg = ResponseParser.getMessage(json, this);
			if(respCode.equals("true")){
				
				pendinncationg = 1;
				
				requestAuthChallenge();
				
				
			}
			
			ToastUtil.show(this, respMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add screen is started with ResultCodes.ADD_ADDRESS as the request code, and
		// onActivityResult below tests the result code against the same constant.
		case R.id.activity_setting_address_addlayout:
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivityForResult(intent, ResultCodes.ADD_ADDRESS);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. When it equals ResultCodes.ADD_ADDRESS, the list is
		// reloaded through a new challenge, and this screen sets its own result to the same code
		// so the screen that opened it can react.
		if(resultCode==ResultCodes.ADD_ADDRESS){
			
			pendinncationg = 1;
			
			requestAuthChallenge();
			Intent intent = new Intent(this,ReceiveAddressActivity.class);
			setResult(ResultCodes.ADD_ADDRESS, intent );
		}
		
	}
}
