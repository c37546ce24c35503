/*
 * Shows the user's orders in a five-page ViewPager, each page with its own pull-to-refresh list,
 * adapter, empty image and page counter. After the views are built, onCreate sends a token
 * request. Its reply hashes the stored "mypsw" preference with the returned data and, depending on
 * confirmMode, either requests an order page for orderStatus or confirms receipt of orderId.
 * bindOrderList puts each parsed page into the adapter chosen by orderStatus, replacing the orders
 * when PP is 1 and appending otherwise. A successful confirmation or a REFRESH_ORDER result resets
 * confirmMode and PP to 1 and reloads through a new token request.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.OrderListAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.model.OrderInfo;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.util.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的订单
 */
public class MyOrderActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	// ViewPager
	ViewPager pager;
	// 全部订单刷新帮助类
	PullRefreshHelper allPullHelper;
	// 其余各分页刷新帮助类
	PullRefreshHelper unpaidPullHelper;
	PullRefreshHelper unshippedPullHelper;
	PullRefreshHelper receivingPullHelper;
	PullRefreshHelper donePullHelper;
	// 刷新布局
	private PullToRefreshLayout allRefreshLayout;
	private PullToRefreshLayout unpaidRefreshLayout;
	private PullToRefreshLayout unshippedRefreshLayout;
	private PullToRefreshLayout receivingRefreshLayout;
	private PullToRefreshLayout doneRefreshLayout;
	// 全部订单基本布局
	private PullableListView allListView;
	private PullableListView unpaidListView;
	private PullableListView unshippedListView;
	private PullableListView receivingListView;
	private PullableListView doneListView;
	// 我的订单列表实体类对象
	private List<OrderInfo> orderList;
	// 订单id
	String orderId;
	// 页面无数据显式图片
	private ImageView emptyAll;
	private ImageView emptyUnpaid;
	private ImageView emptyUnshipped;
	private ImageView emptyReceiving;
	private ImageView emptyDone;
	// tab下方的游标
	ImageView cursor;
	// 分页显示的tab
	TextView tabAll;
	TextView tabUnpaid;
	TextView tabUnshipped;
	TextView tabReceiving;
	TextView tabDone;
	// 每个tab的宽度
	int tabWidth;
	// ViewPager所加载的布局
	private List<View> pageViews;
	// 全部订单列表适配器
	OrderListAdapter allAdapter;
	OrderListAdapter unpaidAdapter;
	OrderListAdapter unshippedAdapter;
	OrderListAdapter receivingAdapter;
	OrderListAdapter doneAdapter;
	// 游标偏移量
	private int cursorOffset = 0;
	int currentIndex = 0;
	// 当前订单状态，作为请求参数m_status
	String orderStatus = "0";
	// 访问令牌接口、订单列表接口、确认收货接口对应请求标识
	private String accountTag = "", orderPageTag = "", confirmTag = "";
	// 访问令牌
	private String token = "";
	// 按分页存储加载页数
	int allPage = 1;
	int unpaidPage = 1;
	int unshippedPage = 1;
	int receivingPage = 1;
	int donePage = 1;
	// 标识确认收获状态，0-确认收获，1-刷新数据
	int confirmMode = 1;
	// 退出登录标识
	private String exitFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTabs and initPages look up views in it.
		setContentView(R.layout.my_order_allorder);
		// 初始化tab
		initTabs();
		// 初始化分页
		initPages();
		// 监听
		initListeners();
		// PP starts at allPage, which is 1, so the first order reply replaces the adapter's orders
		// rather than appending to them.
		PP = allPage;
		// 获取访问令牌
		requestToken();
	}

	/***
	 * 监听
	 *
	 */
	private void initListeners() {
		// 页面属性设定
		DisplayHelper.setupPage(this);
		// 加入标题栏视图
		addAectionhead(this, "返回", "我的订单", null);

		// 各分页列表适配器的监听
		allAdapter.setListener(new AllOrderItemListener(
				this));
		// These calls use adapters created in initPages, so onCreate must run initPages before
		// initListeners, or they would throw NullPointerException.
		unshippedAdapter.setListener(new UnshippedItemListener(
				this));
		allAdapter.setListener(new AllOrderActionListener(
				this));
		unpaidAdapter
				.setListener(new UnpaidActionListener(
						this));
		unshippedAdapter
				.setListener(new UnshippedActionListener(
						this));
		receivingAdapter
				.setListener(new ReceivingActionListener(
						this));
		doneAdapter
				.setListener(new DoneActionListener(
						this));

	}

	/** 初始化tab */
	private void initTabs() {
		// 标题
		tabAll = (TextView) initFvById(this, R.id.tv_tab_wodedingdan_suoyou);
		// Tabs are looked up from the activity layout, unlike the list views, which are found
		// inside each inflated page.
		tabUnpaid = (TextView) initFvById(this,
				R.id.tv_tab_wodedingdan_daizhifu);
		tabUnshipped = (TextView) initFvById(this,
				R.id.tv_tab_wodedingdan_daifahuo);
		tabReceiving = (TextView) initFvById(this,
				R.id.tv_tab_wodedingdan_daishouhuo);
		tabDone = (TextView) initFvById(this,
				R.id.tv_tab_wodedingdan_yiwancheng);

		// tab点击监听
		tabAll.setOnClickListener(new TabClickListener(this, 0));
		// Each tab listener carries a page index from 0 to 4, matching the order in which the
		// pages are added to pageViews.
		tabUnpaid.setOnClickListener(new TabClickListener(this, 1));
		tabUnshipped.setOnClickListener(new TabClickListener(this, 2));
		tabReceiving.setOnClickListener(new TabClickListener(this, 3));
		tabDone.setOnClickListener(new TabClickListener(this, 4));
	}

	/** 初始化各个分页 */
	private void initPages() {
		pager = (ViewPager) findViewById(R.id.viewpager_myorder);
		cursor = (ImageView) findViewById(R.id.iv_cursor_myorder);
		new AnimationHelper()
				.initCursor(MyOrderActivity.this, "L", cursor, 5.0F, 0.0F);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is split into five equal tab widths; for example, 1080 px gives 216 px
		// per tab.
		tabWidth = dm.widthPixels / 5;

		cursorOffset = (tabWidth - tabWidth) / 2;

		Matrix matrix = new Matrix();
		// The cursor image is shifted horizontally by cursorOffset through its image matrix.
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);

		// ViewPager加载布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// All five pages inflate the same layout. Their list, refresh layout and empty image are
		// therefore found by the same ids, but inside each page's own view.
		View allOrderView = inflater.inflate(R.layout.feedprint_book_list, null);
		View unpaidView = inflater.inflate(R.layout.feedprint_book_list, null);
		View unshippedView = inflater.inflate(R.layout.feedprint_book_list,
				null);
		View receivingView = inflater.inflate(R.layout.feedprint_book_list,
				null);
		View doneView = inflater.inflate(R.layout.feedprint_book_list, null);

		// The insertion order defines the page indexes that pager.setCurrentItem and selectTab
		// use.
		pageViews = new ArrayList<View>();
		pageViews.add(allOrderView);
		pageViews.add(unpaidView);
		pageViews.add(unshippedView);
		pageViews.add(receivingView);
		pageViews.add(doneView);

		ViewPagerAdapter2 adapter = new ViewPagerAdapter2(this, pageViews);
		pager.setAdapter(adapter);

		// This instance is used only to highlight the starting tab. The listener registered with
		// the pager further down is a separate instance.
		OnPageChangeListener2 pageListener = new OnPageChangeListener2(this);

		// 不同状态按钮打开的订单tab不同
		String fg4order = getIntent().getStringExtra("fg4order");
		// The "fg4order" extra picks the starting page: "yxd" gives 1, "dsh" 2, "ysh" 3, "thsh" 4.
		// Anything else, including a missing extra, gives 0.
		if ("yxd".equals(fg4order)) {
			pager.setCurrentItem(1);
			pageListener.selectTab(1);
		} else if ("dsh".equals(fg4order)) {
			pager.setCurrentItem(2);
			pageListener.selectTab(2);
		} else if ("ysh".equals(fg4order)) {
			pager.setCurrentItem(3);
			pageListener.selectTab(3);
		} else if ("thsh".equals(fg4order)) {
			pager.setCurrentItem(4);
			pageListener.selectTab(4);
		} else {
			pager.setCurrentItem(0);
			pageListener.selectTab(0);
		}

		pager.setOnPageChangeListener(new OnPageChangeListener2(this));

		// "全部订单"相关初始化
		allListView = (PullableListView) allOrderView
				.findViewById(2131427909);
		// Each page gets its own adapter, refresh helper and refresh listener. The adapter is
		// attached to its list here, before initListeners gives it click listeners.
		allAdapter = new OrderListAdapter(this);
		allListView.setAdapter(allAdapter);
		allPullHelper = new PullRefreshHelper();
		allRefreshLayout = (PullToRefreshLayout) allOrderView
				.findViewById(2131427908);
		allRefreshLayout.setOnRefreshListener(new AllOrderRefreshListener(
				this));
		// 未付款初始化
		unpaidListView = (PullableListView) unpaidView
				.findViewById(2131427909);
		unpaidAdapter = new OrderListAdapter(this);
		unpaidListView.setAdapter(unpaidAdapter);
		unpaidPullHelper = new PullRefreshHelper();
		unpaidRefreshLayout = (PullToRefreshLayout) unpaidView
				.findViewById(2131427908);
		unpaidRefreshLayout.setOnRefreshListener(new UnpaidRefreshListener(
				this));
		// 待发货订单列表
		unshippedListView = (PullableListView) unshippedView
				.findViewById(2131427909);
		unshippedAdapter = new OrderListAdapter(this);
		unshippedListView.setAdapter(unshippedAdapter);
		unshippedPullHelper = new PullRefreshHelper();
		unshippedRefreshLayout = (PullToRefreshLayout) unshippedView
				.findViewById(2131427908);
		unshippedRefreshLayout.setOnRefreshListener(new UnshippedRefreshListener(
				this));
		// 待收获订单列表
		receivingListView = (PullableListView) receivingView
				.findViewById(2131427909);
		receivingAdapter = new OrderListAdapter(this);
		receivingListView.setAdapter(receivingAdapter);
		receivingPullHelper = new PullRefreshHelper();
		receivingRefreshLayout = (PullToRefreshLayout) receivingView
				.findViewById(2131427908);
		receivingRefreshLayout.setOnRefreshListener(new ReceivingRefreshListener(
				this));
		// 已完成订单列表
		doneListView = (PullableListView) doneView
				.findViewById(2131427909);
		doneAdapter = new OrderListAdapter(this);
		doneListView.setAdapter(doneAdapter);
		donePullHelper = new PullRefreshHelper();
		doneRefreshLayout = (PullToRefreshLayout) doneView
				.findViewById(2131427908);
		doneRefreshLayout.setOnRefreshListener(new DoneRefreshListener(
				this));
		// The empty images share one id and are looked up inside each page view.
		emptyAll = (ImageView) allOrderView.findViewById(2131427907);
		emptyUnpaid = (ImageView) unpaidView.findViewById(2131427907);
		emptyUnshipped = (ImageView) unshippedView.findViewById(2131427907);
		emptyReceiving = (ImageView) receivingView.findViewById(2131427907);
		emptyDone = (ImageView) doneView.findViewById(2131427907);
		// 如果退出，每个tab显示emptyView
		exitFlag = sp.getString("exit", "yes");
		// When "exit" is unset it defaults to "yes", which hides every list and shows every empty
		// image. bindOrderList only ever hides lists, never shows them.
		if (exitFlag.equals("yes")) {
			emptyAll.setVisibility(View.VISIBLE);
			emptyUnpaid.setVisibility(View.VISIBLE);
			emptyUnshipped.setVisibility(View.VISIBLE);
			emptyReceiving.setVisibility(View.VISIBLE);
			emptyDone.setVisibility(View.VISIBLE);
			allRefreshLayout.setVisibility(View.GONE);
			unpaidRefreshLayout.setVisibility(View.GONE);
			unshippedRefreshLayout.setVisibility(View.GONE);
			receivingRefreshLayout.setVisibility(View.GONE);
			doneRefreshLayout.setVisibility(View.GONE);
		}
	}

	/** 请求服务器，获取访问令牌 */
	final void requestToken() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The account comes from the "phone" preference, or an empty string when it is missing.
		params.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCESS_TOKEN);
		// Each new token request replaces this tag, so only its latest reply is handled.
		accountTag = launchRequest(request, MyOrderActivity.this);
	}

	/** 请求服务器，获取我的订单列表 */
	private void requestOrderPage() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page number is the inherited PP.
		params.add(new BasicNameValuePair("m_page", "" + PP));
		// Orders are fetched 4 per page. m_status carries orderStatus, the same value
		// bindOrderList later uses to pick the adapter, so orderStatus must not change between the
		// request and its reply.
		params.add(new BasicNameValuePair("m_count", "4"));
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_status", orderStatus));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ORDER_LIST);
		orderPageTag = launchRequest(request, MyOrderActivity.this);
	}

	/** 请求服务器，确认收获 */
	private void requestConfirmReceipt() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		// orderId is package-visible and is not assigned in this class's own methods. It must be
		// set before confirmMode 0 leads here.
		params.add(new BasicNameValuePair("m_order_id", orderId));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.CONFIRM_RECEIPT);
		confirmTag = launchRequest(request, MyOrderActivity.this);
	}

	/** 更新成功后，获取到json数据，对其进行处理 */
	@Override
	public void updateSuccessjson(String reqTag, String json) {
		Log.i("--我的订单列表返回数据->>json>>", json);
		// Replies are checked in order: token, order page, then confirmation. A reply matching
		// none of them is ignored.
		if (accountTag.equals(reqTag)) {
			// Unlike the other screens, the password is read under the "mypsw" key. Password "p"
			// with data "x" is hashed as "px".
			String success = ResponseParser.parseData(json, MyOrderActivity.this);
			// 访问令牌
			token = HashUtil.hash(sp.getString("mypsw", "")
					+ success);
			// confirmMode 0 sends the receipt confirmation; any other value loads an order page.
			if (confirmMode == 0) {
				// 请求服务器，确认收获
				requestConfirmReceipt();
			} else {
				// 请求服务器，获取我的订单列表
				requestOrderPage();
			}
		} else if (orderPageTag.equals(reqTag)) {
			// 获取我的订单列表json解析
			OrderInfo order = new OrderInfo();
			// The parsed page replaces orderList before bindOrderList reads it.
			orderList = order.parseList(json);
			// 绑定我的订单列表
			bindOrderList();
		} else if (confirmTag.equals(reqTag)) {
			// Both the success flag and the server message are read. The message is shown as a
			// toast whether or not the confirmation succeeded.
			String isFinish = ResponseParser.parseSuccess(json, MyOrderActivity.this);
			String operationResult = ResponseParser
					.parseMessage(json, MyOrderActivity.this);
			if (isFinish.equals("true")) {
				// 刷新当前页 列表
				confirmMode = 1;
				PP = 1;
				requestToken();
			}

			ToastUtil.show(MyOrderActivity.this, operationResult);

		}

	}

	/** 绑定我的订单列表 */
	private void bindOrderList() {
		// orderStatus picks the page: "0" all, "1" unpaid, "2" unshipped, "4" receiving, "5" done.
		// Any other value, including "3", binds nothing.
		if (orderStatus.equals("0")) {
			// When PP is 1 the adapter's orders are replaced; otherwise they are appended. For
			// example, a PP 2 reply adds its up to 4 orders after the first 4.
			if (PP == 1) {
				allAdapter.setOrders(orderList);
			} else {
				allAdapter.appendOrders(orderList);
			}
			// 绑定完成后判断是否有数据，没有显式空页面布局
			if (allAdapter.getOrders().size() == 0) {
				// The check uses the adapter's total after binding, so an empty later page does
				// not hide a list that already has orders.
				emptyAll.setVisibility(View.VISIBLE);
				allRefreshLayout.setVisibility(View.GONE);
			}
		}
		if (orderStatus.equals("1")) {
			if (PP == 1) {
				unpaidAdapter.setOrders(orderList);
			} else {
				unpaidAdapter.appendOrders(orderList);
			}
			if (unpaidAdapter.getOrders().size() == 0) {
				emptyUnpaid.setVisibility(View.VISIBLE);
				unpaidRefreshLayout.setVisibility(View.GONE);
			}
		}
		if (orderStatus.equals("2")) {
			if (PP == 1) {
				unshippedAdapter.setOrders(orderList);
			} else {
				unshippedAdapter.appendOrders(orderList);
			}
			if (unshippedAdapter.getOrders().size() == 0) {
				emptyUnshipped.setVisibility(View.VISIBLE);
				unshippedRefreshLayout.setVisibility(View.GONE);
			}
		}
		if (orderStatus.equals("4")) {
			if (PP == 1) {
				receivingAdapter.setOrders(orderList);
			} else {
				receivingAdapter.appendOrders(orderList);
			}
			if (receivingAdapter.getOrders().size() == 0) {
				emptyReceiving.setVisibility(View.VISIBLE);
				receivingRefreshLayout.setVisibility(View.GONE);
			}
		}
		if (orderStatus.equals("5")) {
			if (PP == 1) {
				doneAdapter.setOrders(orderList);
			} else {
				doneAdapter.appendOrders(orderList);
			}
			if (doneAdapter.getOrders().size() == 0) {
				emptyDone.setVisibility(View.VISIBLE);
				doneRefreshLayout.setVisibility(View.GONE);
			}
		}
	}

	/***
	 * 按键响应
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Only the back arrow is handled. It sets the BACK_TO_MAIN result but does not call
		// finish.
		Intent intent;
		switch (view.getId()) {
		// 返回箭头
		case R.id.rl_wodedingdan_back:
			// 设置返回主页的结果
			intent = new Intent(MyOrderActivity.this, MainActivity.class);
			// The Intent targets MainActivity and is delivered to the caller as the result data.
			setResult(ResultCodes.BACK_TO_MAIN, intent);
			break;
		default:
			break;
		}
	}

	/** 返回键：设置返回主页的结果并关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first KEYCODE_BACK event, with repeat count 0, is consumed: it sets the result,
		// finishes and returns true. Repeats from a held key, and all other keys, go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			setResult(ResultCodes.BACK_TO_MAIN, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A REFRESH_ORDER result from any launched screen, whatever the requestCode, reloads page
		// 1 of the current status through a new token request.
		if(resultCode == ResultCodes.REFRESH_ORDER){
	        //重新从服务器取数据
			confirmMode = 1;
			PP = 1;
			requestToken();
	}
	}

}
