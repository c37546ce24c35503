/*
 * Shows the account's books in a pull-to-refresh grid, lets taps mark books by row position, and
 * hands the marked books' name, author, press, cover and ISBN lists to a donate screen or a send
 * screen. Loading is two chained requests: onCreate sends the count call, its response in
 * updateSuccessjson computes token and sends the page call, and the page response is parsed into
 * BookInfoModel objects and drawn by refreshView. Request ids kept in fields route each response
 * to its branch. Returning from the scanner restarts the chain with the selection cleared.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableGridView;
import com.melsarix.framework.net.http.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.lin.adapter.BookBHAdapter;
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
public class MyBookHomeActivity extends PublicDisplayActivity implements
		OnClickListener {

	/**
	 * Holds the id that launchRequest returned for the count call; updateSuccessjson compares
	 * incoming ids against this and bookPageRequestId to tell the two responses apart.
	 */
	private String bookListRequestId = ""; // 请求图书列表id
	private String bookPageRequestId = "";
	private String statusText = "";
	/**
	 * Derived in updateSuccessjson from the stored token preference plus the count result, then
	 * sent as m_token with each page request.
	 */
	private String token = ""; // 参数
	private String resultData = "";
	private String mode = "";
	public PullRefreshHelper pullController;
	public PullToRefreshLayout refreshLayout;
	public PullableGridView bookGrid;
	private ImageView emptyImage;
	Button tipButton, addButton;
	private LinearLayout tipLayout;
	/**
	 * Grid positions of tapped books, kept as strings in tap order; that order sets the order of
	 * the lists that collectSelected builds.
	 */
	List<String> selectedKeys = new ArrayList<String>();
	private int pageIndex = 1;
	private List<BookInfoModel> books;
	private String loginState = "";
	/**
	 * Parallel lists filled by collectSelected: index i in each list describes the same selected
	 * book.
	 */
	private ArrayList<String> nameList, pressList, authorList, isbnList,
			picList;
	private LoadingDialog loadingDialog;
	BookBHAdapter bookAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_mybookhome);
		MyApplication.getInstance().addActivity(this);
		initViews();
		showLoading();
		// Both branches of the page response dismiss loadingDialog, so the dialog is created
		// before the chain starts.
		requestBookList();
		Intent intent = getIntent();
		resultData = intent.getStringExtra("result");
		// onClick reads mode to pick the next screen: "捐" leads to DonateBookActivity, other
		// values to SendBookRegisterActivity.
		mode = intent.getStringExtra("捐寄");
	}

	private void initViews() {
		DisplayHelper.init(this);
		addAectionhead(this, "返回", "我的晒书坊", R.drawable.back_button);
		findViewById(R.id.headerLeftTxtBtn).setVisibility(View.GONE); // the shared layout's 编辑 is MyBookHomeActivity2's
		bookGrid = (PullableGridView) initFvById(this, R.id.bookGrid);
		emptyImage = (ImageView) initFvById(this, R.id.emptyImageMBH);
		addButton = (Button) initFvByIdClick(this, R.id.btnMBH);
		tipButton = (Button) initFvByIdClick(this, R.id.btnMBHTip);
		tipLayout = (LinearLayout) initFvById(this, R.id.MBH_tip);
		initFvByIdClick(this, R.id.cancelMBHTip);
		// 刷新控件
		pullController = new PullRefreshHelper();
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new MyBookHomeRefreshListener(this));
		// 适配器
		bookAdapter = new BookBHAdapter(this);
		bookGrid.setAdapter(bookAdapter);
		bookGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点书勾选或取消，勾选的是行位置
				String key = String.valueOf(position);
				// Because key is a String, List.remove(Object) removes by value rather than by
				// index. It returns false when the position was not selected, and then the key is
				// added, so each tap toggles the book.
				if (!selectedKeys.remove(key)) {
					selectedKeys.add(key);
				}
				showSelection();
			}

		});

	}

	// 获取图书基数
	final void requestBookList() {

		List<NameValuePair> bookListNameValuePairs = new ArrayList<NameValuePair>();
		// The count call sends only the account stored under "phone"; its response starts the
		// chain that computes token and requests a page.
		bookListNameValuePairs.add(new BasicNameValuePair("m_account", sp
				.getString("phone", "")));
		request = new HttpRequest();
		request.setParams(bookListNameValuePairs);
		request.setUrl(ApiUrls.BOOK_SUM);
		bookListRequestId = launchRequest(request, MyBookHomeActivity.this);

	}

	// 分页获取图书
	private void requestBookPage() {

		List<NameValuePair> bookListNameValuePairs = new ArrayList<NameValuePair>();
		// Asks for 12 books at the page given by PP, using the token computed from the count
		// response.
		bookListNameValuePairs.add(new BasicNameValuePair("m_page", PP + ""));
		bookListNameValuePairs.add(new BasicNameValuePair("m_count", "12"));
		bookListNameValuePairs.add(new BasicNameValuePair("m_flages", "1"));
		bookListNameValuePairs.add(new BasicNameValuePair("m_token", token));
		request = new HttpRequest();
		request.setParams(bookListNameValuePairs);
		request.setUrl(ApiUrls.BOOK_LIST);
		bookPageRequestId = launchRequest(request, MyBookHomeActivity.this);

	}

	// 按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tip button stands in for the add button while nothing is selected, so pressing it
		// only explains what to do.
		case R.id.btnMBHTip:
			ToastUtil.show(MyBookHomeActivity.this,
					"内容不能为空,请勾选书籍或者扫描书二维码入库~");
			break;

		case R.id.cancelMBHTip:
			tipLayout.setVisibility(View.GONE);
			break;

		case R.id.public_iv_bobo:
		case R.id.headerRightTxtBtn:
			// "exit" defaults to "yes", which is treated as logged out; only another value opens
			// the scanner.
			loginState = sp.getString("exit", "yes");
			if (loginState.equals("yes")) {
				ToastUtil.show(MyBookHomeActivity.this, "书友尚未登录,请先登录~");
			} else {
				Intent scannerIntent = new Intent(MyBookHomeActivity.this,
						CaptureActivity.class);
				scannerIntent.putExtra("bh2c", "1");
				// onActivityResult reloads when the scanner returns ResultCodes.SCAN_BOOK_HOME as
				// its result code.
				startActivityForResult(scannerIntent, ResultCodes.SCAN_BOOK_HOME);
			}
			break;

		case R.id.btnMBH:
			ToastUtil.show(MyBookHomeActivity.this, "添加成功~");
			pageIndex = 1;
			// Rebuilds the five lists from the current selection just before they go into the
			// intent extras.
			collectSelected();
			if (mode.equals("捐")) {
				Intent donateIntent = new Intent(MyBookHomeActivity.this,
						DonateBookActivity.class);
				donateIntent.putStringArrayListExtra("namelist", nameList);
				donateIntent.putStringArrayListExtra("authorlist", authorList);
				donateIntent.putStringArrayListExtra("presslist", pressList);
				donateIntent.putStringArrayListExtra("piclist", picList);
				donateIntent.putStringArrayListExtra("isbnlist", isbnList);
				donateIntent.putExtra("捐寄", "捐");
				startActivity(donateIntent);
			} else {
				Intent sendIntent = new Intent(MyBookHomeActivity.this,
						SendBookRegisterActivity.class);
				sendIntent.putStringArrayListExtra("namelist", nameList);
				sendIntent.putStringArrayListExtra("authorlist", authorList);
				sendIntent.putStringArrayListExtra("presslist", pressList);
				sendIntent.putStringArrayListExtra("piclist", picList);
				sendIntent.putStringArrayListExtra("isbnlist", isbnList);
				sendIntent.putExtra("捐寄", "寄");
				startActivity(sendIntent);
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
			String result = ResponseParser
					.getResult(reqestData, MyBookHomeActivity.this);
			// The hash input is the stored TOKEN_KEY preference followed by the count result. The
			// page request is sent only after this line, so it carries the new token.
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "") + result);
			requestBookPage();
		} else if (bookPageRequestId.equals(requestId)) {

			// 代码控制书友登陆后状态
			loginState = sp.getString("exit", "yes");
			// Login is checked on the page response, not before the requests. When logged out, the
			// grid is hidden and the empty image and tip button are shown instead of data.
			if (loginState.equals("yes")) {
				ToastUtil.show(MyBookHomeActivity.this, "书友尚未登录,请先登录~");
				refreshLayout.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				tipButton.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
			} else {
				books = new BookInfoModel().parseList(reqestData);
				refreshView();
				// On this path the loading dialog is dismissed after a page has been parsed and shown.
				loadingDialog.dismiss();
			}

		}
	}

	private void refreshView() {
		// When PP is 1 the adapter's list is replaced; otherwise the page is appended. A reload
		// must therefore set PP to 1 first to drop old rows.
		if (PP == 1) {
			bookAdapter.setData(books);
		} else {
			bookAdapter.addData(books);
		}

		// Emptiness is judged on the adapter's whole list after the merge, not only on the page
		// just parsed.
		if (bookAdapter.getData().size() == 0) {
			refreshLayout.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			tipButton.setVisibility(View.VISIBLE);
			ToastUtil.show(MyBookHomeActivity.this, "请点击右上角的“扫一扫”添加图书~");
		} else {
			refreshLayout.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			tipButton.setVisibility(View.GONE);
		}
		// Runs last, so the add/tip choice made above is overridden by whether anything is
		// selected: with books shown but none selected, the tip button still appears.
		showSelection();
	}

	private void showSelection() {
		// An empty selection shows the tip button instead of the add button; either way the
		// adapter receives the current keys to mark the selected cells.
		if (selectedKeys.size() == 0) {
			addButton.setVisibility(View.GONE);
			tipButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			tipButton.setVisibility(View.GONE);
		}

		bookAdapter.setSelected(selectedKeys);

	}

	// 收集选中图书的信息
	@SuppressWarnings("static-access")
	private void collectSelected() {
		nameList = new ArrayList<String>();
		pressList = new ArrayList<String>();
		authorList = new ArrayList<String>();
		isbnList = new ArrayList<String>();
		picList = new ArrayList<String>();
		for (int i = 0; i < selectedKeys.size(); i++) {
			// Each key is parsed back to an int and used as an index into the adapter's current
			// list. For taps on positions 3 then 0, the keys are ["3","0"] and nameList becomes
			// [name of row 3, name of row 0].
			String bookPic = (bookAdapter.getData().get(Integer
					.valueOf(selectedKeys.get(i)))).getPic();
			String bookAuthor = (bookAdapter.getData().get(Integer
					.valueOf(selectedKeys.get(i)))).getAuthor();
			String bookPress = (bookAdapter.getData().get(Integer
					.valueOf(selectedKeys.get(i)))).getPress();
			String bookName = (bookAdapter.getData().get(Integer.valueOf(selectedKeys
					.get(i)))).getName();
			String isbnNo = (bookAdapter.getData().get(Integer.valueOf(selectedKeys
					.get(i)))).getIsbn();
			nameList.add(bookName);
			pressList.add(bookPress);
			authorList.add(bookAuthor);
			isbnList.add(isbnNo);
			picList.add(bookPic);
		}
	}

	private void showLoading() {
		// A new dialog is created on every call and shown only if it is not already showing;
		// exceptions thrown while showing are printed and otherwise ignored.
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

		// The result code, not the request code, is compared. The selection is cleared because its
		// keys are row positions that would point into the replaced list, and PP is set to 1 so
		// refreshView replaces rather than appends.
		if (resultCode == ResultCodes.SCAN_BOOK_HOME) {
			PP = 1;
			selectedKeys.clear();
			requestBookList();
		}
	}
}
