/*
 * Shows another user's book collection in a pull-to-refresh grid. The account comes from the
 * "account" intent extra, and onCreate sends one list request for it at once, without the
 * challenge-and-token step the other screens use. Inherited helpers from PublicDisplayActivity
 * parse the reply and bind the records to the grid with the item layout listview_item_collect.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.lin.R;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Ta的书屋
 */
public class TaBookHomeActivity extends PublicDisplayActivity implements OnClickListener{
	private List<AddressRecord> books;
	/** 自动刷新控件 */
	public PullToRefreshLayout refreshLayout;
	public PullableGridView gridView;
	com.landalix.display.ListAdapter bookAdapter;
	public PullRefreshHelper refreshHelper;
	private String account = "";
	private String bookListRequestTag = "";
	private String fetchRequestTag = "";
	private String extraRequestTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tbookhome);
	
		// Read before initViews and the request, because requestBookList sends it as the "account"
		// parameter.
		account = getIntent().getStringExtra("account");
		initViews();
		requestBookList();
	};

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "TA的书屋", null);
		gridView = (PullableGridView) initFvById(this, R.id.activity_home_tbookhome_songs_gridview);
		refreshHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.activity_home_tbookhome_refresh_view);
		// A pull-down calls refreshHelper.refresh with the grid. No new request is sent from here,
		// so the grid keeps what the last reply delivered.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refreshHelper.refresh(pullToRefreshLayout, gridView);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});
	}
	
	/**
	 * 请求书屋列表
	 */
	final void requestBookList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The page number comes from the inherited PP, and the page size is fixed at 12.
		nvps.add(new BasicNameValuePair("m_page", "" + PP));
		nvps.add(new BasicNameValuePair("m_count", "12"));
		nvps.add(new BasicNameValuePair("account", account));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.TA_BOOK_HOME);
		bookListRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestTag,String json) {
		Log.i("--书屋返回数据->>json>>", json);
		
		if (bookListRequestTag.equals(requestTag)) {
		// The JSON key names and the two item view ids are assigned to the inherited fields before
		// jxjsondata parses the "data" member into AddressRecord objects and
		// publicCarriedOutAdapter binds them to the grid.
		try{	
		    A = "m_name";
			B = "m_pic";
			C = "m_author";
			D = "m_press";
			E = "m_isbn";
			F = "m_id";
			ARid = R.id.item_collect_grid_header;
			BRid = R.id.item_collect_gridtime;
			books = jxjsondata(new AddressRecord(), json, "data");
			bookAdapter = publicCarriedOutAdapter(this, changeList(books),
					R.layout.listview_item_collect, gridView, null);
		}catch(Exception e){
			// Any exception from parsing or binding ends up here. Only a status of "false"
			// produces a message to the user, a request to log in; other failures just print the
			// stack trace.
			e.printStackTrace();
			String respCode = ResponseParser.getStatus(json, this);
				if (respCode.equals("false")) {
					ToastUtil.show(this, "书友尚未登录,请先登录~");
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
}
