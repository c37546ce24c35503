/*
 * Shows the signed-in user's published books as a server-loaded list, with a button that starts a
 * code scan. onCreate reads the stored token, builds the views and requests the list.
 * launchRequest returns a task id, which is kept so updateSuccessjson can tell a list reply from a
 * delete reply. Tapping a row opens a detail screen with that row's fields as extras, and the list
 * reloads when that screen returns result code 3. A long-press asks for confirmation and sends a
 * delete, and the list is requested again when the server answers code "1". A successful scan
 * result is forwarded to a scan-results screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.PublishBookOrderAdapter;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.PublishBookOrderEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 已发布
 * 
 */
public class PublishedActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private TextView tv_scan;

	private ListView lv_publish;
	private PublishBookOrderAdapter publishBookOrderAdapter;
	private List<PublishBookOrderEntity> publishBookOrderEntities;
	private LinearLayout no_publish;

	/**
	 * Task id of the newest list request; updateSuccessjson compares against it, so a reply from
	 * an older list request is ignored once a new one is launched.
	 */
	private String taskids = "";
	/**
	 * Token from the "UserProfile" preferences, read in onCreate and read again before a scan
	 * result is forwarded; delete requests send this cached value.
	 */
	private String m_token = "";
	/**
	 * Task id of the newest delete request, matched in updateSuccessjson to show the server
	 * message and reload.
	 */
	private String taskid1 = "";
	private String taskid2 = "";
	private LinearLayout publish_back;
	private String code;
	/**
	 * Value of the "back" extra; when it equals "back", leaving this screen opens MainActivity
	 * instead of only finishing.
	 */
	private String back;

	/**
	 * The three request codes tell onActivityResult which screen returned: the capture screen, the
	 * scan-results screen or the book detail screen.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private static final int SCANNIN_GREQUEST = 2;
	private static final int GREQUEST = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published);
		PublicMethod.returnFinishLinear(PublishedActivity.this);
		addAectionhead(this, "返回", "已发布", null);
		// sp must be assigned before initView and networking, because networking reads the token
		// from it.
		sp = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		m_token = sp.getString("m_token", "");
		initView();
		networking();
	}

	private void initView() {
		Intent intent = getIntent();
		back = intent.getStringExtra("back");

		publish_back = (LinearLayout) initFvByIdClick(this,
				R.id.public_ll_fh);

		no_publish = (LinearLayout) findViewById(R.id.ll_no_publish);
		// Stays hidden until a list reply carries code "0".
		no_publish.setVisibility(View.GONE);
		tv_scan = (TextView) findViewById(R.id.tv_publish_scan);
		tv_scan.setOnClickListener(this);
		lv_publish = (ListView) findViewById(R.id.lv_publish);
		publishBookOrderAdapter = new PublishBookOrderAdapter(this);
		lv_publish.setAdapter(publishBookOrderAdapter);
		lv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every extra is read from the adapter's list at the tapped position, so that list
				// must match the rows on screen.
				Intent intent = new Intent(PublishedActivity.this,
						CancelPublishBooksActivity.class);
				intent.putExtra("m_id", publishBookOrderAdapter.getList()
						.get(position).getM_id());
				intent.putExtra("pic", publishBookOrderAdapter.getList()
						.get(position).getM_pic());
				intent.putExtra("name", publishBookOrderAdapter.getList()
						.get(position).getM_name());
				intent.putExtra("author", publishBookOrderAdapter.getList()
						.get(position).getM_author());
				intent.putExtra("press", publishBookOrderAdapter.getList()
						.get(position).getM_press());
				intent.putExtra("price", publishBookOrderAdapter.getList()
						.get(position).getM_price());
				intent.putExtra("isbn", publishBookOrderAdapter.getList()
						.get(position).getM_isbn());
				intent.putExtra("price_end", publishBookOrderAdapter.getList()
						.get(position).getM_price_end());
				intent.putExtra("intege", publishBookOrderAdapter.getList()
						.get(position).getM_intege());
				intent.putExtra("new_num", publishBookOrderAdapter.getList()
						.get(position).getM_new_num());
				intent.putExtra("describe", publishBookOrderAdapter.getList()
						.get(position).getM_describe());
				intent.putExtra("address", publishBookOrderAdapter.getList()
						.get(position).getM_address());
				intent.putExtra("perfect", publishBookOrderAdapter.getList()
						.get(position).getM_perfect());
				intent.putExtra("publishimg", publishBookOrderAdapter.getList()
						.get(position).getM_publishimg());
				intent.putExtra("m_publishImg1",publishBookOrderAdapter.getList().get(position).getM_publishimg1());
				intent.putExtra("m_publishImg2",publishBookOrderAdapter.getList().get(position).getM_publishimg2());
				intent.putExtra("book_id", publishBookOrderAdapter.getList()
						.get(position).getBook_id());
				// GREQUEST lets onActivityResult reload the list when the detail screen finishes
				// with result code 3.
				startActivityForResult(intent, GREQUEST);
			}
		});
		lv_publish.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				iphoneDialogBuilder idb = new iphoneDialogBuilder(
						PublishedActivity.this);
				idb.setTitle("提示");
				idb.setMessage("确定要删除该发布的书吗？");
				// The negative button carries the confirm label here, so it is the one that sends
				// the delete; the positive button only closes the dialog.
				idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The m_id is read when the button is pressed, using the position captured
						// from the long-press.
						networking1(publishBookOrderAdapter.getList().get(position).getM_id());
					}
				});
				idb.setPositiveButton("否",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				});
				idb.show();
				// Returning true consumes the long-press, so the ordinary item click does not also
				// fire.
				return true;
			}
			
		});

	}

	/**
	 * Reads the token from preferences again rather than using m_token. It replaces request and
	 * taskids, so only the newest list reply is handled.
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.PUBLICLISTPATH);
		taskids = launchRequest(request, PublishedActivity.this);
	}
	/**
	 * Deletes one published book by its m_id, sending the cached token; the reply is matched
	 * through taskid1.
	 */
	private  void networking1(String m_id){
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));
		pList.add(new BasicNameValuePair("m_id", m_id));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DELETEPATH);
		taskid1 = launchRequest(request, PublishedActivity.this);
		
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---已发布-", json);
		if (taskids.equals(taskid)) {
			// The adapter is refilled with addWithClear even when the code is "0", so a reply with
			// no books clears the old rows before the empty view is shown.
			code=PublicJudgeEntity.jxJson6(json, this);
			PublishBookOrderEntity publishBookOrderEntity = new PublishBookOrderEntity();
			publishBookOrderEntities = publishBookOrderEntity.jxJson(json);
			publishBookOrderAdapter.addWithClear(publishBookOrderEntities);
			if("0".equals(code)){
				no_publish.setVisibility(View.VISIBLE);
			}
		}
		// Delete reply: the server message is shown as a toast, and the + "" turns a null message
		// into the text "null".
		if(taskid1.equals(taskid)){
			String code2=PublicJudgeEntity.jxJson6(json, this);
			String message=PublicJudgeEntity.jxJson7(json, this);
			ToastText.ShowToastwithImage(this, message+"");
			// Only code "1" triggers a fresh list request, so the deleted book disappears from the
			// list.
			if("1".equals(code2)){
				networking();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_ll_fh:
			// onBackPressed repeats this branch, so the header button and the system back key
			// leave the screen the same way.
			if(StringUtil.isNotEmpty(back)&&"back".equals(back)){
				Intent intent=new Intent(PublishedActivity.this,MainActivity.class);
				intent.putExtra("首页","我的");
				startActivity(intent);
				finish();
			}else {
				finish();
			}
			break;
		case R.id.tv_publish_scan:
			Intent intent = new Intent();
			intent.setClass(PublishedActivity.this, MipcaActivityCapture.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing capture screen above this one to the
			// front instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// On RESULT_OK the capture screen is expected to return extras holding "result". That
			// string and the current token go on to ScanResultsActivity.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				m_token = sp.getString("m_token", "");
				Intent intent = new Intent(PublishedActivity.this,
						ScanResultsActivity.class);

				intent.putExtra("result", bundle.getString("result"));
				intent.putExtra("m_tokens", m_token);
				startActivityForResult(intent, SCANNIN_GREQUEST);
			}
			break;
		case SCANNIN_GREQUEST:
			// Result code 5 from the scan-results screen closes this screen as well.
			if (resultCode == 5) {
				finish();
			}
			break;
		case GREQUEST:
			// Result code 3 from the detail screen means the list changed, so it is fetched again.
			if (resultCode == 3) {
				networking();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if(StringUtil.isNotEmpty(back)&&"back".equals(back)){
			Intent intent=new Intent(PublishedActivity.this,MainActivity.class);
			intent.putExtra("首页","我的");
			startActivity(intent);
			finish();
		}else {
			finish();
		}
	}

}
