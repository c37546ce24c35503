/*
 * Lets the user pick one of their saved addresses. networking loads the list using the stored
 * token, updateSuccessjson fills the adapter, and tapping a row returns that address to the caller
 * and closes the screen. The manage button opens SettingAddressActivity, and any return from it
 * reloads the list so that additions, deletions or a new default show up.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.AddressReceiveAdapter;
import com.taldanix.hjsfdemo.entity.AddressReceiveEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 收货地址Activity
 */
public class SettingReceiptAddressActivity extends PublicDisplayActivity
		implements View.OnClickListener {
	private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "",
			tokens = "";
	private ListView lv_address;
	private AddressReceiveAdapter addressReceiveAdapter;
	private List<AddressReceiveEntity> addressReceiveEntities;
	private String m_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_receipt_address);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "地址", "管理");
		initView();
		networking();
	}

	private void initView() {
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
		// The token is read once here and reused by every later call to networking.
		m_token = sp.getString("m_token", "");

		lv_address = (ListView) findViewById(R.id.lv_setting_receipt_address);
		addressReceiveAdapter = new AddressReceiveAdapter(this);
		lv_address.setAdapter(addressReceiveAdapter);
		// The tapped row's id, name and phone are returned, together with its city joined directly
		// to its street address with no separator, under result code PublishBooksActivity.MARK1.
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				data.putExtra("m_id",
						addressReceiveAdapter.getList().get(position).getM_id());
				data.putExtra("name",
						addressReceiveAdapter.getList().get(position)
								.getM_name());
				data.putExtra("phone",
						addressReceiveAdapter.getList().get(position)
								.getM_phone());
				data.putExtra("address", addressReceiveAdapter.getList().get(position)
						.getM_city()
						+ addressReceiveAdapter.getList().get(position).getM_address());
				setResult(PublishBooksActivity.MARK1, data);
				
				finish();
			}
		});
	}

	/**
	 * 网络*
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SHDZPATH);
		taskids = launchRequest(request, this);
	}



	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--收货列表--", json);
		AddressReceiveEntity addressReceiveEntity = new AddressReceiveEntity();
		addressReceiveEntities = addressReceiveEntity.jxJson(json);
		addressReceiveAdapter.addWithClear(addressReceiveEntities);
	}

	@Override
	public void onClick(View v) {
		// 控件点击事件
		Intent intent = null;
		switch (v.getId()) {

		// Handles the header's 管理 button by opening the address management screen for a result.
		case R.id.public_tv_bobo:// 管理
			intent = new Intent(SettingReceiptAddressActivity.this,
					SettingAddressActivity.class);
			startActivityForResult(intent, IntentNameList.SATOAA);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the request or result code, because the management screen may have
		// changed the addresses.
		super.onActivityResult(requestCode, resultCode, data);
		networking();
	}
}
