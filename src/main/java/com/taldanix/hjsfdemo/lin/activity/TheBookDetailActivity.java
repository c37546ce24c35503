/*
 * Shows a book's details in two tabs backed by fragments. The ISBN comes from the "isbn" extra.
 * onCreate starts the challenge, whose reply is hashed with the value stored under "mypsw" into
 * token, and the detail request follows with that token. The whole detail reply is kept in
 * bookInfoJson and given to each fragment as its "json" argument when the fragment is first
 * created. showBookInfoFragment shows the book-info tab and only then wires the tab listener, so
 * tapping a tab before the detail arrives switches no fragment.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.landalix.display.PublicDisplayActivity;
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
 * 书籍详情
 */
public class TheBookDetailActivity extends PublicDisplayActivity implements OnClickListener {

	private RadioGroup tabGroup;

	PublishInfoFragment publishInfoFragment;
	BookInfoFragment bookInfoFragment;

	FragmentTransaction transaction;
	private String isbn = "";
	/**
	 * Holds the full detail reply. It is read only when a fragment is first created, so each
	 * fragment keeps the JSON it was built with.
	 */
	String bookInfoJson = "";

	private String authRequestTag = "";
	/** 书籍详情 */
	private String detailRequestTag = "";
	/** 请求token */
	private String token = "";
	/** 退出标识 */
	private String exitFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thebooksdetail);

		Intent intent = getIntent();
		isbn = intent.getStringExtra("isbn");
		// The request is started before the click targets are bound; the click handlers do not
		// depend on the reply.
		requestAuthChallenge();
		bindClicks();
	}

	private void bindClicks() {
		initFvByIdClick(this, R.id.activity_thebookdetail_back);
		initFvByIdClick(this, R.id.activity_thebookdetail_titolayout);
		initFvByIdClick(this, R.id.activity_thebookdetail_message);
	}

	private void showBookInfoFragment() {
		transaction = getFragmentManager().beginTransaction();
			// The fragment is created only once, so a later detail reply shows the same instance
			// again with its original arguments.
			if (bookInfoFragment == null) {
				bookInfoFragment = new BookInfoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("json", bookInfoJson);
				bookInfoFragment.setArguments(bundle);
			}
			// replace, not add: a fragment restored after a recreation is taken out of the container.
			transaction.replace(R.id.activity_thebookdetail_contentlayout,bookInfoFragment);
		transaction.commit();

		// The tab listener is set here rather than in onCreate, so it exists only after the first
		// detail reply; each later call replaces it with an equivalent listener.
		tabGroup = (RadioGroup) findViewById(R.id.activity_thebookdetail_rgroup);
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				transaction = getFragmentManager().beginTransaction();
				switch (checkedId) {
				case R.id.activity_thebookdetail_rb_bookinfo:
					tabGroup.check(R.id.activity_thebookdetail_rb_bookinfo);
					if (bookInfoFragment == null) {
						bookInfoFragment = new BookInfoFragment();
						Bundle bundle = new Bundle();
						bundle.putString("json", bookInfoJson);
						bookInfoFragment.setArguments(bundle);
					}
					// Tab switches go onto the back stack, so Back returns to the previously shown
					// tab before it leaves the screen.
					transaction.addToBackStack(null);
					transaction.replace(R.id.activity_thebookdetail_contentlayout,
							bookInfoFragment);
					transaction.commit();
					break;
				case R.id.activity_thebookdetail_rb_publishinfo:
					tabGroup.check(R.id.activity_thebookdetail_rb_publishinfo);
					// The publish-info fragment is created on its first selection, with whatever
					// bookInfoJson holds at that moment.
					if (publishInfoFragment == null) {
						publishInfoFragment = new PublishInfoFragment();
						Bundle publishArgs = new Bundle();
						publishArgs.putString("json", bookInfoJson);// PublishInfoFragment reads it
						publishInfoFragment.setArguments(publishArgs);
					}
					transaction.addToBackStack(null);
					transaction.replace(R.id.activity_thebookdetail_contentlayout,
							publishInfoFragment);
					transaction.commit();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 请求身份验证
	 */
	private void requestAuthChallenge() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.AUTH_CHALLENGE);
		authRequestTag = launchRequest(request, this);
	}

	/**
	 * 请求书籍详情
	 */
	private void requestBookDetail() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("isbn", isbn));
		nvps.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(nvps);
		request.setUrl(ApiUrls.BOOK_DETAIL);
		detailRequestTag = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String requestTag, final String json) {

		Log.i("--书籍详细信息返回数据->>json>>", json);
		if (authRequestTag.equals(requestTag)) {
			// The challenge data, appended to the value stored under "mypsw", is hashed into the
			// token that requestBookDetail sends with the ISBN.
			String respCode = ResponseParser.getData(json, this);
			token = HashUtil.hash(sp.getString("mypsw", "") + respCode);
			requestBookDetail();
		} else if (detailRequestTag.equals(requestTag)) {
			// The reply must be stored before showBookInfoFragment runs, because that method
			// passes it to the fragment it creates.
			bookInfoJson = json;
			showBookInfoFragment();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.activity_thebookdetail_back:
			finish();
			break;
		// 我要换书 切换
		case R.id.activity_thebookdetail_titolayout:
			// Opens MainActivity with the extra "首页" set to "换书车", then closes this screen.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("首页", "换书车");
			startActivity(intent);
			finish();
			break;
		// 消息
		case R.id.activity_thebookdetail_message:
			// Without a stored "exit" value the user counts as logged out, so the tap shows the
			// login prompt and opens RegisterActivity instead of MessageActivity.
			exitFlag = sp.getString("exit", "yes");
			if (exitFlag.equals("yes")) {
				ToastUtil.show(this, "书友尚未登录,请先登录~");
				startActivity(new Intent(this, RegisterActivity.class));
			} else {
				startActivity(new Intent(this, MessageActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
