/*
 * Shows the details of one withdrawal. It takes the withdrawal code passed in by WithdrawActivity
 * and requests the record using that code and the saved token. It then fills in the status images,
 * the masked card, the time and the amount. The confirm button returns result WTOWS, which
 * WithdrawActivity's onActivityResult passes on to its own caller before finishing.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WithdrawSuccessActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	private ImageView wait_igv;
	private ImageView arrow_igv2;
	private ImageView success_igv;
	private TextView code_tv;
	private TextView way_tv;
	private TextView time_tv;
	private TextView price_tv;
	private String code = "";
	private String taskids = "";
	private String taskid1 = "";
	private String tokens = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_success);
		Intent intent = getIntent();
		tokens = sp.getString("m_token", "");
		// Without this extra, the detail request sends a null "m_code".
		code = intent.getStringExtra("code");
		initView();
		networking();
	}

	private void initView() {
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "提现", null);
		wait_igv = (ImageView) initFvById(this, R.id.withdraw_success_igv_wait);
		success_igv = (ImageView) initFvById(this,
				R.id.withdraw_success_igv_success);
		arrow_igv2 = (ImageView) initFvById(this,
				R.id.withdraw_success_igv_arrow2);
		code_tv = (TextView) initFvById(this, R.id.withdraw_success_tv_code);
		way_tv = (TextView) initFvById(this, R.id.withdraw_success_tv_way);
		time_tv = (TextView) initFvById(this, R.id.withdraw_success_tv_time);
		price_tv = (TextView) initFvById(this, R.id.withdraw_success_tv_price);
		initFvByIdClick(this, R.id.withdraw_success_tv_sure);
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", tokens));
		pList.add(new BasicNameValuePair("m_code", code));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.TXDETAILPATH);
		taskid1 = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("------111---->>json>>", json);
		// Only the detail request is launched here, so any other task id is ignored.
		if (taskid1.equals(taskid)) {
			loadData(json);
		}
	}

	private void loadData(String json) {
		JSONObject object;
		try {
			// Every key is read before any view is touched, so a missing key throws, is caught,
			// and leaves all the views unchanged.
			object = new JSONObject(json).getJSONObject("obj");
			String m_back = object.getString("m_back");
			String m_bank = object.getString("m_bank");
			String m_code = object.getString("m_code");
			String m_bank_name = object.getString("m_bank_name");
			String m_time = object.getString("m_time");
			String m_price = object.getString("m_price");
			// The wait stage and arrow are always marked; the final success image is added only
			// when "m_back" is "1".
			if ("1".equals(m_back)) {
				wait_igv.setImageResource(R.mipmap.pic_waithandle_s);
				success_igv.setImageResource(R.mipmap.pic_withdrawalss_s);
				arrow_igv2.setImageResource(R.mipmap.pic_arrow_s);
			} else {
				wait_igv.setImageResource(R.mipmap.pic_waithandle_s);
				arrow_igv2.setImageResource(R.mipmap.pic_arrow_s);
			}
			code_tv.setText(m_code);
			// Longer numbers show only their last four digits, e.g. "6222021234567890" becomes
			// "(*7890)"; five or fewer characters are shown whole.
			if (m_bank.length() > 5) {
				way_tv.setText(m_bank_name + "(*"
						+ m_bank.substring(m_bank.length() - 4, m_bank.length()) + ")");
			} else {
				way_tv.setText(m_bank_name + "(" + m_bank + ")");
			}
			time_tv.setText(m_time);
			price_tv.setText("￥" + m_price);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_success_tv_sure:
			Intent intent = new Intent(this, WithdrawActivity.class);
			setResult(IntentNameList.WTOWS, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
