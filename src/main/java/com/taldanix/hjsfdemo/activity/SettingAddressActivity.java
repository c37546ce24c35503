/*
 * Lists the user's saved delivery addresses and lets them make one the default, delete one, or
 * open the add-address screen. Each action sends a request through the inherited launchRequest and
 * stores the returned id in taskid1, taskid2 or taskid3, so that updateSuccessjson can tell the
 * replies apart. The address chosen in an adapter callback is held in m_id, which must be set
 * before networking2 or networking3 reads it. The set-default and delete replies both end by
 * calling networking again, so the list is rebuilt from the server after either change.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.SettingAddressAdapter;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.ReceiveAddressYJEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置地址
 * 
 */
public class SettingAddressActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	/**
	 * taskid1, taskid2 and taskid3 hold the ids that launchRequest returned for the list,
	 * set-default and delete requests, and updateSuccessjson compares each reply against them.
	 */
	private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "",
			tokens = "", m_tokens = "";
	private int startValue = 1;
	private SettingAddressAdapter settingAddressAdapter;// 地址List适配器
	private List<ReceiveAddressYJEntity> receiveAddressYJEntities;// 地址entity
	private String m_id = "";
	private ListView listView;// 地址列表
	private LinearLayout no_address_ll;// 若无地址显示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_address);
		initView();
		networking();
	}

	private void initView() {
		// This token is sent with every request made by this screen; if none is stored, the empty
		// default is sent.
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
		m_tokens = sp.getString("m_token", "");

		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "设置地址", null);
		initFvByIdClick(this, R.id.setting_address_rl_add);
		listView = (ListView) initFvById(this, R.id.setting_address_lv_address);
		settingAddressAdapter = new SettingAddressAdapter(this);
		listView.setAdapter(settingAddressAdapter);
		no_address_ll = (LinearLayout) initFvById(this, R.id.sa_ll_no_address);

		// The first adapter callback takes the id of the tapped row as the address to make the
		// default.
		settingAddressAdapter.setCallback(new SettingAddressAdapter.Callback() {

			@Override
			public void callback(int position, View v) {
				m_id = settingAddressAdapter.getList().get(position)
						.getM_id();
				networking2();
			}
		});

		// The second callback asks for confirmation before deleting; choosing 否 only dismisses the
		// dialog.
		settingAddressAdapter.setCallback2(new SettingAddressAdapter.Callback() {

			@Override
			public void callback(final int position, View v) {
				iphoneDialogBuilder idb = new iphoneDialogBuilder(
						SettingAddressActivity.this);
				idb.setTitle("温馨提示");
				idb.setMessage("确认删除此地址吗？");
				idb.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				idb.setPositiveButton("是",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is final, so the handler reads the same row the dialog was
						// opened for.
						m_id = settingAddressAdapter.getList().get(position)
								.getM_id();
						networking3();
						// The adapter's data is unchanged at this point; the row disappears only
						// when the delete reply arrives and networking reloads the list.
						settingAddressAdapter.notifyDataSetChanged();
					}
				});
				idb.show();
			}
		});
	}

	/**
	 * 获取收货地址列表*
	 */
	private void networking() {
		// Only the token is sent, and the server answers with the user's addresses.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SHDZPATH);
		taskid1 = launchRequest(request, this);
	}

	/**
	 * 设为默认网络*
	 */
	private void networking2() {
		// Sends the address in m_id together with the token; the reply is handled in the taskid2
		// branch.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", m_id));
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SZMRDZPATH);
		taskid2 = launchRequest(request, this);
	}

	/**
	 * 删除地址网络*
	 */
	private void networking3() {
		// Sends the address in m_id together with the token; the reply is handled in the taskid3
		// branch.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", m_id));
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DELSHDZPATH);
		taskid3 = launchRequest(request, this);

	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--收货地址列表返回数据->>json>>", json);
		if (taskid1.equals(taskid)) {
			// 1.收货地址列表
			ReceiveAddressYJEntity receiveAddressYJEntity = new ReceiveAddressYJEntity();
			receiveAddressYJEntities = receiveAddressYJEntity.jxJson(json);
			// addWithClear replaces the old rows. An empty result swaps the ListView for the
			// no-address placeholder, so deleting the only address leaves the placeholder showing.
			settingAddressAdapter.addWithClear(receiveAddressYJEntities);
			if (settingAddressAdapter.getList().size() == 0) {
				no_address_ll.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else {
				no_address_ll.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else if (taskid2.equals(taskid)) {
			// 2.设置默认地址
			String message = PublicJudgeEntity.jxJson7(json, this);// 返回设为默认信息
			settingAddressAdapter.notifyDataSetChanged();
			ToastText.ShowToastwithImage(this, message);
			networking();
		} else if (taskid3.equals(taskid)) {
			// 3.删除地址
			String Message = PublicJudgeEntity.jxJson8(json, this);// 返回删除信息
			ToastText.ShowToastwithImage(this, Message);
			settingAddressAdapter.notifyDataSetChanged();
			networking();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_address_rl_add:
			intent = new Intent(this, AddAddressActivity.class);
			startActivityForResult(intent, IntentNameList.SATOAA);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on resultCode, so the list reloads only when the add screen finishes with
		// SATOAA. setResult then makes SATOAA this screen's own result, so the screen that opened
		// it also learns that an address was added.
		if (resultCode == IntentNameList.SATOAA) {
			// 从添加地址页面返回，告诉收货地址列表页面在重新刷新列表
			Intent intent = new Intent(SettingAddressActivity.this,
					SettingReceiptAddressActivity.class);
			setResult(IntentNameList.SATOAA, intent);
			networking();
		}
	}

}
