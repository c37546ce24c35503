/*
 * Results screen for a nickname search. It takes the query from the "text" extra, shows a loading
 * dialog and sends one request to ApiUrls.SEARCH_FRIENDS, then fills a grid from the reply. The id
 * returned by launchRequest is kept so that updateSuccessjson acts only on the reply to that
 * request. Parsed AddressRecord entries are copied into DisplayItem objects for the adapter, and
 * tapping a cell opens DetailActivity. Tapping the keyword text opens a new search-entry screen.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FriendSearchResultActivity extends PublicDisplayActivity
		implements OnClickListener {

	ListAdapter resultAdapter;
	private LoadingDialog loadingDialog;
	private String searchText = "";
	/**
	 * Compared with the id passed to each success callback, so replies to other requests are
	 * ignored.
	 */
	private String requestId = "";
	public PullableGridView resultGrid;
	public PullRefreshHelper refreshHelper;// 刷新控制
	public PullToRefreshLayout refreshLayout;// 刷新布局
	private TextView keywordText;
	private List<AddressRecord> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_googlemap);

		initViews();
		showLoading();
		// Order matters here: initViews sets searchText, which requestSearch sends, and
		// showLoading creates the dialog that updateSuccessjson later dismisses.
		requestSearch();
	}

	private void initViews() {
		MyApplication.getInstance().addActivity(this);
		keywordText = (TextView) this.initFvByIdClick(
				FriendSearchResultActivity.this, R.id.tv_searchHint);
		// getStringExtra returns null when the extra is absent.
		searchText = this.getIntent().getStringExtra("text");
		keywordText.setText(searchText);
		this.initFvByIdClick(FriendSearchResultActivity.this, R.id.iv_backView);

		resultGrid = (PullableGridView) this.initFvById(this,
				R.id.searchResultGrid);
		refreshHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Pull-down and pull-up are both handed to refreshHelper; neither one sends a new search
		// request.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				refreshHelper.onRefresh(pullToRefreshLayout, 2);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				refreshHelper.onLoadMore(pullToRefreshLayout, 4);
			}
		});
		resultGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the adapter built in updateSuccessjson. m_id takes the getC value and
				// m_fid the getB value, matching the order in which convertItems copied them.
				DisplayItem item = (DisplayItem) resultAdapter.getList()
						.get(position);
				Intent intent = new Intent(FriendSearchResultActivity.this,
						DetailActivity.class);
				intent.putExtra("m_id", item.getC());
				intent.putExtra("m_fid", item.getB());
				startActivity(intent);

			}
		});
	}

	private void showLoading() {
		// A new dialog is built on each call. show is skipped when the dialog is already visible,
		// and an exception from show is printed rather than thrown, so the screen still opens.
		loadingDialog = new LoadingDialog(this, "正在加载中",
				R.drawable.loading_q);
		if (loadingDialog == null) {
			loadingDialog.setCancelable(true);
			Activity root = this;
			while (root.getParent() != null) {
				root = root.getParent();
			}
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Activity root = this;
			while (root.getParent() != null) {
				root = root.getParent();
			}
			try {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for 12 results per page, filtered by the nickname from the intent. The returned id is
	 * what updateSuccessjson matches against.
	 */
	final void requestSearch() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("page", PP + ""));
		list.add(new BasicNameValuePair("count", "12"));
		list.add(new BasicNameValuePair("m_nickname", searchText));

		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.SEARCH_FRIENDS);
		requestId = this.launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String s, String json) {
		if (requestId.equals(s)) {
			A = "m_nickname";
			B = "pic";
			C = "m_account";
			ARid = R.id.fsr_name_tv;
			BRid = R.id.fsr_face_iv;
			// Entries are read from the reply's "data" array. convertItems turns a null or empty
			// result into an empty list, so the adapter always gets a list.
			items = jxjsondata(new AddressRecord(), json, "data");
			resultAdapter = publicCarriedOutAdapter(this,
					convertItems(items), R.layout.item_fsr_friendgrid,
					resultGrid, null);

			loadingDialog.dismiss();

			// With zero results an empty adapter is still set, and a toast reports that nothing
			// was found.
			if (resultAdapter.getList().size() == 0) {
				ToastUtil.show(this, "暂无搜索结果~");
			}
		}
	}

	/**
	 * Copies three values per record in order, so two records give two items. Null or empty input
	 * yields an empty list, never null.
	 */
	public List<DisplayItem> convertItems(List<AddressRecord> datas) {
		List<DisplayItem> items = new ArrayList<DisplayItem>();

		if (datas != null && !datas.isEmpty()) {
			for (int i = 0; i < datas.size(); i++) {
				DisplayItem item = new DisplayItem();
				item.setA(datas.get(i).getA());
				item.setB(datas.get(i).getB());
				item.setC(datas.get(i).getC());
				items.add(item);
			}
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backView:
			finish();
			break;
		case R.id.tv_searchHint:
			// Opens a fresh search screen without finishing this one, so Back from there returns
			// here.
			startActivity(new Intent(this, FriendSearchActivity.class));
			break;
		}
	}
}
