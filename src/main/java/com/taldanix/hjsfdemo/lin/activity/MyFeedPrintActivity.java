/*
 * Shows the user's browsing-history list and can clear all of it. Each server call is preceded by
 * a token request, and the reply's data is hashed with the stored password into token. pageIndex
 * then decides whether the list page or the clear-all request is sent. The title-bar clear click
 * sets pageIndex to 0 before asking for a token. A successful clear sets it back to 1 and requests
 * a token again, which reloads the list. Tags returned by launchRequest route every reply inside
 * updateSuccessjson.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的足迹
 */
public class MyFeedPrintActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	// 刷新帮助类
	public PullRefreshHelper pullHolder;
	public PullToRefreshLayout refreshLayout;
	// listview
	public PullableListView listView;
	// 我的足迹实体类对象
	private List<AddressRecord> feedItems;
	ListAdapter listAdapter;

	// 访问令牌接口、我的足迹接口、清除所有足迹接口对应请求标识
	private String accountTag = "", pageTag = "", clearTag = "";
	// 访问令牌
	private String token = "";
	// 标识访问令牌用处
	private int pageIndex = 1;
	private ImageView emptyView;
	// 退出登录标识
	private String exitFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_display_activity);
		// 访问我的足迹前，先访问令牌接口
		requestToken();
		// 初始化视图
		initViews();
	}

	/** 初始化视图 */
	private void initViews() {
		DisplayHelper.setupPage(this);
		// The right-hand title text is the clear-all action, and its click arrives in onClick.
		addAectionhead(this, "返回", "我的足迹", "清除全部");
		listView = (PullableListView) initFvById(this, 2131427654);
		pullHolder = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(2131427653);
		// 下拉刷新/加载监听器
		refreshLayout.setOnRefreshListener(new FeedPrintRefreshListener(this));
		// 列表项点击监听
		listView.setOnItemClickListener(new FeedPrintItemClickListener(this));
		emptyView = (ImageView) initFvById(this, 2131427651);
		// 如果退出登录，显示emptyView
		exitFlag = sp.getString("exit", "yes");
		// The "exit" preference defaults to "yes", so when it is unset the list is hidden and the
		// empty image shown. Nothing here reverses that.
		if (exitFlag.equals("yes")) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

	/** 请求服务器，获取访问令牌 */
	final void requestToken() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The account is read from the "phone" preference, with an empty string when missing.
		params.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCESS_TOKEN);
		// A later token request overwrites this tag, so only the newest token reply is recognised.
		accountTag = launchRequest(request, MyFeedPrintActivity.this);
	}

	/** 请求服务器，获取足迹列表 */
	private void requestFeedPage() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page number comes from the inherited PP, with a fixed size of 10 records per page.
		params.add(new BasicNameValuePair("m_page", "" + PP));
		params.add(new BasicNameValuePair("m_count", "10"));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.FEED_PRINT_LIST);
		pageTag = launchRequest(request, MyFeedPrintActivity.this);
	}

	/** 请求服务器，清除所有足迹 */
	private void requestClearFeeds() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the token is sent, with no item id, since this request clears every entry.
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.CLEAR_FEED_PRINT);
		clearTag = launchRequest(request, MyFeedPrintActivity.this);
	}

	@Override
	public void updateSuccessjson(String reqTag, String json) {
		Log.i("--我的足迹数据->>json>>", json);
		// Replies are checked in order: token, list, then clear. A reply matching none of them is
		// dropped.
		if (accountTag.equals(reqTag)) {
			// 获取访问令牌返回结果
			String success = ResponseParser.parseData(json, MyFeedPrintActivity.this);
			// The hash input is the stored password followed by the returned data. For example,
			// "p" and "x" give "px".
			token = HashUtil.hash(sp.getString(PrefKeys.PASSWORD, "") + success);
			// pageIndex 1 fetches the list; any other value, as set by onClick, clears all
			// entries.
			if (pageIndex == 1) {
				// 调用获取足迹列表接口
				requestFeedPage();
			} else {
				// 调用清除所有足迹方法
				requestClearFeeds();
			}
		} else if (pageTag.equals(reqTag)) {
			// 产生数据实体类对象
			AddressRecord as = new AddressRecord();
			// The inherited single-letter and *Rid fields are set before jxjsondata and
			// publicCarriedOutAdapter run. No tag column is named here, and null is passed to the
			// adapter in its place.
			A = "m_name";
			B = "m_pic";
			C = "m_author";
			D = "m_press";
			E = "m_intege";
			F = "m_id";
			// 每行控件id赋值
			ARid = R.id.tv1_blc_info;
			BRid = R.id.iv_blc_info;
			CRid = R.id.tv2_blc_info;
			DRid = R.id.tv3_blc_info;
			ERid = R.id.tv4_blc_info;
			// Records come from the "data" key of the reply.
			feedItems = jxjsondata(as, json, "data");
			// 绑定列表信息
			listAdapter = publicCarriedOutAdapter(this,
					convertToViewItems(feedItems),
					R.layout.book_list_feedprint_item, listView, null);
			// 判断是否有数据，没有数据显示空布局
			if (listAdapter.getItems().size() == 0) {
				// The list is hidden only when the adapter ends up empty. A later non-empty reply
				// does not show it again.
				emptyView.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
			}
		} else if (clearTag.equals(reqTag)) {
			// 判断是否清除成功
			String isFinish = ResponseParser.parseSuccess(json, MyFeedPrintActivity.this);
			// Success means exactly the string "true"; anything else shows the failure toast.
			if (isFinish.equals("true")) {
				// 清除成功，提示用户，同时刷新足迹列表
				ToastUtil.show(MyFeedPrintActivity.this, "清除成功~");
				// Back to 1 so that the next token reply reloads the now-empty list instead of
				// clearing again.
				pageIndex = 1;
				requestToken();
			} else {
				ToastUtil.show(MyFeedPrintActivity.this, "清除失败!");
			}

		}

	}

	/** 转换我的足迹实体类列表，转成显示对象列表 */
	public List<DisplayItem> convertToViewItems(
			List<AddressRecord> feedOriginalItems) {

		List<DisplayItem> items = new ArrayList<DisplayItem>();

		// Null or empty input returns an empty list, which makes the reply handler show the empty
		// image.
		if (feedOriginalItems == null || feedOriginalItems.isEmpty()) {
			return items;
		}
		for (int i = 0; i < feedOriginalItems.size(); i++) {

			DisplayItem item = new DisplayItem();
			item.setName(feedOriginalItems.get(i).getName());
			item.setPic(feedOriginalItems.get(i).getPic());
			item.setAuthor(feedOriginalItems.get(i).getAuthor());
			item.setPress(feedOriginalItems.get(i).getPress());
			// The literal text "null" becomes 评估中. Other values get 积分 appended, so "5" becomes
			// "5积分".
			if ("null".equals(feedOriginalItems.get(i).getIntegral())) {
				item.setIntegral("评估中");
			} else {
				item.setIntegral(feedOriginalItems.get(i).getIntegral() + "积分");
			}
			// Only the id is copied here; no tag or details id is set on the display item.
			item.setId(feedOriginalItems.get(i).getId());
			items.add(item);
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除所有按钮
		case R.id.public_tv_bobo:
			// 清除足迹，先获取访问令牌
			pageIndex = 0;
			// pageIndex must be 0 before requestToken, so that the token reply routes to
			// requestClearFeeds.
			requestToken();
			break;

		default:
			break;
		}

	}
}
