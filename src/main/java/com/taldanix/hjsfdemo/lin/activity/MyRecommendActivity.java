/*
 * Lists the user's recommended books with pull-to-refresh. onCreate builds the list and adapter,
 * then requests a token whose reply triggers requestRecommendList. The list reply is parsed into
 * RecommendBookModel items. showRecommendList then replaces or appends the adapter's items
 * according to the inherited page counter PP, and switches to an empty-state image when nothing is
 * listed.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.adapter.RecommendAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.model.RecommendBookModel;
import com.taldanix.hjsfdemo.lin.publicclass.JsonDataParser;
import com.taldanix.hjsfdemo.lin.publicclass.TokenGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 我的推荐
 */
public class MyRecommendActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private ImageView emptyImage;
	// 下拉刷新相关
	public PullRefreshHelper refreshHelper;
	public PullToRefreshLayout refreshLayout;
	public PullableListView recommendList;
	// 推荐列表相关
	RecommendAdapter recommendAdapter;
	private List<RecommendBookModel> recommendItems;
	// 请求标识
	private String tokenRequestTag = "", listRequestTag = "",
			recommendRequestTag = "", exitFlag = "", token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968616);
		initViews();
		requestToken();
	}

	@Override
	public void onClick(View v) {
	}

	private void initViews() {
		DisplayHelper.init(this);
		// 标题栏
		addAectionhead(this, "返回", "我的推荐", null);
		// 下拉刷新相关
		recommendList = (PullableListView) initFvById(this,
				2131427654);
		recommendAdapter = new RecommendAdapter(this);
		recommendList.setAdapter(recommendAdapter);
		refreshHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(2131427653);
		refreshLayout
				.setOnRefreshListener(new RecommendRefreshListener(this));
		recommendList.setOnItemClickListener(new RecommendItemClickListener(
				this));
		// When the "exit" preference is "yes" (also the default when it is unset), the empty image
		// is shown and the list hidden up front. onCreate still sends the requests afterward.
		emptyImage = (ImageView) initFvById(this, 2131427652);
		exitFlag = sp.getString("exit", "yes");
		if (exitFlag.equals("yes")) {
			emptyImage.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

	/* 请求Token */
	final void requestToken() {
		// 请求地址
		String url = ApiUrls.TOKEN;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The account sent is the stored phone number, or an empty string when none is stored.
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		tokenRequestTag = launchRequest(request, this);
	}

	/* 请求推荐列表 */
	private void requestRecommendList() {
		// 请求地址
		String url = ApiUrls.MY_RECOMMEND;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The page number comes from the inherited PP, with ten items per page. The token must
		// already have been set by the token reply.
		params.add(new BasicNameValuePair("m_page", "" + PP));
		params.add(new BasicNameValuePair("m_count", "10"));
		params.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(params);
		request.setUrl(url);
		// 发送请求
		listRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String jsonstring) {
		Log.i("------111---->>json>>", jsonstring);
		if (tokenRequestTag.equals(tag)) {
			String data = JsonDataParser.parse(jsonstring, this);
			// The token is built from the "mypsw" preference plus the parsed reply data, and only
			// then is the list requested.
			token = TokenGenerator.generate(sp.getString("mypsw",
					"")
					+ data);
			requestRecommendList();// 请求推荐列表
		} else if (listRequestTag.equals(tag)) {
			// Each list reply produces a new item list, which showRecommendList reads.
			recommendItems = new RecommendBookModel().parseList(jsonstring);
			showRecommendList();
		} else if (recommendRequestTag.equals(tag)) {
		}
	}

	/* 显示推荐列表 */
	private void showRecommendList() {
		// 显示到ListView里
		if (PP == 1) {
			// 更新列表
			recommendAdapter.setItems(recommendItems);
		} else {
			// 添加列表
			recommendAdapter.addItems(recommendItems);
		}
		// The check uses the adapter's total rather than this reply. For example, with page 2
		// adding four items to ten, the total is fourteen and the list stays visible. The empty
		// image appears only when the whole list is empty.
		if (recommendAdapter.getItems().size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}
	}

}
