/*
 * Shows newly shelved books in a pull-to-refresh grid. onCreate builds the views, opens a loading
 * dialog and requests a page of books without any token. The reply is parsed by the inherited
 * jxjsondata, converted by toDisplayItems and bound through a new adapter. The dialog is then
 * dismissed.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.DisplayListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 新书上架界面
 */
public class NewBookActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	// 下拉刷新相关
	public PullRefreshHelper refreshHelper;
	public PullToRefreshLayout refreshLayout;
	public PullableGridView bookGrid;
	// 书籍列表相关
	DisplayListAdapter bookAdapter;
	private List<AddressRecord> bookList;
	// 列表请求标识
	private String listRequestTag = "";
	// 加载对话框
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968637);
		initViews();
		showLoadingDialog();
		requestNewBooks();
	}

	private void initViews() {
		DisplayHelper.init(this);
		// 标题栏
		addAectionhead(this, "返回", "新书上架", null);
		// Registers this activity with the application-wide instance.
		MyApplication.getInstance().addActivity(this);
		// 图书列表
		bookGrid = (PullableGridView) initFvById(this, 2131427825);
		// 下拉刷新
		refreshHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(2131427824);
		refreshLayout.setOnRefreshListener(new NewBookRefreshListener(this));
		// Item点击事件
		bookGrid.setOnItemClickListener(new NewBookItemClickListener(this));
	}

	@Override
	public void onClick(View v) {

	}

	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, "正在加载中", 2131034123);
		if (loadingDialog == null) {
			loadingDialog.setCancelable(true);// 可取消
			Activity temp = this;
			while (temp.getParent() != null) {
				temp = temp.getParent();
			}
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Activity temp = this;
			while (temp.getParent() != null) {
				temp = temp.getParent();
			}
			try {
				// The dialog is shown only if it is not already showing. An exception from show()
				// is printed and otherwise ignored.
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* 请求新书上架 */
	final void requestNewBooks() {
		// 请求地址
		String url = ApiUrls.NEW_BOOKS;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The page number comes from the inherited PP, with twelve books per page.
		params.add(new BasicNameValuePair("m_page", "" + PP));
		params.add(new BasicNameValuePair("m_count", "12"));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		listRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String jsonstring) {
		Log.i("------新书上架---->>json>>", jsonstring);
		if (listRequestTag.equals(tag)) {
			// These inherited fields are set just before jxjsondata and publicCarriedOutAdapter,
			// so they are in place when those calls run. The records are read from the
			// "new_grounding" entry of the reply.
			A = "m_name";
			B = "m_pic";
			C = "m_id";
			ARid = 2131428175;
			BRid = 2131428174;
			bookList = jxjsondata(new AddressRecord(), jsonstring,
					"new_grounding");
			List<DisplayItem> displayItems = toDisplayItems(bookList);
			// A new adapter is built for each reply, so the grid shows only the latest reply's
			// items rather than appending pages.
			bookAdapter = this.publicCarriedOutAdapter(NewBookActivity.this,
					displayItems, 2130968706, bookGrid, null);
			// The dialog is dismissed only in this branch, after a matching reply.
			loadingDialog.dismiss();
		}
	}

	public List<DisplayItem> toDisplayItems(List<AddressRecord> addressRecords) {
		// 转换为显示用的列表
		List<DisplayItem> displayItems = new ArrayList<DisplayItem>();
		// Null or empty input yields an empty list. Otherwise name, picture and id are copied from
		// each record in order, so three records give three items.
		if (addressRecords != null && !addressRecords.isEmpty()) {
			for (int i = 0; i < addressRecords.size(); i++) {
				DisplayItem displayItem = new DisplayItem();
				displayItem.setName(addressRecords.get(i).getName());
				displayItem.setPicture(addressRecords.get(i).getPicture());
				displayItem.setId(addressRecords.get(i).getId());
				displayItems.add(displayItem);
			}
		}
		return displayItems;
	}

}
