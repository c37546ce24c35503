/*
 * Shows the user's income and expense records for one month and one record type. initViews fills
 * the year and month from the current date and requests an account token. When that reply arrives,
 * updateSuccessjson derives tokenValue from the locally stored key and sends the record request.
 * The record reply then fills the list or shows the empty image. The two pending calls are told
 * apart by the ids kept in accountRequestId and recordRequestId. initFilters builds the six-month
 * and three-type options for the two dropdown popups that onClick opens.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.network.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constants.HJApiUrls;
import com.taldanix.hjsfdemo.lin.constants.PrefKeys;
import com.taldanix.hjsfdemo.lin.constants.ResultCodes;
import com.taldanix.hjsfdemo.lin.custom.DropdownPopup;
import com.taldanix.hjsfdemo.lin.custom.OptionAdapter;
import com.taldanix.hjsfdemo.lin.custom.OptionListAdapter;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 页面名称：收支明细
 * 
 */
public class IncomeExpenseActivity extends
		PublicDisplayActivity implements OnClickListener {
	private LinearLayout monthFilter, typeFilter;
	TextView timeLabel, summaryText;
	private ImageView emptyImage;
	private ListView listView;
	private List<AddressRecord> detailItems;
	ListAdapter recordAdapter;
	/**
	 * Ids returned by launchRequest; updateSuccessjson compares each reply's id against these to
	 * decide which branch handles it.
	 */
	private String accountRequestId = "", recordRequestId = "";
	private String tokenValue = "";
	private List<String> monthLabels = new ArrayList<String>();
	List<String> typeLabels = new ArrayList<String>();
	List<String> monthNumbers = new ArrayList<String>();
	List<String> monthYears = new ArrayList<String>();
	private int month = 0, year = 0;
	/**
	 * recordType, monthText and yearText are sent as the type, month and year of the record
	 * request; they start as "0" and the current month and year.
	 */
	String recordType = "0", monthText = "";
	private String unusedText = "";
	String yearText = "";
	private String exitFlag = "";
	private OptionAdapter typeAdapter, monthAdapter;
	private DropdownPopup typePopup, monthPopup;
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_expense);
		initViews();
		initFilters();
	}

	private void initViews() {
		DisplayHelper.init(IncomeExpenseActivity.this);
		addAectionhead(this, "返回", "收支明细", null);
		monthFilter = (LinearLayout) initFvByIdClick(this,
				R.id.ll_ie_detail_month);
		typeFilter = (LinearLayout) initFvByIdClick(this, R.id.ll_ie_detail_type);
		timeLabel = (TextView) initFvById(this, R.id.tv_ie_detail_time);
		summaryText = (TextView) initFvById(this, R.id.tv_ie_detail_summary);
		emptyImage = (ImageView) initFvById(this, R.id.iv_empty_page);
		listView = (ListView) initFvById(this, R.id.lv_income_detail);
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		// "exit" defaults to "yes" when nothing is stored, so the empty image shows from the
		// start; LoginActivity writes "no" after a successful login, which skips this branch.
		exitFlag = sp.getString("exit", "yes");
		if(exitFlag.equals("yes")){
			emptyImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the same numbering the month
		// filter uses.
		month = calendar.get(Calendar.MONTH) + 1;
		yearText = year + "";
		monthText = month + "";
		timeLabel.setText("时间：" + monthText + "月");
		// The record request needs a token, so only the account request starts here; the records
		// follow from its reply.
		requestAccount();
	}

	private void initFilters() {
		monthLabels.clear();
		// 最近6个月，跨年时取上一年的月份
		for (int i = 0; i < 6; i++) {
			// With month 2, i=0 and i=1 give "2月" and "1月" of this year, then i=2 gives 0, which
			// becomes 12 of the previous year, followed by 11 and 10. monthNumbers and monthYears
			// are filled in step, so index i in all three lists names the same month.
			if(month-i>0){
				monthLabels.add((month - i) + "月" + "/" + year);
				monthNumbers.add("" + (month - i));
				monthYears.add("" + year);
			}else{
				monthLabels.add((month - i + 12) + "月" + "/" + (year-1));
				monthNumbers.add("" + (month - i + 12));
				monthYears.add("" + (year-1));
			}
			
		}
		typeLabels.clear();
		String[] types = { "交易金额(元)", "交易积分(点)", "交易爱心点(点)" };
		for (int i = 0; i < 3; i++) {
			typeLabels.add(types[i]);
		}
		// Both adapters start with row 0 selected, which is the current month and the first type.
		monthAdapter = new OptionListAdapter(this);
		monthAdapter.setData(monthLabels, 0);
		typeAdapter = new OptionListAdapter(this);
		typeAdapter.setData(typeLabels, 0);
		monthPopup = new DropdownPopup(this);
		monthPopup.setAdapter(monthAdapter);
		typePopup = new DropdownPopup(this);
		typePopup.setAdapter(typeAdapter);

		// Each popup reports row clicks to its own listener, which is given this activity.
		monthPopup.setOnItemClickListener(new MonthSelectListener(this));
		typePopup.setOnItemClickListener(new TypeSelectListener(this));
	}

	/*
	 * 请求身份验证接口
	 */
	final void requestAccount() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();

		// The account is the phone saved by LoginActivity; an empty string is sent if none is
		// stored.
		form.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));

		request = new HttpRequest();
		request.setParams(form);
		request.setUrl(HJApiUrls.ACCOUNT_TOKEN);
		accountRequestId = launchRequest(request, this);
	}

	private void requestRecords() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		// tokenValue is set only in the account branch of updateSuccessjson, and this method is
		// called only from there, after the token is built.
		form.add(new BasicNameValuePair("m_token", tokenValue));
		form.add(new BasicNameValuePair("month", monthText));
		form.add(new BasicNameValuePair("type", recordType));
		form.add(new BasicNameValuePair("year", yearText));

		request = new HttpRequest();
		request.setParams(form);
		request.setUrl(HJApiUrls.INCOME_DETAIL);
		recordRequestId = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String whichRequest, String json) {
		Log.i("------111---->>json>>", whichRequest);
		// The record reply is checked first; a reply matching neither stored id is ignored.
		if (recordRequestId.equals(whichRequest)) {
			try {
				// 收支明细
				A = "m_datetime";
				B = "m_describe";
				C = "m_value";
				D = "m_withdraw_code";
				E = "m_class";
				ARid = R.id.tv_item_ied_time;
				BRid = R.id.tv_item_ied_reason;
				CRid = R.id.tv_item_ied_num;
				// Any exception while parsing or binding goes to the catch, which shows the empty
				// image instead of the list.
				detailItems = jxjsondata(new AddressRecord(),
						json, "data");

				recordAdapter = publicCarriedOutAdapter(
						IncomeExpenseActivity.this, changeList(detailItems),
						R.layout.item_income_expense_detail, listView, null);
				// A zero-length list swaps the list for the empty image; otherwise the list is
				// shown and the image hidden.
				if (recordAdapter.getList().size() == 0) {
					emptyImage.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				emptyImage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

		}else if (accountRequestId.equals(whichRequest)) {
			String returnToken = ResponseParser.getToken(json, IncomeExpenseActivity.this);
			// 用本地保存的密钥与返回值生成令牌
			tokenValue = HashUtil.encrypt(sp.getString(
					PrefKeys.TOKEN_KEY, "")
					+ returnToken);
			// Chained here so the record request is only built once tokenValue holds the derived
			// token.
			requestRecords();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ie_detail_month:
			showMonthPopup();
			break;
		case R.id.ll_ie_detail_type:
			showTypePopup();
			break;
		default:
			break;
		}
	}

	private void showMonthPopup() {
		// The popup takes the width of its filter bar so the dropdown lines up directly under it.
		monthPopup.setWidth(monthFilter.getWidth());
		monthPopup.showAsDropDown(monthFilter);
	}

	private void showTypePopup() {
		typePopup.setWidth(typeFilter.getWidth());
		typePopup.showAsDropDown(typeFilter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A page opened from here that returns ResultCodes.FINISH closes this page too.
		if(resultCode == ResultCodes.FINISH){
			finish();
		}
	}
}
