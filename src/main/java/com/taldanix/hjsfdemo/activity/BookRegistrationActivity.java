/*
 * Registers a list of books by ISBN. It sends the ISBNs from the m_isbn extra along with the
 * stored token, shows the returned books in a list and caches them in the local book table. A
 * loading dialog covers the request. The complete-registration button goes on to
 * ConfirmationMessageActivity when an activity id was passed, or to
 * DonateRelatedActivitiesActivity otherwise.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.landalix.custom.DialogUtils;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.sqllite.MySQLiteOpenHelper;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.RegistrationBookAdapter;
import com.taldanix.hjsfdemo.entity.RegistrationBookEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//图书登记
public class BookRegistrationActivity extends PublicDisplayActivity implements View.OnClickListener {

	private ListView lv_registration;//图书列表
	private RegistrationBookAdapter registrationBookAdapter;//图书适配器
	private Button fra1_bt_complete_registration;//完成登记
	private String m_token;//token
	private List<RegistrationBookEntity> rList;
	private String taskids = "";

	private String[] m_isbn;
	private String activity_id;//活动id

	private DialogUtils dialogUtils;
	private SqlServiceCart sqlServiceCart = new SqlServiceCart(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_registration);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this,"返回","图书登记",null);
		// 活动
		Intent intent = getIntent();
		// Read as a String array. networking sends each element, and the donation branch of
		// onClick forwards the same array.
		m_isbn = getIntent().getStringArrayExtra("m_isbn");
		activity_id = intent.getStringExtra("activity");//换书吧活动
		m_token = sp.getString("m_token","");
		
		// The helper's CreateBookBD runs on the book table before the request starts, so it comes
		// before the clear and saves in updateSuccessjson. The helper is closed right after.
		MySQLiteOpenHelper dbOpenHelper = new MySQLiteOpenHelper(getApplicationContext());
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		dbOpenHelper.CreateBookBD(db, "book");
		dbOpenHelper.close();
		
		
		initView();
		networking();
	}
	// 初始化
	private void initView() {
		dialogUtils = new DialogUtils(this);
		lv_registration = (ListView) findViewById(R.id.lv_book_registration);
		registrationBookAdapter = new RegistrationBookAdapter(this);
		lv_registration.setAdapter(registrationBookAdapter);
		
		fra1_bt_complete_registration = (Button) findViewById(R.id.fra1_bt_complete_registration);
		fra1_bt_complete_registration.setOnClickListener(this);
	}
	private void networking() {
		// The dialog opened here is closed only in updateSuccessjson, once the matching task
		// responds.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Indexed keys encode the array. For example, two ISBNs give parameters m_isbn[0] and
		// m_isbn[1], followed by m_token.
		for(int i = 0;i < m_isbn.length;i++){
			pList.add(new BasicNameValuePair("m_isbn["+i+"]",m_isbn[i]));
		}
		pList.add(new BasicNameValuePair("m_token",m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.RESULTBOOKPATH);
		taskids = launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--图书登记--", json);
		// Responses for other task ids are ignored. On a match, the dialog closes before parsing,
		// so it closes even when the list is empty.
		if (taskids.equals(taskid)) {
			dialogUtils.closeDialog();
			RegistrationBookEntity entity = new RegistrationBookEntity();
			rList = entity.jxJson(json);
			registrationBookAdapter.addWithClear(rList);
			sqlServiceCart.clear("book");
			//清除缓存中的book表，将登记的图书缓存到sqlite
			for (int i = 0;i < rList.size();i++) {
				sqlServiceCart.saveBook(rList.get(i));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fra1_bt_complete_registration://完成登记
			// A non-empty activity id means the screen was opened for an exchange activity, so
			// only that id is forwarded. Otherwise the ISBN array and the token are passed on.
			if(StringUtil.isNotEmpty(activity_id)){
				Intent intent = new Intent(this,ConfirmationMessageActivity.class);
				intent.putExtra("activity_id",activity_id);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,DonateRelatedActivitiesActivity.class);
				intent.putExtra("m_isbn",m_isbn);
				intent.putExtra("m_token",m_token);
				startActivity(intent);
			}
			break;
		}
	}
}
