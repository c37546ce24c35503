/*
 * Lets the user cancel an order. The order id comes from the launching intent's m_order_id extra.
 * A radio group offers four preset reasons, plus a fifth choice that reveals a free-text box. The
 * shared reason string is written by the checked-change listener for the presets and by onClick
 * for the free-text choice; onClick then rejects an empty reason or calls networking(). When
 * updateSuccessjson receives the response with the stored task id, it shows the returned message,
 * sets result code MOTOOCO3 and closes the screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.ImageToast;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 取消订单
 */
public class CancalOrderDetailActivity extends PublicDisplayActivity implements View.OnClickListener{
	private EditText editText;//输入其他原因去掉订单
	private RadioGroup radioGroup;//选择去掉订单
	private RadioButton radioButton1,radioButton2,radioButton3,radioButton4,radioButton5;
	
	/**
	 * Replaced in onCreate by the m_order_id extra, so it is null when the launching intent lacks
	 * that extra.
	 */
	private String order_id="";//订单id
	private String reason="";//取消订单的原因
	/**
	 * Task id returned by launchRequest in networking(); updateSuccessjson compares incoming ids
	 * against it so only the cancel response is acted on.
	 */
	private  String taskid1="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancal_order);
		order_id=getIntent().getStringExtra("m_order_id");
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		PublicMethod.returnFinishLinear(this);
		this.addAectionhead(this, "返回", "取消订单", "提交");
		radioButton1=(RadioButton) initFvById(this, R.id.co_rb_1);
		radioButton2=(RadioButton) initFvById(this, R.id.co_rb_2);
		radioButton3=(RadioButton) initFvById(this, R.id.co_rb_3);
		radioButton4=(RadioButton) initFvById(this, R.id.co_rb_4);
		radioButton5=(RadioButton) initFvById(this, R.id.co_rb_5);
		editText=(EditText) initFvById(this, R.id.co_et_reason);
		radioGroup=(RadioGroup) findViewById(R.id.co_rg_list);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each preset button copies its own label into reason and hides the text box. The
				// fifth button only shows the box and leaves reason unchanged until onClick reads
				// the typed text.
				switch (checkedId) {
				case R.id.co_rb_1:
					reason=radioButton1.getText().toString();
					editText.setVisibility(View.GONE);
					break;
				case R.id.co_rb_2:
					reason=radioButton2.getText().toString();
					editText.setVisibility(View.GONE);
					break;
				case R.id.co_rb_3:
					reason=radioButton3.getText().toString();
					editText.setVisibility(View.GONE);
					break;
				case R.id.co_rb_4:
					reason=radioButton4.getText().toString();
					editText.setVisibility(View.GONE);
					break;
				case R.id.co_rb_5:
					editText.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * 联网请求
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token", "")));
		pList.add(new BasicNameValuePair("m_order_id",order_id));
		pList.add(new BasicNameValuePair("m_reason",reason));
		pList.add(new BasicNameValuePair("m_type", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.CANCALORDERPATH);
		taskid1 = launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		// 加载数据
		Log.i("--取消订单数据->>json>>", json);
		if (taskid1.equals(taskid)) {
			// The message is shown with the success image whatever the response holds; no code
			// field is checked here.
			String message =PublicJudgeEntity.jxJson7(json, this);
			ImageToast.ShowToastwithImage(this,message, R.mipmap.img_sendsucceed, 1);	
			Intent intent = new Intent(this, OrderDetailsActivity.class);
			// setResult only hands this intent back to the caller with code MOTOOCO3;
			// OrderDetailsActivity is not started by it.
			setResult(IntentNameList.MOTOOCO3, intent);
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_tv_bobo:
			// With the fifth button checked, the typed text replaces any earlier preset reason.
			// With nothing checked, reason keeps its empty initial value, so the empty-reason
			// toast appears and no request is sent.
			if (radioGroup.getCheckedRadioButtonId()==R.id.co_rb_5) {
				reason=editText.getText().toString();
				if (!StringUtil.isNotEmpty(reason)) {
					ToastText.ShowToastwithImage(this, "原因不能为空~");
				}else {
					networking();//联网
				}
			}else {
				if (!StringUtil.isNotEmpty(reason)) {
					ToastText.ShowToastwithImage(this, "原因不能为空~");
				}else {
					networking();//联网
				}
			}
			break;

		default:
			break;
		}
	}
}
