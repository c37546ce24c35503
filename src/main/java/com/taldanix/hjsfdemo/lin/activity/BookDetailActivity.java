/*
 * Shows one book's details, fetched by the id in the "m_id" extra, and lets the user collect or
 * uncollect it, add it to the change cart, or go straight to ordering it. Every request here goes
 * through launchRequest, and the returned tag is kept in a field so that updateSuccessjson can
 * tell which reply arrived. Actions that need a login first request user info. When that reply
 * comes back, a token is built by hashing a stored preference value joined with the user id, and
 * pendingAction decides which request is sent next. Replies to collect, cart and cancel reset
 * pendingAction to 1, so the next user-info reply reloads the details instead.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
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
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.custom.LoadingDialog;
import com.taldanix.hjsfdemo.lin.model.BookParser;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BookDetailActivity extends PublicDisplayActivity implements View.OnClickListener {

	private String picUrl = "";
	String bookId = "";
	private String bookName = "";
	private String bookAuthor = "";
	private String bookPress = "";
	private String bookIntegral = "";

	private String userInfoTag = "";//用户详情的请求Tag
	private String bookDetailTag = "";//图书详情的请求Tag

	private String token = "";

	/**
	 * Tags returned by launchRequest for the collect and add-to-cart requests; updateSuccessjson
	 * matches incoming tags against them.
	 */
	private String collectTag = "";
	private String changeBookTag = "";

	private String cancelCollectTag = "";

	private ImageView bookImageView;
	private CircleImage userIconView;
	private TextView integralView;
	private TextView nameView;
	private TextView authorView;
	private TextView pressView;
	private TextView priceView;
	private TextView stockView;
	private TextView changeCountView;
	private TextView commentView;

	private TextView changeButton;
	private TextView exchangeButton;
	private TextView collectButton;

	private MyListView changeListView;
	private BookChangeAdapter changeBookAdapter;

	private LoadingDialog loadingDialog;

	/**
	 * 获取Token后要执行的操作：1-获取图书详情 2-收藏图书 3-加入换书车 4-取消收藏
	 */
	private int pendingAction = 1;

	private String loginState = "";

	private String bookLink = "";

	/**
	 * Stock as text, taken from m_stock; the value "0" greys out the cart and exchange buttons and
	 * makes onClick refuse both actions.
	 */
	private String stockCount = "";

	private TextView changeBooksView;

	/**
	 * Filled from m_isbn and handed to TheBookDetailActivity in the "isbn" extra.
	 */
	private String isbn = "";

	/**
	 * Books that BookParser builds from the detail reply, shown in the change list.
	 */
	private List<BookParser> bookList;
	/**
	 * Parallel lists rebuilt by buildSelectedBookLists; index 0 of each describes the book sent to
	 * the settlement screen.
	 */
	private ArrayList<String> bookIdList;
	private ArrayList<String> picList;
	private ArrayList<String> nameList;
	private ArrayList<String> authorList;
	private ArrayList<String> pressList;
	private ArrayList<String> integralList;
	private ArrayList<String> countList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lin_activity_book_detail);

		// Shown before any request is sent; it is dismissed only after a book detail reply has
		// been parsed.
		showLoadingDialog();

		initViews();

		// "exit" defaults to "yes", so with nothing stored the user counts as logged out and the
		// details are fetched without a token.
		loginState = sp.getString("exit", "yes");
		if (loginState.equals("yes")) {
			//未登陆状态，只发请求获取图书详细
			requestBookDetail();
		} else {
			//先获取token
			requestUserInfo();
		}
	}

	private void initViews() {

		changeBooksView = (TextView) initFvById(this, R.id.click_change_books);

		// Read before any request is built, because every request in this class sends it as m_id.
		bookId = getIntent().getStringExtra("m_id");

		integralView = (TextView) initFvById(this, R.id.book_detail_integral);

		nameView = (TextView) initFvById(this, R.id.book_detail_name);

		authorView = (TextView) initFvById(this, R.id.book_detail_author);

		pressView = (TextView) initFvById(this, R.id.book_detail_press);

		priceView = (TextView) initFvById(this, R.id.book_detail_price);

		stockView = (TextView) initFvById(this, R.id.book_detail_stock);

		bookImageView = (ImageView) initFvById(this, R.id.book_detail_image);

		// picUrl is still empty here; parseBookDetail displays the real cover once the reply
		// arrives.
		ImageLoader.getInstance().displayImage(picUrl, bookImageView, DisplayHelper.getDisplayOptions(), null);

		changeCountView = (TextView) initFvById(this, R.id.book_detail_changecount);

		commentView = (TextView) initFvById(this, R.id.book_detail_comment);

		userIconView = (CircleImage) initFvById(this, R.id.book_detail_usericon);

		initFvByIdClick(this, R.id.detail_take_back);
		initFvByIdClick(this, R.id.detail_search);
		initFvByIdClick(this, R.id.detail_message);
		initFvByIdClick(this, R.id.click_to_all_comment);
		initFvByIdClick(this, R.id.click_to_awat_change);
		initFvByIdClick(this, R.id.click_to_write_comment);
		initFvByIdClick(this, R.id.click_look_other_comment);
		initFvByIdClick(this, R.id.click_look_the_book_detail);

		collectButton = (TextView) initFvByIdClick(this, R.id.book_detail_collect);
		changeButton = (TextView) initFvByIdClick(this, R.id.book_detail_change);
		exchangeButton = (TextView) initFvByIdClick(this, R.id.book_detail_exchange);

		changeListView = (MyListView)initFvById(this, R.id.book_detail_change_list);
		changeListView.setFocusable(false);
		changeBookAdapter = new BookChangeAdapter(this);
		changeListView.setAdapter(changeBookAdapter);
		// The listener is given this activity so that it can handle taps on rows of the change
		// list.
		changeListView.setOnItemClickListener(new BookDetailItemClickListener(this));
	}

	private void showLoadingDialog(){
		loadingDialog = new LoadingDialog(this, "正在努力加载中……", R.drawable.loading_anim);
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
				// Shown only when not already visible; an exception from show() is printed and
				// loading carries on without the dialog.
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求用户登录后，获取图书详情,通过返回Token解决
	 */
	private void requestBookDetailWithToken() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("m_id", bookId));
		// Runs only from the user-info reply, after token has been rebuilt.
		paramsList.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(paramsList);
		request.setUrl(ApiUrls.BOOK_DETAIL);
		bookDetailTag = launchRequest(request, this);
	}

	/**
	 * 直接获取图书详情，未登陆状态下或无需Token
	 */
	private void requestBookDetail() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("m_id", bookId));

		request = new HttpRequest();
		request.setParams(paramsList);
		request.setUrl(ApiUrls.BOOK_DETAIL);
		// Both detail variants write bookDetailTag, so only the reply to the latest detail request
		// is parsed.
		bookDetailTag = launchRequest(request, this);
	}

	/**
	 * 收藏
	 */
	private void requestCollect(){

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("m_id", bookId));
		paramsList.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(paramsList);
		request.setUrl(ApiUrls.COLLECT_BOOK);
		collectTag = launchRequest(request, this);
	}

	/**
	 * 加入换书车
	 */
	private void requestAddToChangeCart(){

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("m_id", bookId));
		paramsList.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(paramsList);
		request.setUrl(ApiUrls.ADD_CHANGE_CART);
		changeBookTag = launchRequest(request, this);
	}

	/**
	 * 获取用户信息
	 */
	private void requestUserInfo(){

		// The account is the "phone" preference, or empty if none is stored; the id in the reply
		// feeds the token hash in updateSuccessjson.
		List<NameValuePair> UserList = new ArrayList<NameValuePair>();
		UserList.add(new BasicNameValuePair("m_account",
				sp.getString("phone" , "")));

		request = new HttpRequest();
		request.setParams(UserList);
		request.setUrl(ApiUrls.USER_INFO);
		userInfoTag = launchRequest(request, this);
	}

	/**
	 * 取消收藏
	 */
	private void requestCancelCollect(){

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("m_token", token));
		paramsList.add(new BasicNameValuePair("m_id", bookId));

		request = new HttpRequest();
		request.setParams(paramsList);
		request.setUrl(ApiUrls.CANCEL_COLLECT);
		cancelCollectTag = launchRequest(request, BookDetailActivity.this);
	}

	@Override
	public void updateSuccessjson(String tag, String json) {
		Log.i("------111---->>json>>", json);

		// Tags are checked in this order, and only the first match is handled.
		if(bookDetailTag.equals(tag)){
			parseBookDetail(json);
			// Dismissed even when parsing fails, because parseBookDetail catches its own errors.
			loadingDialog.dismiss();
		}else if((userInfoTag.equals(tag))){
			//获取用户ID用来做登录验证
			String userId = ResponseParser.getId(json, BookDetailActivity.this);
			//将本地保存的值与用户ID拼接后进行Hash，得到用户Token
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_KEY, "")
					+ userId);
			// Follow-up by pendingAction: 2 collects, 3 adds to the cart, 4 cancels the
			// collection, and any other value (normally 1) reloads the details with the token.
			if(pendingAction == 2){
				requestCollect();
			}else if(pendingAction == 3){
				requestAddToChangeCart();
			}else if(pendingAction == 4){
				requestCancelCollect();
			}else {
				requestBookDetailWithToken();
			}
		}else if(collectTag.equals(tag)){
			// Reset so that the next user-info reply reloads the details instead of repeating the
			// collect.
			pendingAction = 1;
			String mark = ResponseParser.getStatus(json, BookDetailActivity.this);
			String msg = ResponseParser.getMessage(json, BookDetailActivity.this);
			if(mark.equals("true")){
				// The collect control, when clicked, cancels the collection, so showing it after
				// success marks the book as collected.
				collectButton.setVisibility(View.VISIBLE);
				ToastUtil.show(this, msg);
			}else{
				// The server's "token not found" message is replaced by a prompt to log in; any
				// other message is shown unchanged.
				if("token不存在！".equals(msg)){
					ToastUtil.show(this, "书友尚未登录,请先登录~");
				}else{
					ToastUtil.show(this, msg);
				}
			}
		}else if(changeBookTag.equals(tag)){
			pendingAction = 1;
			String msg = ResponseParser.getMessage(json, BookDetailActivity.this);
			if("token不存在！".equals(msg)){
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			}else{
				ToastUtil.show(this, msg);
			}
			Intent intent = new Intent(BookDetailActivity.this, MainActivity.class);
			// The caller receives ADD_CART as this activity's result only once the activity
			// finishes.
			setResult(ResultCodes.ADD_CART, intent);
		}else if(cancelCollectTag.equals(tag)){
			pendingAction = 1;
			String mark = ResponseParser.getStatus(json, BookDetailActivity.this);
			String msg = ResponseParser.getMessage(json, BookDetailActivity.this);
			if(mark.equals("true")){
				// Hidden after a successful cancel, the reverse of the collect reply.
				collectButton.setVisibility(View.GONE);
				ToastUtil.show(this, msg);
			}else{
				if("token不存在！".equals(msg)){
					ToastUtil.show(this, "书友尚未登录,请先登录~");
				}else{
					ToastUtil.show(this, msg);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_search:
			Intent intent1 = new Intent(BookDetailActivity.this, MainActivity.class);
			intent1.putExtra("首页", "换书车");
			startActivity(intent1);
			finish();
			break;
		// Stores BACK_FLAG "1" before closing, the same as the hardware back key in onKeyDown.
		case R.id.detail_take_back:
			SharedPreferences.Editor editor2 = sp.edit();
			editor2.putString(PrefKeys.BACK_FLAG, "1");
			editor2.commit();
			finish();
			break;
		case R.id.detail_message:
			// Login state is read again because it may have changed since onCreate; logged-out
			// users go to RegisterActivity, and this screen closes in both cases.
			loginState = sp.getString("exit", "yes");
			if(loginState.equals("yes")){
				ToastUtil.show(this, "书友尚未登录,请先登录~");
				startActivity(new Intent(this, RegisterActivity.class));
			}else{
				startActivity(new Intent(this, MessageActivity.class));
			}
			finish();
			break;
		// Started for a result; onActivityResult reloads the details when the child returns
		// CHANGE_PERSON or COMMENT_BOOK.
		case R.id.click_to_awat_change:
			Intent intent2 = new Intent(BookDetailActivity.this, ChangeBookPersonActivity.class);
			intent2.putExtra("m_id", bookId);
			startActivityForResult(intent2, ResultCodes.CHANGE_PERSON);
			break;
		case R.id.click_to_write_comment://书品书评
			Intent intent3 = new Intent(BookDetailActivity.this, CommentBookActivity.class);
			intent3.putExtra("m_id", bookId);
			startActivityForResult(intent3, ResultCodes.COMMENT_BOOK);
			break;
		case R.id.click_look_other_comment://收藏
			// Collecting needs the token, so the request is sent from the reply to
			// requestUserInfo, with pendingAction choosing it.
			pendingAction = 2;
			requestUserInfo();
			break;
		case R.id.book_detail_collect://取消收藏
			pendingAction = 4;
			requestUserInfo();
			break;
		case R.id.click_to_all_comment://查看更多
			Intent intent5 = new Intent(BookDetailActivity.this, CommentBookActivity.class);
			intent5.putExtra("m_id", bookId);
			startActivity(intent5);
			break;
		case R.id.click_look_the_book_detail:{
			Intent intent6 = new Intent(BookDetailActivity.this, TheBookDetailActivity.class);
			intent6.putExtra("isbn", isbn);
			startActivity(intent6);
			break;
		}
		// Exchanging bypasses the cart: the current book is packed into one-item lists with count
		// "1" and passed to the settlement screen, but a stock of "0" stops here with a message.
		case R.id.book_detail_exchange:
			if("0".equals(stockCount)){
				ToastUtil.show(this, "当前库存为0，不能换书~");
				return;
			}
			buildSelectedBookLists();
			Intent intent6 = new Intent(BookDetailActivity.this, OrderSettleAccountActivity2.class);
			intent6.putStringArrayListExtra("id_list", bookIdList);
			intent6.putStringArrayListExtra("pic_list", picList);
			intent6.putStringArrayListExtra("name_list", nameList);
			intent6.putStringArrayListExtra("author_list", authorList);
			intent6.putStringArrayListExtra("press_list", pressList);
			intent6.putStringArrayListExtra("intege_list", integralList);
			intent6.putStringArrayListExtra("count_list", countList);
			startActivity(intent6);
			break;
		case R.id.book_detail_change://加入换书车
			if("0".equals(stockCount)){
				ToastUtil.show(this, "当前库存为0，不能加入换书车~");
				return;
			}
			// The cart request is sent after the user-info reply, like the collect actions.
			pendingAction = 3;
			requestUserInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * Each call replaces all seven lists with new one-element lists, so they stay index-aligned.
	 * The values are those saved by parseBookDetail, or their initial empty strings if no detail
	 * reply has been parsed yet.
	 */
	private void buildSelectedBookLists(){

		bookIdList = new ArrayList<String>();
		picList = new ArrayList<String>();
		nameList = new ArrayList<String>();
		authorList = new ArrayList<String>();
		pressList = new ArrayList<String>();
		integralList = new ArrayList<String>();
		countList = new ArrayList<String>();

		bookIdList.add(bookId);
		picList.add(picUrl);
		nameList.add(bookName);
		authorList.add(bookAuthor);
		pressList.add(bookPress);
		integralList.add(bookIntegral);
		countList.add("1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; auto-repeat events from holding the key go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PrefKeys.BACK_FLAG, "1");
			editor.commit();

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either child result reloads the details: with pendingAction 1, the user-info reply leads
		// to requestBookDetailWithToken.
		if(resultCode == ResultCodes.CHANGE_PERSON){
			pendingAction = 1;
			requestUserInfo();
		}else if(resultCode == ResultCodes.COMMENT_BOOK){
			pendingAction = 1;
			requestUserInfo();
		}
	}

	/**
	 * 解析图书详情
	 * @param jsonString
	 */
	private void parseBookDetail(String jsonString){
		try{
			// A missing key or a wrong type throws and is caught below, so the views already set
			// are kept and the remaining steps are skipped.
			JSONObject obj = new JSONObject(jsonString);
			// The user icon comes from the top level of the reply, while the book fields come from
			// its "data" object.
			ImageLoader.getInstance().displayImage(obj.getString("user_icon"), userIconView, DisplayHelper.getDisplayOptions(), null);
			JSONObject dataArray = obj.getJSONObject("data");

			picUrl = dataArray.getString("m_pic");
			bookName = dataArray.getString("m_name");
			bookAuthor = dataArray.getString("m_author");
			bookPress = dataArray.getString("m_press");
			bookIntegral = dataArray.getString("m_intege");
			isbn = dataArray.getString("m_isbn");

			ImageLoader.getInstance().displayImage(dataArray.getString("m_pic"), bookImageView, DisplayHelper.getDisplayOptions(), null);

			// org.json's getString returns the text "null" for a JSON null, so a book with no
			// points value shows 评估中 (under evaluation) instead of a number.
			if("null".equals(dataArray.getString("m_intege"))){
				integralView.setText("评估中");
			}else{
				integralView.setText(dataArray.getString("m_intege") + "积分");
			}
			nameView.setText(dataArray.getString("m_name"));
			authorView.setText(dataArray.getString("m_author"));
			pressView.setText(dataArray.getString("m_press"));
			priceView.setText("参考价:￥" + dataArray.getString("m_price"));

			bookLink = dataArray.getString("m_link");

			stockCount = dataArray.getString("m_stock");
			stockView.setText("库存:" + stockCount);
			// Only the exact text "0" greys out the buttons; any other stock value leaves their
			// backgrounds unchanged.
			if("0".equals(stockCount)){
				exchangeButton.setBackgroundResource(R.drawable.order_cancle);
				changeButton.setBackgroundResource(R.drawable.btn_gray);
			}

			changeCountView.setText("换过此书的人(" + dataArray.getString("m_change_count") + ")");
			commentView.setText("图书书评(" + dataArray.getString("m_comment_count") + ")");

			// The collect control is shown for "1" and otherwise left as it was.
			if("1".equals(dataArray.getString("collection"))){
				collectButton.setVisibility(View.VISIBLE);
			}

			// A title shorter than five characters makes substring throw, which also skips the
			// change-list update after it.
			String title = obj.getString("change_books");
			//去掉前5个字符
			changeBooksView.setText(title.substring(5, title.length()));

			BookParser parser = new BookParser();
			// BookParser receives the whole reply, not just "data", and its result replaces the
			// adapter's data.
			bookList = parser.parseList(jsonString);
			changeBookAdapter.setData(bookList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
