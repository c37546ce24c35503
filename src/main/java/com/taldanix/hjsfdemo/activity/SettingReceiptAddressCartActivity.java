/*
 * Lets the user pick a delivery address while buying from the cart, and gets the freight for that
 * address before returning. The book, publication, count and publisher ids come from the launching
 * Intent. networking loads the address list; a row tap stores its position and calls networking2
 * with that address id. The freight reply then returns the address and the freight to the caller
 * under PublishBooksActivity.MARK1. taskids and taskid1 keep the two kinds of reply apart.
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
import com.landalix.display.PublicNewEntity;
import com.melsarix.common.util.StringUtil;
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
 * 从购物车过来，选择收货地址并计算运费
 */
public class SettingReceiptAddressCartActivity extends PublicDisplayActivity
		implements View.OnClickListener {
	private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "",
			tokens = "";
	private ListView lv_address;
	/**
	 * Set on each row tap and read only when the freight reply arrives, so at that moment it must
	 * still point at the same entry in the adapter's list.
	 */
	private int position;//列表的点击位置
	private AddressReceiveAdapter addressReceiveAdapter;
	private List<AddressReceiveEntity> addressReceiveEntities;
	private String book_id;//书的id
	private String m_public_id;//发布的id
	private String m_token;
	private String m_count;
	private String m_publicer;//发布人id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_receipt_address);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "地址", "管理");
		// Any extra missing from the Intent comes back as null.
		final Intent intent = getIntent();
		m_publicer = intent.getStringExtra("m_publicer");
		m_count = intent.getStringExtra("m_count");
		book_id = intent.getStringExtra("book_id");
		m_public_id = intent.getStringExtra("m_public_id");
		initView();
		networking();
	}

	private void initView() {
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
		m_token = sp.getString("m_token", "");

		lv_address = (ListView) findViewById(R.id.lv_setting_receipt_address);
		addressReceiveAdapter = new AddressReceiveAdapter(this);
		lv_address.setAdapter(addressReceiveAdapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The this qualifier is needed because the click parameter has the same name as
				// the field.
				SettingReceiptAddressCartActivity.this.position = position;
				networking2(addressReceiveAdapter.getList().get(position).getM_id());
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
	//运费
	// 传输地址Id和书publicId计算邮费
	private void networking2(String m_addressid) {
		List<NameValuePair> pList1 = new ArrayList<NameValuePair>();
		// Concatenating with an empty string turns a missing book_id or m_count into the text null
		// instead of throwing. The token is read again from the preferences rather than taken from
		// m_token.
		pList1.add(new BasicNameValuePair("book_id", book_id + ""));
		pList1.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		pList1.add(new BasicNameValuePair("m_count", m_count + ""));
		pList1.add(new BasicNameValuePair("m_addressid", m_addressid));
		pList1.add(new BasicNameValuePair("m_public_id", m_public_id));
		request = new BaseRequest();
		request.setParams(pList1);
		request.setUrl(CommonConnection.BUYDETAILPATH);
		taskid1 = launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--收货列表--", json);
		// A list reply replaces the adapter's rows, in the same way as on the plain address
		// screen.
		if(taskids.equals(taskid)){
			AddressReceiveEntity addressReceiveEntity = new AddressReceiveEntity();
			addressReceiveEntities = addressReceiveEntity.jxJson(json);
			addressReceiveAdapter.addWithClear(addressReceiveEntities);
		}
		// The key names are assigned to the inherited fields before jxjsonEntity parses the
		// reply's obj object into publicNewEntity.
		if(taskid1.equals(taskid)){//用来计算运费
			A = "m_postmoney";
			B = "m_price";
			C = "book_id";
			D = "m_intege";
			E = "m_describe";
			F = "m_id";
			G = "address";
			H = "m_phone";
			I = "m_username";
			J = "m_publicer";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			// A non-empty getA() counts as success and is passed on as freight, along with the
			// stored row's name, phone, city joined to its address, and id. If it is empty, a
			// toast appears and the screen stays open so the user can tap another row.
			if(StringUtil.isNotEmpty(publicNewEntity.getA())){
				Intent data = new Intent();
				data.putExtra("m_publicer", m_publicer+"");
				data.putExtra("freight", publicNewEntity.getA());
				data.putExtra("name",addressReceiveAdapter.getList().get(position).getM_name());
				data.putExtra("phone",addressReceiveAdapter.getList().get(position).getM_phone());
				data.putExtra("address",addressReceiveAdapter.getList().get(position).getM_city()+ addressReceiveAdapter.getList().get(position).getM_address());
				data.putExtra("addressid",addressReceiveAdapter.getList().get(position).getM_id());
				setResult(PublishBooksActivity.MARK1, data);
				
				finish();
			}else {
				showToast("计算运费失败，请稍后再试！");
			}
		}
		
		
	}

	@Override
	public void onClick(View v) {
		// 控件点击事件
		Intent intent = null;
		switch (v.getId()) {

		case R.id.public_tv_bobo:// 管理
			intent = new Intent(SettingReceiptAddressCartActivity.this,
					SettingAddressActivity.class);
			startActivityForResult(intent, IntentNameList.SATOAA);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads after the management screen returns, whatever the codes are, because addresses
		// may have changed there.
		super.onActivityResult(requestCode, resultCode, data);
		networking();
	}
}
