/*
 * Lists express delivery companies to choose from. onCreate launches a request with no parameters
 * to the express-companies URL, then builds the list with an ExpressCompanyAdapter given sp, and
 * an ExpressCompanyItemClickListener given this activity. When a reply whose type matches the
 * stored tag arrives, it is parsed into ExpressCompanyBean items and passed to the adapter.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.landalix.custom.MyListView;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.ExpressCompanyAdapter;
import com.taldanix.hjsfdemo.lin.bean.ExpressCompanyBean;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ChooseExpressCompanyActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private MyListView listView;
	private ExpressCompanyAdapter adapter;
	List<ExpressCompanyBean> companyList;
	/**
	 * The selected company field is not read in this class.
	 */
	private String pendingTag = "";
	private String requestTag = "";
	private String selectedCompany = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_express);
		// 请求各个快递公司
		requestExpressCompanies();
		initViews();

	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "选择快递公司", null);
		listView = (MyListView) initFvById(this, R.id.express_company_list);

		adapter = new ExpressCompanyAdapter(this, sp);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExpressCompanyItemClickListener(this));
	}


	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click is ignored.
		switch (v.getId()) {
	}
		}

	/**
	 * 请求各个快递公司
	 */
	private void requestExpressCompanies() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
				request = new HttpRequest();
		request.setParams(param);
		request.setUrl(ApiUrls.EXPRESS_COMPANIES);
		requestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String type, String json) {
		Log.i("--快递公司返回数据->>json>>", json);
		// Replies with any other type are ignored.
		if (requestTag.equals(type)) {
			try {
				ExpressCompanyBean parser= new ExpressCompanyBean();
				companyList=parser.parseList(json);
				adapter.setList(companyList);

			} catch (Exception e) {
				// Any exception while parsing or setting the list is printed and swallowed, so a
				// malformed reply does not end the activity.
				e.printStackTrace();
			}
		}
	}
}
