/*
 * Lets the user pick a delivery target from two lists, mailing addresses and pickup stores, and
 * hands the choice back to the caller. onCreate builds both lists and requests the store list.
 * updateSuccessjson routes each reply by task id. The store reply is bound to listView2 through
 * the generic display adapter, and the address reply fills listView1. A token reply derives an MD5
 * token from the stored password, then requests the addresses. A tap in either list returns name,
 * phone, an id under "address" and display text under "add" with result code
 * IntentNameList.OSATORA, then finishes.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicDisplayAdapter;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.ReceiveAddressYJAdapter;
import com.taldanix.hjsfdemo.entity.ReceiveAddressYJEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReceiveAddressActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private TextView top_tv;
	private MyListView listView1, listView2;
	private ReceiveAddressYJAdapter receiveAddressYJAdapter;
	private List<ReceiveAddressYJEntity> receiveAddressYJEntities;
	private PublicDisplayAdapter publicDisplayAdapter;
	private List<PublicNewEntity> list;
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	/**
	 * Token for the address request; empty until the token reply has been handled in
	 * updateSuccessjson.
	 */
	private String tokens = "";
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_address);
		initView();
		networking2();
	}

	private void initView() {
		PublicMethod.returnFinishLinear(ReceiveAddressActivity.this);
		addAectionhead(this, "返回", "收货地址", "管理");
		listView1 = (MyListView) initFvById(this, R.id.ra_mlv_yj);
		listView2 = (MyListView) initFvById(this, R.id.ra_mlv_tyd);
		receiveAddressYJAdapter = new ReceiveAddressYJAdapter(this);
		listView1.setAdapter(receiveAddressYJAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Both lists return the same extra keys, and "take_way" tells the caller which
				// list the row came from.
				intent.putExtra("take_way", "邮寄");
				intent.putExtra("change", "1");
				intent.putExtra("name", receiveAddressYJAdapter.getList()
						.get(position).getM_name());
				intent.putExtra("phone", receiveAddressYJAdapter.getList()
						.get(position).getM_phone());
				// Here "address" carries the row's id; the readable text goes under "add" as city
				// followed directly by address, with no separator.
				intent.putExtra("address", receiveAddressYJAdapter.getList()
						.get(position).getM_id());
				intent.putExtra("add",
						receiveAddressYJAdapter.getList().get(position)
								.getM_city()
								+ receiveAddressYJAdapter.getList()
										.get(position).getM_address());
				setResult(IntentNameList.OSATORA, intent);
				finish();
			}

		});

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("take_way", "体验店");
				intent.putExtra("change", "1");
				// Reads rows from publicDisplayAdapter, which is set only after the store reply
				// has been bound, so taps before that point find no adapter.
				intent.putExtra("name", publicDisplayAdapter.getList()
						.get(position).getA());
				intent.putExtra("phone", publicDisplayAdapter.getList()
						.get(position).getB());
				// E holds the value of the "m_id" key, as mapped in the store branch of
				// updateSuccessjson.
				intent.putExtra("address", publicDisplayAdapter.getList()
						.get(position).getE());
				intent.putExtra("add", publicDisplayAdapter.getList()
						.get(position).getC());
				setResult(IntentNameList.OSATORA, intent);
				finish();
			}
		});
	}

	/**
	 * Requests page 1 with a count of 100, sending the derived token.
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_page", "1"));
		pList.add(new BasicNameValuePair("m_count", "100"));
		pList.add(new BasicNameValuePair("m_token", tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.SHDZPATH);
		taskid1 = launchRequest(request, ReceiveAddressActivity.this);
	}

	/**
	 * Sends no parameters; updateSuccessjson treats its reply as the store list for listView2.
	 */
	private void networking2() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DELSHDZPATH);
		taskid2 = launchRequest(request, ReceiveAddressActivity.this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--收货地址列表返回数据->>json>>", json);
		if (taskids.equals(taskid)) {
			String token =PublicJudgeEntity.jxJsontoken(json, ReceiveAddressActivity.this);
			String psw =sp.getString("mypsw", "");
			
			// The token is the MD5 of the stored "mypsw" value followed by the server token; the
			// address request is sent only after this value is set.
			tokens=MyPublicMethod.getMD5(psw+token);
			networking();
		} else if (taskid1.equals(taskid)) {
			ReceiveAddressYJEntity receiveAddressYJEntity = new ReceiveAddressYJEntity();
			receiveAddressYJEntities = receiveAddressYJEntity.jxJson(json);

			receiveAddressYJAdapter.addWithClear(receiveAddressYJEntities);
		} else if (taskid2.equals(taskid)) {
			// The JSON keys and the item view ids they fill must be set before jxjsonList parses
			// "data" and the adapter is built.
			A = "m_name";
			B = "m_phone";
			C = "m_address";
			D = "m_shop_name";
			E = "m_id";
			ARid = R.id.item_ra_tv_name;
			BRid = R.id.item_ra_tv_phone;
			CRid = R.id.item_ra_tv_address;
			DRid = R.id.item_ra_tv_shop_name;
			PublicNewEntity pl = new PublicNewEntity();
			list = jxjsonList(pl, json, "data");
			// The parsed rows are converted to display entities and bound with the
			// item_receive_address_lv_tyd layout.
			publicCarriedOutAdapter(this, changeList2(list),
					R.layout.item_receive_address_lv_tyd, listView2, null);
			// Keeps the adapter that publicCarriedOutAdapter attached, so taps in listView2 read
			// their rows from it.
			publicDisplayAdapter = (PublicDisplayAdapter) listView2.getAdapter();
		}

	}

	/**
	 * Copies A to E into display entities and wraps D in brackets, so a shop name "X" shows as
	 * "[X]". Null or empty input returns an empty list.
	 */
	public List<PublicDisplayEntity> changeList2(List<PublicNewEntity> pl1) {
		List<PublicDisplayEntity> pl2 = new ArrayList<PublicDisplayEntity>();
		if (pl1 != null && !pl1.isEmpty()) {

			for (int i = 0; i < pl1.size(); i++) {
				PublicDisplayEntity p2 = new PublicDisplayEntity();
				p2.setA(pl1.get(i).getA());
				p2.setB(pl1.get(i).getB());
				p2.setC(pl1.get(i).getC());
				p2.setD("[" + pl1.get(i).getD() + "]");
				p2.setE(pl1.get(i).getE());
				pl2.add(p2);
			}

		}
		return pl2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens SettingAddressActivity for result with request code IntentNameList.SATOAA.
		case R.id.public_tv_bobo:
			Intent intent = new Intent(ReceiveAddressActivity.this,
					SettingAddressActivity.class);
			startActivityForResult(intent, IntentNameList.SATOAA);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == IntentNameList.SATOAA) {
		}
	}
}
