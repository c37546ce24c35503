/*
 * Shows the user's collected items in a pull-to-refresh list and lets one be removed. Every server
 * call starts with an access-token request. When that reply reaches updateSuccessjson, the stored
 * password is hashed with the returned data into token, and pageIndex then chooses between loading
 * the list page and sending the cancel request. Each launchRequest result is kept as a tag, so the
 * single updateSuccessjson callback can tell which reply it received. A successful cancel sets
 * pageIndex back to 1 and starts the token round again, which reloads the list.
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
 * 我的收藏
 */
public class MyCollectActivity extends PublicDisplayActivity implements View.OnClickListener {

	// 刷新帮助类
	public PullRefreshHelper pullHolder;
	public PullToRefreshLayout refreshLayout;
	public PullableListView listView;
	// 收藏列表实体类对象
	private List<AddressRecord> collectItems;
	/**
	 * Rebuilt by bindCollectList on every list reply, so it always reflects the latest page only.
	 */
	ListAdapter listAdapter;
	private ImageView emptyView;
	// 访问令牌接口、收藏列表接口、取消收藏接口对应请求标识
	private String accountTag = "", pageTag = "", cancelTag = "";
	// 访问令牌
	private String token = "";
	// 为1时获取令牌后请求收藏列表，否则请求取消收藏
	int pageIndex = 1;
	// 要取消收藏的item id
	String collectId = "";
	//退出登录标识
	private String exitFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_display_activity);
		// The token request is started before initViews, but the list branch of updateSuccessjson
		// uses listView and emptyView, which initViews assigns.
		requestToken();
		initViews();
	}

	/** 初始化视图 */
	private void initViews() {
		// 页面属性设定
		DisplayHelper.setupPage(this);
		// 加入标题栏视图
		addAectionhead(this, "返回", "我的收藏", null);
		listView = (PullableListView) initFvById(this, 2131427654);
		pullHolder = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(2131427653);
		refreshLayout.setOnRefreshListener(new CollectRefreshListener(this));
		// 为收藏列表指定点击监听器
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		emptyView = (ImageView) initFvById(this, 2131427650);
		//如果退出登录，显示emptyView
		exitFlag = sp.getString("exit", "yes");
		// The "exit" preference defaults to "yes" when it was never written. With no stored value,
		// the empty image is shown and the list is hidden. Nothing in this class makes the list
		// visible again afterwards, even when data arrives.
		if (exitFlag.equals("yes")) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

	/** 请求服务器，获取访问令牌 */
	final void requestToken() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The account comes from the "phone" preference, and an empty string is sent when that
		// preference is missing.
		params.add(new BasicNameValuePair("m_account", sp.getString(
				"phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.ACCESS_TOKEN);
		// The stored tag lets updateSuccessjson recognise the token reply. A newer token request
		// overwrites it, so only the latest one is matched.
		accountTag = launchRequest(request, MyCollectActivity.this);
	}

	/** 请求服务器，获取收藏列表 */
	private void requestCollectPage() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page number is the inherited PP, and the page size is fixed at 10.
		params.add(new BasicNameValuePair("m_page", "" + PP));
		params.add(new BasicNameValuePair("m_count", "10"));
		// token is only filled in the token-reply branch of updateSuccessjson, which is why this
		// method is called from there.
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.COLLECT_LIST);
		pageTag = launchRequest(request, this);
	}

	/** 请求服务器，取消收藏 */
	private void requestCancelCollect() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		// collectId is package-visible and not assigned by this class's own methods. It has to be
		// set before a token reply routes here.
		params.add(new BasicNameValuePair("m_id", collectId));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(ApiUrls.CANCEL_COLLECT);
		cancelTag = launchRequest(request, MyCollectActivity.this);
	}

	@Override
	public void updateSuccessjson(String reqTag, String json) {
		Log.i("------111---->>json>>", json);
		// Replies are matched in order: token, list, then cancel. A reply whose tag matches none
		// of them is ignored.
		if (accountTag.equals(reqTag)) {

			String success = ResponseParser.parseData(json, MyCollectActivity.this);
			// The token is the hash of the stored password followed by the parsed data. For
			// example, password "p" and data "x" hash the string "px".
			token = HashUtil.hash(sp.getString(PrefKeys.PASSWORD, "") + success);
			// pageIndex 1 loads the collection page, and any other value sends the cancel request
			// instead.
			if (pageIndex == 1) {
				//获取收藏记录
				requestCollectPage();
			} else {
				//请求服务器，取消收藏
				requestCancelCollect();
			}
		} else if (pageTag.equals(reqTag)) {
			//绑定收藏列表
			bindCollectList(json);
		} else if (cancelTag.equals(reqTag)) {

			// 判断是否处理成功
			String isFinish = ResponseParser.parseSuccess(json, MyCollectActivity.this);
			// Only the exact string "true" counts as success; any other result shows the failure
			// toast.
			if (isFinish.equals("true")) {
				// 删除成功，提示用户，同时刷新收藏列表
				ToastUtil.show(MyCollectActivity.this, "取消成功~");
				// Reset to 1 so the token reply that follows reloads the list instead of
				// cancelling again.
				pageIndex = 1;
				requestToken();
			} else {
				ToastUtil.show(MyCollectActivity.this, "取消失败！");
			}

		}

	}

	/** 绑定收藏列表 */
	private void bindCollectList(String json) {
		// 产生数据实体类对象
		AddressRecord as = new AddressRecord();
		// These inherited single-letter fields and the *Rid fields below are assigned here, before
		// jxjsondata and publicCarriedOutAdapter are called on this activity.
		A = "m_name";
		B = "m_pic";
		C = "m_author";
		D = "m_press";
		E = "m_intege";
		F = "m_id";
		G = "";
		H = "m_details_id";
		// 每行控件id赋值
		ARid = R.id.tv1_blc_clct;
		BRid = 2131428084;
		CRid = R.id.tv2_blc_clct;
		DRid = R.id.tv3_blc_clct;
		ERid = R.id.tv4_blc_clct;
		GRid = 2131428089;

		// Records are read from the "data" key of the reply.
		collectItems = jxjsondata(as, json, "data");

		// 绑定列表信息

		listAdapter = publicCarriedOutAdapter(this,
				convertToViewItems(collectItems),
				R.layout.book_list_collect_item, listView, "G");
		// 列表项内子控件点击监听
		listAdapter.setOnSubViewClickListener(new CollectAdapterClickListener(this));
		// The list is hidden only when the bound adapter holds no items. A non-empty reply does
		// not re-show a list that was hidden earlier.
		if (listAdapter.getItems().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}

	}

	/** 转换收藏列表实体类列表，转成显示对象列表 */
	public List<DisplayItem> convertToViewItems(
			List<AddressRecord> collectOriginalItems) {

		List<DisplayItem> items = new ArrayList<DisplayItem>();

		// Null or empty input yields an empty list, which leads bindCollectList to show the empty
		// image.
		if (collectOriginalItems == null || collectOriginalItems.isEmpty()) {
			return items;
		}
		for (int i = 0; i < collectOriginalItems.size(); i++) {

			DisplayItem item = new DisplayItem();
			item.setName(collectOriginalItems.get(i).getName());
			item.setPic(collectOriginalItems.get(i).getPic());
			item.setAuthor(collectOriginalItems.get(i).getAuthor());
			item.setPress(collectOriginalItems.get(i).getPress());
			// A literal "null" string shows 评估中 instead of a number. Any other value gets 积分
			// appended, so "20" becomes "20积分".
			if ("null".equals(collectOriginalItems.get(i).getIntegral())) {
				item.setIntegral("评估中");
			} else {
				item.setIntegral(collectOriginalItems.get(i).getIntegral() + "积分");
			}
			item.setId(collectOriginalItems.get(i).getId());
			// The record's tag gets "CLICK" appended, so a tag "a" becomes "aCLICK".
			item.setTag(collectOriginalItems.get(i).getTag() + "CLICK");
			item.setDetailsId(collectOriginalItems.get(i).getDetailsId());
			items.add(item);
		}
		return items;
	}

	/**
	 * No view id is handled here. List rows and sub-views use the listeners attached in initViews
	 * and bindCollectList.
	 */
	@Override
	public void onClick(View v) {

	}

}
