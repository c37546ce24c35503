/*
 * Shows the user's sent and donated books as two swipeable pages with a sliding tab cursor.
 * initPages inflates one layout twice and wires a separate pull-to-refresh list, adapter and empty
 * image into each page. After the token reply, updateSuccessjson requests whichever list
 * currentTab selects. Each list reply goes to its own show method, matched by its own request tag.
 * Both lists share the single token but keep separate page counters.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.adapter.SendDonateAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.model.SendDonateBookModel;
import com.taldanix.hjsfdemo.lin.publicclass.JsonDataParser;
import com.taldanix.hjsfdemo.lin.publicclass.TokenGenerator;
import com.taldanix.hjsfdemo.lin.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 我的寄书/捐书
 */
public class MySendAndDonateActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	// Tab
	TextView sendTab, donateTab;
	// 游标
	ImageView cursorImage;
	/**
	 * This is the starting x offset of the tab cursor, computed in initPages.
	 */
	private int cursorOffset = 0;
	// 半个屏幕的宽度
	int halfScreenWidth;
	// ViewPager相关
	ViewPager viewPager;
	private List<View> pages;
	int viewCount = 0;
	// 下拉刷新相关
	PullRefreshHelper sendRefreshHelper, donateRefreshHelper;
	private PullToRefreshLayout sendRefreshLayout, donateRefreshLayout;
	private PullableListView sendList, donateList;
	private ImageView sendEmptyImage, donateEmptyImage;
	// 寄书/捐书列表相关
	private SendDonateAdapter sendAdapter, donateAdapter;
	/**
	 * These hold the latest parsed page for each tab, read by showSendList and showDonateList.
	 */
	private List<SendDonateBookModel> sendItems, donateItems;
	// 请求标识
	private String tokenRequestTag = "", sendListRequestTag = "",
			donateListRequestTag = "", exitFlag = "", token = "";
	// 刷新页数
	int sendPage = 1, donatePage = 1;
	// 当前选中的Tab：1为寄书，2为捐书
	int currentTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968613);
		initTabs();
		initPages();
		initHeader();
		// The token request goes last because its reply handlers write to the adapters and empty
		// images that initPages creates.
		requestToken();
	}

	private void initHeader() {
		DisplayHelper.init(this);
		// 标题栏
		addAectionhead(this, "返回", "我的寄书/捐书", null);
	}

	private void initTabs() {
		sendTab = (TextView) initFvById(this, 2131427611);
		donateTab = (TextView) initFvById(this, 2131427612);
		// 监听Tab的子项点击事件
		sendTab.setOnClickListener(new TabClickListener(this, 0));
		// Indexes 0 and 1 match the pager positions, since the send page is added to `pages`
		// first.
		donateTab.setOnClickListener(new TabClickListener(this, 1));
	}

	@Override
	public void onClick(View v) {
	}

	private void initPages() {
		viewPager = (ViewPager) findViewById(2131427614);
		cursorImage = (ImageView) findViewById(2131427613);
		new AnimationHelper().initCursor(this, "L", cursorImage, 2f, 0.0f);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// For example, a 1080-pixel-wide display gives 540. The next formula subtracts this value
		// from itself, so cursorOffset is 0 and the translation leaves the cursor where it starts.
		halfScreenWidth = displayMetrics.widthPixels / 2;
		cursorOffset = (halfScreenWidth - halfScreenWidth) / 2;
		Matrix matrix = new Matrix();
		// 图片最开始无偏移
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
		// 准备两个View
		View sendPage = LayoutInflater.from(this).inflate(2130968655,
				null);
		// Both pages come from the same layout, so their children share IDs. Every lookup below
		// therefore goes through a page view rather than the activity. Inside this method, these
		// View locals shadow the int page-counter fields of the same names.
		View donatePage = LayoutInflater.from(this).inflate(
				2130968655, null);
		// 把View添加到其中
		pages = new ArrayList<View>();
		pages.add(sendPage);
		pages.add(donatePage);
		// 数据适配器
		final SendDonatePagerAdapter pagerAdapter = new SendDonatePagerAdapter(
				this, pages);
		viewPager.setAdapter(pagerAdapter);
		// Page 0 is the send list, which matches currentTab's initial value of 1.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// 寄书列表
		sendList = (PullableListView) sendPage.findViewById(2131427909);
		sendAdapter = new SendDonateAdapter(this);
		sendList.setAdapter(sendAdapter);
		sendRefreshHelper = new PullRefreshHelper();
		sendRefreshLayout = (PullToRefreshLayout) sendPage
				.findViewById(2131427908);
		sendRefreshLayout.setOnRefreshListener(new SendRefreshListener(this));
		sendAdapter.setItemClickListener(new SendItemClickListener(this));
		// 捐书列表
		donateList = (PullableListView) donatePage.findViewById(2131427909);
		donateAdapter = new SendDonateAdapter(this);
		donateList.setAdapter(donateAdapter);
		donateRefreshHelper = new PullRefreshHelper();
		donateRefreshLayout = (PullToRefreshLayout) donatePage
				.findViewById(2131427908);
		donateRefreshLayout
				.setOnRefreshListener(new DonateRefreshListener(this));
		donateAdapter.setItemClickListener(new DonateItemClickListener(this));
		// 暂无记录图片
		sendEmptyImage = (ImageView) sendPage
				.findViewById(2131427906);
		// The two empty images are looked up with different IDs, unlike the lists and refresh
		// layouts.
		donateEmptyImage = (ImageView) donatePage
				.findViewById(2131427905);
		exitFlag = sp.getString("exit", "yes");
		// With the default "yes" when unset, both pages start with the empty image shown and the
		// list hidden, before any reply arrives.
		if (exitFlag.equals("yes")) {
			sendEmptyImage.setVisibility(View.VISIBLE);
			donateEmptyImage.setVisibility(View.VISIBLE);
			sendRefreshLayout.setVisibility(View.GONE);
			donateRefreshLayout.setVisibility(View.GONE);
		}
	}

	/* 请求Token */
	final void requestToken() {
		// 请求地址
		String url = ApiUrls.TOKEN;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		tokenRequestTag = launchRequest(request, this);
	}

	/* 请求寄书列表 */
	private void requestSendList() {
		// 请求地址
		String url = ApiUrls.MY_SEND;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Four items per page. The int field sendPage starts at 1 and is sent as the page number.
		params.add(new BasicNameValuePair("m_page", "" + sendPage));
		params.add(new BasicNameValuePair("m_count", "4"));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		sendListRequestTag = launchRequest(request, this);
	}

	/* 请求捐书列表 */
	private void requestDonateList() {
		// 请求地址
		String url = ApiUrls.MY_DONATE;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// This uses donatePage rather than sendPage, so the two tabs page independently.
		params.add(new BasicNameValuePair("m_page", "" + donatePage));
		params.add(new BasicNameValuePair("m_count", "4"));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		donateListRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String jsonstring) {
		Log.i("--寄书/捐书返回数据->>json>>", jsonstring);
		if (tokenRequestTag.equals(tag)) {
			String data = JsonDataParser.parse(jsonstring, this);
			token = TokenGenerator.generate(sp.getString("mypsw",
					"")
					+ data);
			// Only one list is requested per token reply. With currentTab at its initial 1, that
			// is the send list.
			if (currentTab == 2) {
				requestDonateList();
			} else {
				requestSendList();
			}
		} else if (sendListRequestTag.equals(tag)) {
			// Each reply is parsed through a new SendDonateBookModel into a fresh list for its
			// tab.
			sendItems = new SendDonateBookModel().parseList(jsonstring);
			showSendList();
		} else if (donateListRequestTag.equals(tag)) {
			donateItems = new SendDonateBookModel().parseList(jsonstring);
			showDonateList();
		}
	}

	/* 显示寄书列表 */
	private void showSendList() {
		// 显示到ListView里
		if (sendPage == 1) {
			// 更新列表
			sendAdapter.setItems(sendItems);
		} else {
			// 添加列表
			sendAdapter.addItems(sendItems);
		}
		// Page 1 replaces the items and later pages append. The empty check looks at the adapter's
		// whole list, not just this reply.
		if (sendAdapter.getItems().size() == 0) {
			sendEmptyImage.setVisibility(View.VISIBLE);
			sendRefreshLayout.setVisibility(View.GONE);
		}
	}

	/* 显示捐书列表 */
	private void showDonateList() {
		// 显示到ListView里
		if (donatePage == 1) {
			// 更新列表
			donateAdapter.setItems(donateItems);
		} else {
			// 添加列表
			donateAdapter.addItems(donateItems);
		}
		// This mirrors the send-list logic, using donatePage and the donate adapter and views.
		if (donateAdapter.getItems().size() == 0) {
			donateEmptyImage.setVisibility(View.VISIBLE);
			donateRefreshLayout.setVisibility(View.GONE);
		}
	}

}
