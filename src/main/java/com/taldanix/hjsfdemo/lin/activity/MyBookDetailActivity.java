/*
 * Shows the details of one book, chosen by the "m_id" intent extra, and lets the user collect it,
 * cancel the collection, swap it or comment on it. If the "exit" preference is missing or "yes",
 * the details are requested without a token. Otherwise, each action first requests account info
 * and builds a session token by hashing the stored TOKEN_KEY value with the response data. It then
 * sends the request that requestStep selects: 2 collects, 3 sends CHANGE_BOOK, 4 cancels the
 * collection, and any other value reloads the details with the token. updateSuccessjson routes
 * every response by its launch id, and the action handlers set requestStep back to 1. Results from
 * the swap and comment screens run the chain again, so the details refresh.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.custom.CircleImage;
import com.landalix.custom.MyListView;
import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.request.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.BookChangeAdapter;
import com.taldanix.hjsfdemo.lin.bean.BookParser;
import com.taldanix.hjsfdemo.lin.config.ApiUrls;
import com.taldanix.hjsfdemo.lin.config.PrefKeys;
import com.taldanix.hjsfdemo.lin.config.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/* 书籍详情 */

public class MyBookDetailActivity extends PublicDisplayActivity implements View.OnClickListener {

	/**
	 * Set from m_pic by fillDetail and reused as the single cover entry that the book-management
	 * button passes on.
	 */
	private String coverUrl = "";

	private ImageView coverView;

	private TextView nameView;

	private TextView authorView;

	private TextView pressView;

	private TextView priceView;

	private TextView stockView;

	private TextView changeCountView;

	private TextView commentCountView;

	String bookId = "";

	private CircleImage userIcon;

	/**
	 * Text copies of the last detail response, read by collectBookLists; isbn is also passed to
	 * the detail and recommend screens.
	 */
	private String nameText = "";

	private String authorText = "";

	private String pressText = "";

	private String isbn = "";

	/**
	 * collectBookLists rebuilds these five lists before each launch of SendBookRegisterActivity,
	 * and each list holds exactly one entry.
	 */
	private ArrayList<String> pics;

	private ArrayList<String> names;

	private ArrayList<String> authors;

	private ArrayList<String> presses;

	private ArrayList<String> isbns;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_mybookdetail);
		initViews();
		// A missing "exit" preference counts as logged out, so the details are fetched without a
		// token.
		exitState = sp.getString("exit", "yes");
		if (exitState.equals("yes")) {
			requestDetail();
		} else {
			requestAccountInfo();
		}
	}

	private void initViews() {

		// Every request on this screen sends this value as m_id.
		bookId = getIntent().getStringExtra("m_id");

		priceView = (TextView) initFvById(this, R.id.pricenumber);
		nameView = (TextView) initFvById(this, R.id.name);
		authorView = (TextView) initFvById(this, R.id.zuozhe);
		pressView = (TextView) initFvById(this, R.id.chubanshe);
		stockView = (TextView) initFvById(this, R.id.kucun);
		coverView = (ImageView) initFvById(this, R.id.photo);
		ImageLoader.getInstance().displayImage(coverUrl, coverView, DisplayHelper.getImageOptions(), null);
		changeCountView = (TextView) initFvById(this, R.id.changecounts);
		commentCountView = (TextView) initFvById(this, R.id.commentcounts);
		userIcon = (CircleImage) initFvById(this, R.id.headshow);

		initFvByIdClick(this, R.id.back_bt);
		initFvByIdClick(this, R.id.main_bt);
		initFvByIdClick(this, R.id.msg_bt);
		initFvByIdClick(this, R.id.addtouxiang);
		initFvByIdClick(this, R.id.detail);
		initFvByIdClick(this, R.id.shuji_guanli);
		initFvByIdClick(this, R.id.tuijianhaoyou);
		initFvByIdClick(this, R.id.shoucang);
		// This view also marks the book as collected: it is shown when the book is in the
		// collection, hidden after a successful cancel, and clicking it cancels the collection.
		collectButton = (TextView) initFvByIdClick(this, R.id.shoucangbut);
		initFvByIdClick(this, R.id.shaiyishai);
		initFvByIdClick(this, R.id.tihuan);
		listView = (MyListView) initFvById(this, R.id.mylistview);
		listView.setFocusable(false);
		bookAdapter = new BookChangeAdapter(this);
		listView.setAdapter(bookAdapter);

		listView.setOnItemClickListener(new BookItemClickListener(this));

	}

	private String token = "";

	private String accountRequestId = "";

	private String detailRequestId = "";

	private String collectRequestId = "";

	private MyListView listView;

	private List<BookParser> comments;

	private BookChangeAdapter bookAdapter;

	private String changeRequestId = "";

	private String cancelCollectRequestId = "";

	private TextView collectButton;

	/**
	 * 1 is the resting value; the account response treats it, like any value other than 2, 3 or 4,
	 * as a plain detail reload.
	 */
	private int requestStep = 1;
	private String exitState = "";

	/**
	 * Same request as requestDetail plus m_token, so the server can report the user's collection
	 * state; both write detailRequestId and share one handler.
	 */
	private void requestDetailWithToken() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_id", bookId));
		params.add(new BasicNameValuePair("m_token", token));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.BOOK_DETAIL);
		this.detailRequestId = launchRequest(this.request, this);
	}

	private void requestDetail() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_id", bookId));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.BOOK_DETAIL);
		this.detailRequestId = launchRequest(this.request, this);
	}

	private void requestCollect() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_id", bookId));
		params.add(new BasicNameValuePair("m_token", token));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.COLLECT_BOOK);
		this.collectRequestId = launchRequest(this.request, this);
	}

	/**
	 * Sends CHANGE_BOOK for this book; the changeRequestId branch below handles the reply.
	 */
	private void requestCollectStatus() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_id", bookId));
		params.add(new BasicNameValuePair("m_token", token));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.CHANGE_BOOK);
		this.changeRequestId = launchRequest(this.request, this);
	}

	private void requestAccountInfo() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.ACCOUNT_INFO);
		this.accountRequestId = launchRequest(this.request, this);
	}

	private void requestCancelCollect() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("m_token", token));
		params.add(new BasicNameValuePair("m_id", bookId));

		this.request = new HttpRequest();
		this.request.setParams(params);
		this.request.setUrl(ApiUrls.CANCEL_COLLECT);
		this.cancelCollectRequestId = launchRequest(this.request, this);
	}

	@Override
	public void updateSuccessjson(String requestId, String json) {
		Log.i("------111---->>json>>", json);
		if (detailRequestId.equals(requestId)) {
			fillDetail(json);
		} else if (accountRequestId.equals(requestId)) {
			// The account response carries the value that is hashed with the stored TOKEN_KEY
			// value to form the token for the follow-up call.
			String token = ResponseParser.getData(json, this);
			this.token = HashUtil.hash(sp.getString(
					PrefKeys.TOKEN_KEY, "")
					+ token);
			// The step set by onClick or onActivityResult picks the follow-up call once the token
			// exists.
			if (requestStep == 2) {
				requestCollect();
			} else if (requestStep == 3) {
				requestCollectStatus();
			} else if (requestStep == 4) {
				requestCancelCollect();
			} else {
				requestDetailWithToken();
			}
		} else if (collectRequestId.equals(requestId)) {
			// The step is reset before the reply is handled, so a later plain account response
			// only reloads the details.
			requestStep = 1;
			String status = ResponseParser.getStatus(json, this);
			String data = ResponseParser.getMessage(json, this);
			if (status.equals("true")) {
				collectButton.setVisibility(View.VISIBLE);
				ToastUtil.show(this,data);
			}else if("token不存在！".equals(data)){
				ToastUtil.show(this,"书友尚未登录,请先登录~");
			}else{
				ToastUtil.show(this,data);
			}
		} else if (changeRequestId.equals(requestId)) {
			requestStep = 1;
			String data = ResponseParser.getMessage(json, this);
			if("token不存在！".equals(data)){
				ToastUtil.show(this,"书友尚未登录,请先登录~");
			}else{
				ToastUtil.show(this,data);
			}
			// The BOOK_CHANGED result is set for the caller whatever the server answered; this
			// screen stays open.
			Intent resultIntent = new Intent(MyBookDetailActivity.this,MainActivity.class);
			MyBookDetailActivity.this.setResult(ResultCodes.BOOK_CHANGED, resultIntent);
		} else if (cancelCollectRequestId.equals(requestId)) {
			requestStep = 1;
			String status = ResponseParser.getStatus(json, this);
			String data = ResponseParser.getMessage(json, this);
			if (status.equals("true")) {
				collectButton.setVisibility(View.GONE);
				ToastUtil.show(this,data);
			}else if("token不存在！".equals(data)){
				ToastUtil.show(this,"书友尚未登录,请先登录~");
			}else{
				ToastUtil.show(this,data);
			}
		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();

		switch (i) {

		case R.id.tihuan:
			Intent intent0 = new Intent(MyBookDetailActivity.this, ChangeBookPersonActivity.class);
			intent0.putExtra("m_id", bookId);
			// The child's result code, not this request code, decides whether onActivityResult
			// reloads the screen.
			startActivityForResult(intent0, ResultCodes.CHANGE_BOOK_PERSON);
			break;
		case R.id.shoucang:
			requestStep = 2;
			requestAccountInfo();
			break;
		case R.id.shaiyishai:
			 Intent intent = new Intent(MyBookDetailActivity.this, CommentBookActivity.class);
			 intent.putExtra("m_id", bookId);
			 startActivityForResult(intent, ResultCodes.COMMENT_BOOK);
			break;
		case R.id.shoucangbut:
			requestStep = 4;
			requestAccountInfo();
			break;
		case R.id.detail:
			 Intent intent3 = new Intent(MyBookDetailActivity.this, TheBookDetailActivity.class);
			 intent3.putExtra("isbn", isbn);
			startActivity(intent3);
			break;
		case R.id.back_bt:
			// The flag is written synchronously with commit before finishing, matching what
			// onKeyDown writes for the hardware back key.
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putString(PrefKeys.BACK_FLAG, "1");
			editor1.commit();
			this.finish();
			break;
		case R.id.main_bt:
			Intent intent4 = new Intent(MyBookDetailActivity.this, MainActivity.class);
			intent4.putExtra("首页", "换书车");
			startActivity(intent4);
			finish();
			break;
		case R.id.msg_bt:
			// Re-read at click time because the login state may have changed since onCreate.
			exitState = sp.getString("exit", "yes");
			if (exitState.equals("yes")) {
				ToastUtil.show(this,"书友尚未登录,请先登录~");
				startActivity(new Intent(MyBookDetailActivity.this, RegisterActivity.class));
			} else {
				startActivity(new Intent(MyBookDetailActivity.this,MessageActivity.class));
			}
			// Finishes in both branches, so this screen closes whether the login screen or the
			// message screen opens.
			finish();
			break;
		case R.id.addtouxiang:
			
			ToastUtil.show(this, "尽请期待~");
			break;
		case R.id.shuji_guanli:
			
			// The lists must be rebuilt first so the extras carry the values from the latest
			// detail response.
			collectBookLists();
			Intent intent2 = new Intent(MyBookDetailActivity.this, SendBookRegisterActivity.class);
			intent2.putStringArrayListExtra("namelist", names);
			intent2.putStringArrayListExtra("authorlist", authors);
			intent2.putStringArrayListExtra("presslist", presses);
			intent2.putStringArrayListExtra("piclist", pics);
			intent2.putStringArrayListExtra("isbnlist", isbns);
			startActivity(intent2);
			break;
		case R.id.tuijianhaoyou:
			Intent intent1 = new Intent(MyBookDetailActivity.this,PushRecommendActivity.class);
			intent1.putExtra("isbn", isbn);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	private void collectBookLists() {
		pics = new ArrayList<String>();
		names = new ArrayList<String>();
		authors = new ArrayList<String>();
		presses = new ArrayList<String>();
		isbns = new ArrayList<String>();
		
		pics.add(coverUrl);
		names.add(nameText);
		authors.add(authorText);
		presses.add(pressText);
		isbns.add(isbn);
	}

	/**
	 * Reads user_icon from the top level and the book fields from the nested "data" object. A
	 * missing key or a body that is not JSON throws, and the catch shows the server message,
	 * turning the missing-token text into the login prompt. Fields read before the failure keep
	 * their new values.
	 */
	private void fillDetail(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			ImageLoader.getInstance().displayImage(jsonObject.getString("user_icon"), userIcon, DisplayHelper.getImageOptions(), null);
			jsonObject = jsonObject.getJSONObject("data");
			coverUrl = jsonObject.getString("m_pic");
			nameText = jsonObject.getString("m_name");
			authorText = jsonObject.getString("m_author");
			pressText = jsonObject.getString("m_press");
			isbn = jsonObject.getString("m_isbn");
			ImageLoader.getInstance().displayImage(jsonObject.getString("m_pic"), coverView, DisplayHelper.getImageOptions(), null);
			priceView.setText("￥" + jsonObject.getString("m_price"));
			nameView.setText(jsonObject.getString("m_name"));
			authorView.setText(jsonObject.getString("m_author"));
			pressView.setText(jsonObject.getString("m_press"));
			stockView.setText("当前库存:" + jsonObject.getString("m_stock"));
			changeCountView.setText("换过此书的人(" + jsonObject.getString("m_change_count") + ")");
			commentCountView.setText("图书书评(" + jsonObject.getString("m_comment_count") + ")");
			// Only "1" shows the collected marker; other values leave its visibility unchanged.
			if ("1".equals(jsonObject.getString("collection"))) {
				collectButton.setVisibility(View.VISIBLE);
			}
			// The comments are parsed from the whole response, not only from the "data" object.
			comments = new BookParser().parseList(json);
			bookAdapter.setData(comments);
		} catch (Exception e) {
			String status = ResponseParser.getMessage(json, this);
			if(status.equals("token不存在！")){
				ToastUtil.show(this,"书友尚未登录,请先登录~");
			}else{
				ToastUtil.show(this,status);
			}
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first BACK press is handled, not auto-repeats, and the
		// event is consumed after writing the same BACK_FLAG as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PrefKeys.BACK_FLAG, "1");
			editor.commit();
			this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child results re-run the chain with step 1, which ends in requestDetailWithToken
		// and refreshes the swap and comment counts and the comment list.
		if (resultCode == ResultCodes.CHANGE_BOOK_PERSON) {
			requestStep = 1;
			requestAccountInfo();
		}else if (resultCode == ResultCodes.COMMENT_BOOK) {
			requestStep = 1;
			requestAccountInfo();
		}
	}
}
