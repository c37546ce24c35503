/*
 * Shows another user's collected books in the same pull-to-refresh grid layout as the book-home
 * screen. The calls run in order, challenge then list: requestAuthChallenge posts the account
 * stored under "phone", and the data in its reply is hashed with the value stored under "mypsw"
 * into token. Only after that is the collection requested for the account from the "account"
 * extra. updateSuccessjson routes each reply by comparing its tag with the tags launchRequest
 * returned.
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
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * TA的收藏
 */
public class TaCollectActivity extends PublicDisplayActivity implements OnClickListener{
	private List<AddressRecord> collections;
	/** 自动刷新控件 */
	public PullToRefreshLayout refreshLayout;
	public PullableGridView gridView;
	public PullRefreshHelper refreshHelper;
	com.landalix.display.ListAdapter collectionAdapter;

	private String account = "";
	private String collectionListRequestTag = "";
	private String authRequestTag = "";
	
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reuses the activity_tbookhome layout, so the ids looked up in initViews belong to
		// that layout.
		setContentView(R.layout.activity_tbookhome);
		
		// The viewed user's account; the logged-in user's own account is the "phone" value that
		// the challenge sends.
		account = getIntent().getStringExtra("account");
		initViews();
		requestAuthChallenge();
	};

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "TA的收藏", null);
		gridView = (PullableGridView) initFvById(this, R.id.activity_home_tbookhome_songs_gridview);
		refreshHelper = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.activity_home_tbookhome_refresh_view);
		// A pull-down is handed to refreshHelper with the grid, and no request is sent from here.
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
	
	//请求身份验证	
	final void requestAuthChallenge() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_account", sp.getString("phone","")));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.AUTH_CHALLENGE);
		authRequestTag = launchRequest(request, this);
	}
	
	/**
	 * 请求收藏列表
	 */
	private void requestCollectionList(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Uses page PP with 12 items per page. m_account names the viewed user, while the token
		// comes from the logged-in user's stored credentials.
		nvps.add(new BasicNameValuePair("m_page", ""+PP));
		nvps.add(new BasicNameValuePair("m_count", "12"));
		nvps.add(new BasicNameValuePair("m_account", account));
		nvps.add(new BasicNameValuePair("m_token", token));
	  
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.TA_COLLECT);
		collectionListRequestTag = launchRequest(request, this);
	}

		
    @Override
	public void updateSuccessjson(String requestTag, String json) {
		Log.i("--TA的收藏返回数据->>json>>", json);
		 // The collection branch is tested first, but only a reply whose tag matches
		 // collectionListRequestTag reaches it, and that tag exists only after a challenge reply
		 // has produced a token.
		 if(collectionListRequestTag.equals(requestTag)){
			try{
				 // The key names and item view ids are assigned to the inherited fields before the
				 // "data" member is parsed and the grid is bound. Compared with the book-home
				 // screen, m_isbn is dropped and m_intege, m_change_count and m_details_id are
				 // added.
				 A = "m_name";
				 B =	"m_pic";
				 C = "m_author";
			     D = "m_press";
				 E = "m_intege";
				 F = "m_change_count";
				 G = "m_id";
				 H = "m_details_id";
				 ARid = R.id.item_collect_grid_header;
				 BRid = R.id.item_collect_gridtime;
				collections = jxjsondata(new AddressRecord(), json, "data");
				collectionAdapter = publicCarriedOutAdapter(this, changeList(collections), R.layout.listview_item_collect, gridView, null);
			}catch (Exception e) {
				// Any exception from parsing or binding ends up here, and only a status of "false"
				// leads to the login prompt.
				e.printStackTrace();
				String respCode = ResponseParser.getStatus(json, this);
				if (respCode.equals("false")) {
					ToastUtil.show(this, "书友尚未登录,请先登录~");
				}
			}
		}else if(authRequestTag.equals(requestTag)){
			// Each challenge reply gives a new token, which the collection request then sends.
			String respCode = ResponseParser.getData(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "") + respCode);
			requestCollectionList();
		}
	}
		
	
	@Override
	public void onClick(View v) {
		

		
	}

	
	
}
