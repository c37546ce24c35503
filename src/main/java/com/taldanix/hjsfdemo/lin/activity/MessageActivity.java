/*
 * Shows the user's messages in a swipe-menu list and lets a message be deleted, using a chain of
 * network calls. onCreate starts the chain with an account-info request for the stored phone
 * number. Its response is hashed together with the stored TOKEN_KEY value to make the session
 * token. requestStep then decides whether the next call loads the message list or deletes the
 * message in messageId. All responses come back through updateSuccessjson, which routes each one
 * by comparing its id with the ids kept from launchRequest. A successful delete resets requestStep
 * to 0 and starts the chain again, so the list reloads.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.CacheManager;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;
import com.taldanix.hjsfdemo.lin.rightdel.OnRefreshListener;
import com.taldanix.hjsfdemo.lin.rightdel.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 消息中心
 */
public class MessageActivity extends PublicDisplayActivity implements View.OnClickListener, OnRefreshListener {

	RefreshSwipeMenuListView listView;

	/**
	 * Replaced on each list response by the records parsed from the response's "data" array.
	 */
	List<AddressRecord> messages;

	ListAdapter adapter;

	private RelativeLayout rootLayout;

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_message);
		DisplayHelper.init(this);
		addAectionhead(MessageActivity.this, "返回", "消息", null);
		initViews();
		// The message list is not requested here; it is requested once the account response
		// supplies a token.
		requestAccountInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CacheManager manage = new CacheManager(this);
		// Runs every time the screen becomes visible, not only on first creation.
		manage.clear(PrefKeys.MESSAGE_FLAG);
	}

	private void initViews() {

		listView = (RefreshSwipeMenuListView) initFvById(this, R.id.xlistview);

		rootLayout = (RelativeLayout) initFvById(this, R.id.rootLayout);

		listView.setOnItemClickListener(itemClickListener);
		emptyView = (ImageView) initFvById(this, R.id.empty_view);
		
		// A missing "exit" preference counts as "yes", and in that state the empty image takes the
		// list's place before any response arrives.
		exitState = sp.getString("exit", "yes");
		if (exitState.equals("yes")) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		listView.setListViewMode(0);
		listView.setOnRefreshListener(this);

		MenuCreator creator = new MenuCreator(this);

		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
	}

	public void onClick(View v) {
	}

	/**
	 * updateSuccessjson compares each incoming request id with these three to decide which handler
	 * gets the response.
	 */
	private String accountRequestId = "";
	private String messageListRequestId = "";
	private String messageDeleteRequestId = "";
	/**
	 * Rebuilt on each account response as hash(stored TOKEN_KEY value + response data), then sent
	 * as m_token.
	 */
	private String token = "";
	private String exitState = "";
	
	final void requestAccountInfo() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.ACCOUNT_INFO);
		this.accountRequestId = launchRequest(this.request, this);
	}
	
	private void requestMessageList() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_page", PP + ""));
		params.add(new BasicNameValuePair("m_count", "12"));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.MESSAGE_LIST);
		this.messageListRequestId = launchRequest(this.request, this);
	}
	
	/**
	 * Selects what the account response does next: 1 sends the delete for messageId, and any other
	 * value reloads the list.
	 */
	int requestStep = 0;
	String messageId = "";
	
	private void requestMessageDelete() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_message_id", messageId));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.DELETE_MESSAGE);
		this.messageDeleteRequestId = launchRequest(this.request, this);
	}

	@Override
	public void updateSuccessjson(String requestid, String json) {
		Log.i("------111---->>json>>", json);
		if (messageListRequestId.equals(requestid)) {

			try {

				A = "m_title";
				B = "m_content";
				C = "m_icon";
				D = "m_datetime";
				E = "book";
				F = "m_class";
				G = "order";
				H = "m_message_id";

				ARid = R.id.name;
				BRid = R.id.description;
				CRid = R.id.cover;
				DRid = R.id.status;

				// Parsing and adapter setup sit inside the try, so an error response that does not
				// parse falls through to the catch below.
				messages = jxjsondata(new AddressRecord(), json, "data");

				adapter = publicCarriedOutAdapter(MessageActivity.this,
						toDisplayItems(messages), R.layout.message_layout,
						listView, null);

				// An empty page hides the list and shows the empty image instead.
				if (adapter.getItems().size()==0) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// After a parse failure, a status of "false" is shown as the not-logged-in prompt;
				// any other status only logs the stack trace.
				String status = ResponseParser.getStatus(json, this);
				if (status.equals("false")) {
					ToastUtil.show(this,"书友尚未登录,请先登录~");
				}
			}

		} else if (accountRequestId.equals(requestid)) {
			String token = ResponseParser.getData(json, this);
			this.token = HashUtil.hash(sp.getString(
					PrefKeys.TOKEN_KEY, "")
					+ token);
			// The same account response serves both actions; only requestStep tells them apart.
			if(requestStep==1){
				requestMessageDelete();
			}else{
				requestMessageList();
			}
		}else if(messageDeleteRequestId.equals(requestid)){
			
			String status = ResponseParser.getStatus(json, this);
			String data = ResponseParser.getMessage(json, this);
			if (status.equals("true")) {
				ToastUtil.show(this,data);
				// Resetting the step to 0 makes the next account response reload the list instead
				// of deleting again.
				requestStep=0;
				requestAccountInfo();
			}else{
				ToastUtil.show(this,data);
			}
		}

	}

	/**
	 * Copies the eight fields of each record one-to-one into a new item; null or empty input gives
	 * an empty list, which the caller's size check treats as no messages.
	 */
	private List<DisplayItem> toDisplayItems(List<AddressRecord> addressRecords) {
		List<DisplayItem> displayItems = new ArrayList<DisplayItem>();
		if (addressRecords != null && !addressRecords.isEmpty()) {
			for (int i = 0; i < addressRecords.size(); i++) {
				DisplayItem displayItem = new DisplayItem();
				displayItem.setA(addressRecords.get(i).getA());
				displayItem.setB(addressRecords.get(i).getB());
				displayItem.setC(addressRecords.get(i).getC());
				displayItem.setD(addressRecords.get(i).getD());
				displayItem.setE(addressRecords.get(i).getE());
				displayItem.setF(addressRecords.get(i).getF());
				displayItem.setG(addressRecords.get(i).getG());
				displayItem.setH(addressRecords.get(i).getH());
				displayItems.add(displayItem);
			}
		}
		return displayItems;
	}

	private ImageView emptyView;

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);

	private void playDeleteAnimation(final int position, View view) {
		Animation anim = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.my_anim);
		// The listener receives this activity and the row position, so it can act on that row once
		// the animation ends.
		anim.setAnimationListener(new DeleteAnimationListener(this, position));
		view.startAnimation(anim);
	}

	@Override
	public void onRefresh() {
		// Both refresh and load-more wait 2000 ms on the list's message queue before their task
		// runs.
		listView.postDelayed(new RefreshTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		listView.postDelayed(new LoadMoreTask(this), 2000);
	}

	/**
	 * dp转换为 px
	 * 
	 * @param dp
	 *            dp数值
	 * @param context
	 *            环境
	 * @return 相应的px
	 * */
	public int dpToPx(int dp, Context context) {
		// Scales by the screen density and truncates: 10 dp at density 2.0 gives 20, while 3 dp at
		// density 1.5 gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
