/*
 * Shows a grid of book-friend entries fetched from the server. Pull-to-refresh and load-more both
 * re-request page 1. onCreate sets up the header and views, then calls networking3, which shows a
 * dialog, posts m_page and m_count to CommonConnection.MAINPATH4 and stores the returned task id
 * in taskids. updateSuccessjson handles only the response whose task id matches taskids: it
 * replaces the adapter contents and closes the dialog. Tapping a cell opens
 * PersonalPublishBookActivity for that entry's account.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.pulltorefresh.MyListener;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.MoreBookFriendAdapter;
import com.taldanix.hjsfdemo.entity.MoreBookFriendEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreBookWorldActivity extends PublicDisplayActivity {
	private MoreBookFriendAdapter moreBookFriendAdapter;
	private DialogUtils dialogUtils;
	private GridView gv_more_book_world;
	/**
	 * Task id of the most recent request; starts empty until the first request is launched.
	 */
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	private String taskid3 = "";
	private String tokens = "";
	/**
	 * page is only ever set to 1, so every request asks for the first page.
	 */
	private int page = 1;
	/**
	 * Page size sent as m_count: 12 at first, then 21 after one load-more and 30 after two.
	 */
	private int count = 12;
	public PullToRefreshLayout pullToRefreshLayout;
	public MyListener myListener;
	private List<MoreBookFriendEntity> moreBookFriendEntities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_book_world);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "书友世界", null);
		initView();
		// The first fetch runs as soon as the views exist, because networking3 needs dialogUtils
		// from initView.
		networking3();
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		gv_more_book_world = (GridView) findViewById(R.id.gv_more_book_world);
		moreBookFriendAdapter = new MoreBookFriendAdapter(this);
		gv_more_book_world.setAdapter(moreBookFriendAdapter);
		
		gv_more_book_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MoreBookWorldActivity.this, PersonalPublishBookActivity.class);
				// position indexes the adapter's own list, so the grid order must match that list.
				intent.putExtra("m_account", moreBookFriendAdapter.getList().get(position).getM_account());
				intent.putExtra("title", "书友世界");
				startActivity(intent);
			}
		});
		
		//下拉刷新
		myListener = new MyListener();
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {		
				//下拉刷新时重新获取数据
				page = 1 ;
				// Refresh refetches with the current count, so a list widened by load-more keeps
				// its size.
				networking3();
				myListener.onRefresh(pullToRefreshLayout);
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				//上拉载入更多时调用				
				page = 1 ;
				// Load-more does not move to the next page; it widens the first page by 9 and
				// refetches, and the whole larger list then replaces the old one.
				count+=9 ;
				networking3();
				myListener.onLoadMore(pullToRefreshLayout);
			}
		});
	}

	private void networking3() {
		// The dialog opened here is closed only in updateSuccessjson when the matching response
		// arrives.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_page", "" + page));
		pList.add(new BasicNameValuePair("m_count", String.valueOf(count)));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MAINPATH4);
		// Overwriting taskids means a response to an earlier request no longer matches and is
		// ignored.
		taskids = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--书友世界--", json);
		// Drops responses from any other request this activity may have launched.
		if (taskids.equals(taskid)) { 
			MoreBookFriendEntity moreBookFriendEntity = new MoreBookFriendEntity();
			moreBookFriendEntities = moreBookFriendEntity.jxJson(json);
			// addWithClear replaces the adapter contents rather than appending, which suits
			// load-more returning the full enlarged list.
			moreBookFriendAdapter.addWithClear(moreBookFriendEntities);
			// This is the only place in this class that closes the dialog.
			dialogUtils.closeDialog();
		}
	}
	
}
