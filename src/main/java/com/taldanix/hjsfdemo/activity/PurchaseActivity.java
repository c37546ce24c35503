/*
 * Lists the books the user has bought and opens a book's details when a row is tapped. onCreate
 * stores the token, builds the list and requests the purchases while a loading dialog is shown.
 * updateSuccessjson fills the adapter and closes the dialog; on code "0" it also shows an empty
 * view and a toast. A tap sends a detail request for that row's m_id. The detail reply sets fields
 * A to L to key strings, parses "obj" with jxjsonEntity, and passes the resulting PublicNewEntity
 * to TheBookDetailsActivity as a Serializable extra.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.landalix.custom.DialogUtils;
import com.landalix.custom.MyListView;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PublishBookAdapter;
import com.taldanix.hjsfdemo.entity.PublishBookEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PurchaseActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private DialogUtils dialogUtils;
	private MyListView lv_purchase;
	private LinearLayout no_purchase;
	private PublishBookAdapter publishBookAdapter;
	private List<PublishBookEntity> publishBookEntities;
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	private String taskid3 = "";
	private String code;
	private PublicNewEntity publicNewEntity;
	private String m_token = "";

	/**
	 * Bundle key under which the book detail entity is passed to TheBookDetailsActivity.
	 */
	public static final String Book_KEY = "bookDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		PublicMethod.returnFinishLinear(PurchaseActivity.this);
		addAectionhead(this, "返回","已购入", null);
		
		sp = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		m_token = sp.getString("m_token", "");
		
		initView();
		networking();
	}

	private void initView() {
		// dialogUtils must exist before networking runs, since networking opens its dialog
		// straight away.
		dialogUtils = new DialogUtils(this);
		no_purchase = (LinearLayout) findViewById(R.id.ll_no_purchase);
		no_purchase.setVisibility(View.GONE);
		lv_purchase = (MyListView) findViewById(R.id.lv_purchase);
		publishBookAdapter = new PublishBookAdapter(this);
		lv_purchase.setAdapter(publishBookAdapter);
		lv_purchase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				networking1(position);
			}

		});
	}

	private void networking() {
		// This dialog is closed only in the list branch of updateSuccessjson.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYBUYPATH);
		taskids = launchRequest(request, PurchaseActivity.this);
	}

	/** 获取书籍详情 **/
	private void networking1(int position) {
		// The row's m_id is read at tap time, and the detail request sends only that id, no token.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", publishBookAdapter.getList()
				.get(position).getM_id()));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BOOKXQPATH);
		taskid1 = launchRequest(request, PurchaseActivity.this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---已购入-", json);
		if (taskids.equals(taskid)) {
			// The list is replaced even when code is "0", so an empty reply clears old rows before
			// the empty view appears.
			code = PublicJudgeEntity.jxJson6(json, this);
			PublishBookEntity publishBookEntity = new PublishBookEntity();
			publishBookEntities = publishBookEntity.jxJson(json);
			publishBookAdapter.addWithClear(publishBookEntities);
			dialogUtils.closeDialog();
			if ("0".equals(code)) {
				no_purchase.setVisibility(View.VISIBLE);
				ToastText.ShowToastwithImage(PurchaseActivity.this, "暂无购买记录，赶紧去购买吧!");
			}
		}
		if (taskid1.equals(taskid)) {
			// Fields A to L are set to these key strings before jxjsonEntity parses the "obj" part
			// of the reply.
			A = "m_name";
			B = "m_pic";
			C = "m_subtitle";
			D = "m_author";
			E = "m_press";
			F = "m_isbn";
			G = "m_translator";
			H = "m_print_date";
			I = "m_page";
			J = "m_price";
			K = "m_binding";
			L = "m_brief";
			publicNewEntity = new PublicNewEntity();

			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			Intent mIntent = new Intent(PurchaseActivity.this,
					TheBookDetailsActivity.class);
			Bundle mBundle = new Bundle();
			// The entity travels under Book_KEY, which the detail screen must use to read it back.
			mBundle.putSerializable(Book_KEY, publicNewEntity);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
