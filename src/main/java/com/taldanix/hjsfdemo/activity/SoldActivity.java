/*
 * Lists the books the user has sold and opens a book's details on tap. onCreate shows a loading
 * dialog and requests the sold list with the stored token. updateSuccessjson fills the adapter
 * from the reply and closes the dialog, and reveals an empty-state layout when the reply code is
 * "0". Tapping a row requests that book's details by its m_id, and the detail reply is parsed into
 * a PublicNewEntity and passed to TheBookDetailsActivity under Book_KEY.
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

/**
 * 已卖出
 */
public class SoldActivity extends PublicDisplayActivity implements View.OnClickListener {

	/**
	 * Reply code read by jxJson6 from the sold-list reply; "0" is the case treated as no sales.
	 */
	private String code;

	/**
	 * Task ids of the sold-list request and of the latest book-detail request; replies are routed
	 * by comparing against them.
	 */
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	private String taskid3 = "";

	private LinearLayout no_sold;

	private String m_token = "";

	private PublishBookAdapter publishBookAdapter;
	private List<PublishBookEntity> publishBookEntities;
	private MyListView lv_sold;
	// 传给图书详情页的键
	public static final String Book_KEY = "bookDetail";
	/**
	 * Rebuilt on each detail reply and handed on as a Serializable extra.
	 */
	private PublicNewEntity publicNewEntity;
	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sold);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(SoldActivity.this, "返回", "已卖出", null);
		// Preferences are reopened as the private "UserProfile" file before the token is read from
		// it.
		sp = this.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);

		m_token = sp.getString("m_token", "");

		initView();
		networking();
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		no_sold = (LinearLayout)findViewById(R.id.ll_no_sold);
		// Hidden at start and made visible only when the sold-list reply code is "0".
		no_sold.setVisibility(View.GONE);
		lv_sold = (MyListView)findViewById(R.id.lv_sold);
		publishBookAdapter = new PublishBookAdapter(this);
		lv_sold.setAdapter(publishBookAdapter);

		lv_sold.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the adapter's current list to find the book's m_id,
				// so it relies on the adapter holding the rows that are on screen.
				networking1(position);

			}
		});
	}

	private void networking() {
		// The dialog opened here is closed only in the sold-list branch of updateSuccessjson.
		dialogUtils.getDialog();

		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));

		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYSELLPATH);
		taskids = launchRequest(request, this);
	}

	private void networking1(int position) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id",
				publishBookAdapter.getList().get(position).getM_id()));

		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.BOOKXQPATH);
		// Each tap overwrites taskid1, so only the reply to the latest tap opens a detail page.
		taskid1 = launchRequest(request, this);
	}

	/**
	 * 获取网络请求返回的结果;
	 */
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---已卖出-", json);
		if (taskids.equals(taskid)) {

			code = PublicJudgeEntity.jxJson6(json,SoldActivity.this);

			PublishBookEntity publishBookEntity = new PublishBookEntity();
			publishBookEntities = publishBookEntity.jxJson(json);

			// The adapter is refilled even when the code is "0", before the empty-state layout is
			// shown.
			publishBookAdapter.addWithClear(publishBookEntities);
			dialogUtils.closeDialog();

			if("0".equals(code)){
				no_sold.setVisibility(View.VISIBLE);
				ToastText.ShowToastwithImage(SoldActivity.this, "暂无卖出记录，赶紧去推荐吧!");
			}
		}
		if (taskid1.equals(taskid)) {
			// Keys A to L name the fields of the "obj" object that jxjsonEntity copies into the
			// entity's matching getters.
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
			Intent mIntent = new Intent(SoldActivity.this,
					TheBookDetailsActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(Book_KEY, publicNewEntity);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	@Override
	public void onClick(View view) {
		// No view id is handled here; every click falls through to default.
		switch (view.getId()) {
		default:
			break;
		}
	}
}
