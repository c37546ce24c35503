/*
 * Shows a pull-to-refresh grid of book friends from the book-friend-world endpoint, asking for 12
 * items per request, with the "page" parameter built from PP. onCreate builds the views, shows a
 * loading dialog and sends the first request. A reply with a matching tag is parsed from its
 * "data" array, turned into DisplayItem objects and bound to the grid through
 * publicCarriedOutAdapter. Pull gestures and item taps go to BookFriendRefreshListener and
 * BookFriendItemClickListener, and each receives this activity.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookFriendWorldActivity extends PublicDisplayActivity implements View.OnClickListener {

	ListAdapter bookAdapter;
	public PullRefreshHelper refreshHelper;
	public PullToRefreshLayout refreshLayout;
	public PullableGridView bookGrid;
	private List<AddressRecord> bookItems=null;
	private LoadingDialog loadingDialog;
	/**
	 * Tag of the latest list request; replies with any other tag are ignored.
	 */
	private String requestTag="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_friend_world);

		initViews();
		showLoadingDialog();
		requestBookList();
	}
	private void showLoadingDialog(){
		loadingDialog = new LoadingDialog(this, "正在加载中", R.drawable.loading_anim);
		if(loadingDialog == null){
			loadingDialog.setCancelable(true);
			//找到最顶层的父Activity
			Activity activity = this;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			//找到最顶层的父Activity
			Activity activity1 = this;
			while (activity1.getParent() != null) {
				activity1 = activity1.getParent();
			}
			try {
				// Shown only when not already visible; if show() throws, the exception is printed
				// and the request still goes out.
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews(){
		// Registers this activity with the application singleton.
		MyApplication.getInstance().addActivity(this);

		initFvByIdClick(this, R.id.op_return);
		initFvByIdClick(this, R.id.booksearch_image);
		initFvByIdClick(this, R.id.bookfriend_image);

		bookGrid = (PullableGridView) initFvById(this, R.id.pullable_grid_book);

		refreshHelper = new PullRefreshHelper();

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.login_tr_refresh_view);
		// The refresh listener receives this activity, whose refresh fields are public.
		refreshLayout.setOnRefreshListener(new BookFriendRefreshListener(this));

		bookGrid.setOnItemClickListener(new BookFriendItemClickListener(this));
	}

	final void requestBookList(){
		List<NameValuePair> bookList = new ArrayList<NameValuePair>();
		// PP is joined to an empty string so it is sent as text; each request asks for 12 items.
		bookList.add(new BasicNameValuePair("page", "" + PP));
		bookList.add(new BasicNameValuePair("count", "12"));

		request = new HttpRequest();
		request.setParams(bookList);
		request.setUrl(ApiUrls.BOOK_FRIEND_WORLD);
		requestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------书友世界---->>json>>", json);

		if(requestTag.equals(tag)){
			// These inherited fields are assigned on every matching reply, before jxjsondata and
			// publicCarriedOutAdapter are called.
			A = "m_nickname";
			B = "pic";
			C = "m_account";
			ARid =  R.id.bookfriend_item_aname;
			BRid =  R.id.bookfriend_item_image;
			bookItems = jxjsondata(new AddressRecord(), json, "data");
			bookAdapter = publicCarriedOutAdapter(this, toDisplayItems(bookItems), R.layout.book_friend_item, bookGrid, null);
			// Dismissed only when the reply's tag matches requestTag.
			loadingDialog.dismiss();
		}
	}

	/**
	 * Copies the getA, getB and getC values of each record into a new DisplayItem, keeping the
	 * order; null or empty input gives an empty list, never null.
	 */
	public List<DisplayItem> toDisplayItems(List<AddressRecord> items) {
		List<DisplayItem> result = new ArrayList<DisplayItem>();
		if (items == null || items.isEmpty()) {
			return result;
		}
		for (int i = 0; i < items.size(); i++) {
			DisplayItem item = new DisplayItem();
			item.setA(items.get(i).getA());
			item.setB(items.get(i).getB());
			item.setC(items.get(i).getC());
			result.add(item);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.op_return:{
				finish();
				break;
			}
			case R.id.bookfriend_image:
				Intent intent = new Intent(this, FriendSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.booksearch_image:
				startActivity(new Intent(this, MyBookHomeActivity2.class));
				break;

			default:
				break;
		}
	}

}
