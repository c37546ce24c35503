/*
 * Shows the account's books in the same grid layout and, in edit mode, lets taps mark books by
 * ISBN and deletes them on the server. Every load or delete begins with the count request; its
 * response recomputes token and, depending on editMode, sends either the page request or the
 * delete request. The header toggle's text, 编辑 or 取消, is the edit state that both click handlers
 * and the item listener read, and the home_edit preference is written alongside it. A successful
 * delete, or a return from the scanner, reloads from the first page.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.adapter.BookHomeAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;
import com.taldanix.hjsfdemo.lin.model.BookInfoModel;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的晒书坊
 */
public class MyBookHomeActivity2 extends PublicDisplayActivity implements
		OnClickListener {

	private String bookListRequestId = ""; // 请求图书列表id
	/**
	 * Together with bookListRequestId and deleteRequestId, lets updateSuccessjson tell which of
	 * the three requests a response belongs to.
	 */
	private String pageRequestId = "";
	private String deleteRequestId = "";
	private String token = ""; // 参数
	private LoadingDialog loadingDialog;
	private String resultData;
	public PullRefreshHelper pullController;
	public PullToRefreshLayout refreshLayout;
	public PullableGridView bookGrid;
	private ImageView emptyImage;
	private Button actionButton;
	private LinearLayout tipLayout;
	TextView editToggle;
	List<String> selectedKeys = new ArrayList<String>();
	/**
	 * With 1, the next count response fetches a page; with 0, it sends the delete request instead
	 * and sets this back to 1.
	 */
	private int editMode = 1;
	private List<BookInfoModel> books;
	private String loginState = "";
	BookHomeAdapter bookAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_mybookhome);
		MyApplication.getInstance().addActivity(this);
		showLoading();
		requestBookList();
		Editor sharedata = sp.edit();
		// home_edit is 1 while not editing and 0 while editing; it is written here, on each
		// toggle, and when the list turns out empty.
		sharedata.putInt("home_edit", 1); // 将对应的value添加到SharedPreferences对象中
		sharedata.commit();
		initViews();
		Intent intent = getIntent();
		resultData = intent.getStringExtra("result");
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "我的晒书坊", "编辑");
		bookGrid = (PullableGridView) initFvById(this, R.id.bookGrid);
		emptyImage = (ImageView) initFvById(this, R.id.emptyImageMBH);
		actionButton = (Button) initFvByIdClick(this, R.id.btnMBH);
		// One button serves two roles: it scans when not editing and deletes when editing.
		// editToggle's text tells onClick which role applies.
		actionButton.setText("+扫描添加图书");
		editToggle = (TextView) initFvByIdClick(this, R.id.headerLeftTxtBtn);

		tipLayout = (LinearLayout) initFvById(this, R.id.MBH_tip);
		tipLayout.setVisibility(View.GONE);

		// 刷新控件
		pullController = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new MyBookHome2RefreshListener(this));
		// 适配器
		bookAdapter = new BookHomeAdapter(this, sp);
		bookGrid.setAdapter(bookAdapter);
		bookGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView isbn = (TextView) view
						.findViewById(R.id.tv_book_home_isbn);
				// Selection is keyed by the ISBN shown in the tapped cell rather than by position;
				// these strings become the m_isbn values that requestDelete sends.
				String isbnText = isbn.getText().toString().trim();

				// Taps toggle selection only while editing (the toggle reads 取消).
				if (!"取消".equals(editToggle.getText().toString())) {
					return;
				}

				if (selectedKeys.contains(isbnText)) {
					// 取消选中
					selectedKeys.remove(isbnText);
					// The check mark is toggled directly on the tapped cell's view.
					view.findViewById(R.id.ivTag).setVisibility(View.GONE);
				} else {
					// 选中
					selectedKeys.add(isbnText);
					view.findViewById(R.id.ivTag).setVisibility(View.VISIBLE);
				}
			}
		});

	}

	// 获取图书基数
	final void requestBookList() {
		List<NameValuePair> bookListNameValuePairs = new ArrayList<NameValuePair>();
		bookListNameValuePairs.add(new BasicNameValuePair("m_account", sp
				.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(bookListNameValuePairs);
		request.setUrl(ApiUrls.BOOK_SUM);
		bookListRequestId = launchRequest(request, MyBookHomeActivity2.this);
	}

	// 分页获取图书
	private void requestBookPage() {
		List<NameValuePair> bookListNameValuePairs = new ArrayList<NameValuePair>();
		bookListNameValuePairs.add(new BasicNameValuePair("m_page", PP + ""));
		bookListNameValuePairs.add(new BasicNameValuePair("m_count", "12"));
		bookListNameValuePairs.add(new BasicNameValuePair("m_flages", "1"));
		bookListNameValuePairs.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(bookListNameValuePairs);
		request.setUrl(ApiUrls.BOOK_LIST);
		pageRequestId = launchRequest(request, MyBookHomeActivity2.this);

	}

	// 删除图书
	private void requestDelete() {
		List<NameValuePair> bookListNameValuePairs = new ArrayList<NameValuePair>();
		bookListNameValuePairs.add(new BasicNameValuePair("m_token", token));
		// Each selected ISBN gets an indexed parameter: selections "A" then "B" yield m_isbn[0]=A
		// and m_isbn[1]=B, alongside the token.
		for (int i = 0; i < selectedKeys.size(); i++) {

			bookListNameValuePairs.add(new BasicNameValuePair("m_isbn[" + i
					+ "]", selectedKeys.get(i)));
		}
		request = new HttpRequest();
		request.setParams(bookListNameValuePairs);
		request.setUrl(ApiUrls.BOOK_DELETE);
		deleteRequestId = launchRequest(request, MyBookHomeActivity2.this);

	}

	// 按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerLeftTxtBtn:
			if (editToggle.getText().equals("编辑")) {
				// Entering edit mode is refused while the adapter holds no books.
				if (bookAdapter.getData().size() == 0) {
					ToastUtil.show(MyBookHomeActivity2.this, "书屋中暂无书籍，请扫描添加~");
				} else {

					actionButton.setBackgroundResource(2131361845);
					actionButton.setText("删除");
					editToggle.setText("取消");
					Editor sharedata = sp.edit();
					sharedata.putInt("home_edit", 0); // 将对应的value添加到SharedPreferences对象中
					sharedata.commit();
					// Re-runs the count-then-page sequence so the grid is fetched again after
					// entering edit mode; the 取消 branch below does the same after leaving it.
					requestBookList();
				}

			} else if (editToggle.getText().equals("取消")) {
				actionButton.setBackgroundResource(2131361803);
				actionButton.setText("+扫描添加图书");
				editToggle.setText("编辑");
				selectedKeys.clear();
				editMode = 1;
				Editor sharedata = sp.edit();
				sharedata.putInt("home_edit", 1); // 将对应的value添加到SharedPreferences对象中
				sharedata.commit();
				requestBookList();
			}

			break;

		case R.id.btnMBH:

			if (editToggle.getText().equals("编辑")) {
				loginState = sp.getString("exit", "yes");
				if (loginState.equals("yes")) {
					ToastUtil.show(MyBookHomeActivity2.this, "书友尚未登录,请先登录~");
					// Unlike the page-response check, this path leaves the buttons as they are and
					// only swaps the grid for the empty image.
					refreshLayout.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				} else {
					Intent scannerIntent = new Intent(MyBookHomeActivity2.this,
							CaptureActivity.class);
					scannerIntent.putExtra("bh2c", "2");
					// onActivityResult reloads when the scanner returns
					// ResultCodes.SCAN_BOOK_HOME_EDIT as its result code.
					startActivityForResult(scannerIntent, ResultCodes.SCAN_BOOK_HOME_EDIT);
				}

			} else if (editToggle.getText().equals("取消")) {
				// Deleting first refreshes the token: editMode 0 makes the count response call
				// requestDelete instead of requestBookPage.
				editMode = 0;
				requestBookList();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void updateSuccessjson(String requestId, String reqestData) {
		Log.i("--书屋返回数据->>json>>", reqestData);

		if (bookListRequestId.equals(requestId)) {
			String result = ResponseParser.getResult(reqestData,
					MyBookHomeActivity2.this);
			// Recomputed on every count response, so the page request and the delete request both
			// carry a hash built from the latest result.
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "") + result);

			if (editMode == 1) {
				requestBookPage();
			} else {
				// Reset before deleting so that the reload after a successful delete fetches a
				// page again.
				editMode = 1;
				requestDelete();
			}

		} else if (pageRequestId.equals(requestId)) {

			loginState = sp.getString("exit", "yes");
			if (loginState.equals("yes")) {
				loadingDialog.dismiss();
				ToastUtil.show(MyBookHomeActivity2.this, "书友尚未登录,请先登录~");
				refreshLayout.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				books = new BookInfoModel().parseList(reqestData);
				refreshView();
				loadingDialog.dismiss();
			}
		} else if (deleteRequestId.equals(requestId)) {
			String message = ResponseParser.getMessage(reqestData,
					MyBookHomeActivity2.this);
			// Only a status of "true" reloads from the first page and clears the selection; the
			// server's message is shown either way.
			if (ResponseParser.getStatus(reqestData, MyBookHomeActivity2.this).equals(
					"true")) {
				editMode = 1;
				// Setting PP to 1 makes refreshView replace the adapter's list, so deleted books
				// drop out.
				PP = 1;
				requestBookList();
				selectedKeys.clear();
			}
			ToastUtil.show(MyBookHomeActivity2.this, message);
		}
	}

	private void refreshView() {
		if (PP == 1) {
			bookAdapter.setData(books);
		} else {
			bookAdapter.addData(books);
		}

		// An empty list also leaves edit mode: the button, the toggle label, the selection and
		// home_edit are reset as in the 取消 branch.
		if (bookAdapter.getData().size() == 0) {
			refreshLayout.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(2131361803);
			actionButton.setText("+扫描添加图书");
			editToggle.setText("编辑");
			selectedKeys.clear();
			Editor sharedata = sp.edit();
			sharedata.putInt("home_edit", 1); // 将对应的value添加到SharedPreferences对象中
			sharedata.commit();
		} else {

			refreshLayout.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}

	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(this, "正在努力加载中……",
				R.style.loading_dialog);
		if (loadingDialog == null) {
			loadingDialog.setCancelable(true);
			Activity activity = this;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			try {

				loadingDialog.show();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			Activity activity = this;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			try {

				if (!loadingDialog.isShowing())
					loadingDialog.show();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == ResultCodes.SCAN_BOOK_HOME_EDIT) {
			// Setting PP to 1 makes refreshView replace the list with the freshly loaded first
			// page, which then includes newly scanned books.
			PP = 1;
			requestBookList();
		}
	}
}
