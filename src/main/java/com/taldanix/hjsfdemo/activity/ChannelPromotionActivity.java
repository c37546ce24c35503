/*
 * Collects a channel-promotion application: phone (pre-filled from stored preferences), email,
 * address and reason. The submit button in onClick requires all four fields to be non-empty, then
 * checks the phone and email format, and only then calls networking(). That request posts the four
 * values plus the stored token. updateSuccessjson handles the response whose task id matches,
 * showing the server message; when the code is 1, it also opens SubmitApplicationActivity and
 * closes this screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.MyPublicMethod;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请渠道推广
 */
public class ChannelPromotionActivity extends PublicDisplayActivity implements View.OnClickListener{
private Button channel_promotion;
private EditText et_phone,et_postbox,et_address,et_reason;
private String m_tel,m_email,m_address,m_reason,message,m_tokens;
/**
 * Parsed from the response's code field in updateSuccessjson; a non-numeric or null value makes
 * Integer.parseInt throw NumberFormatException.
 */
private int code;
private String taskids = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_promotion);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(this, "返回", "渠道推广", null);
		sp=getSharedPreferences("UserProfile", MODE_PRIVATE);
		m_tokens=sp.getString("m_token", "");
		initView();
	}

	private void initView() {
		channel_promotion=(Button) findViewById(R.id.channel_promotion);
		channel_promotion.setOnClickListener(this);
		et_phone=(EditText) findViewById(R.id.et_channel_promotion_phone);
		et_phone.setText(sp.getString("m_tel", ""));
		// Places the cursor after the pre-filled number, at the stored m_tel string's length; an
		// empty stored value puts it at 0.
		et_phone.setSelection(sp.getString("m_tel", "").toString().length());
		et_postbox=(EditText) findViewById(R.id.et_channel_promotion_postbox);
		et_address=(EditText) findViewById(R.id.et_channel_promotion_address);
		et_reason=(EditText) findViewById(R.id.et_channel_promotion_reason);
	}
	/**
	 * 联网
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_tel", m_tel));
		pList.add(new BasicNameValuePair("m_email", m_email));
		pList.add(new BasicNameValuePair("m_address", m_address));
		pList.add(new BasicNameValuePair("m_reason", m_reason));
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.PROMOTEPATH);
		taskids = launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--提交申请--", json);
		if (taskids.equals(taskid)) {
			code =Integer.parseInt(PublicJudgeEntity.jxJson6(json,this)) ;
			message = PublicJudgeEntity.jxJson7(json,this);
			// Only code 1 moves on to the confirmation screen; any other value leaves this screen
			// open with just the message shown.
			if (code==1) {
				 showToast(message);
				 Intent intent=new Intent(this,SubmitApplicationActivity.class);
				 startActivity(intent);
				 finish();
			}else {
				 showToast(message);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel_promotion:
			m_tel=et_phone.getText().toString();
			// Fields are checked in the order phone, email, address, reason. The first empty one
			// shows the same incomplete-information toast and stops, and the format checks run
			// only once all four are filled.
			if(StringUtil.isNotEmpty(m_tel)){
			    m_email=et_postbox.getText().toString();
			    if(StringUtil.isNotEmpty(m_email)){
			     m_address=et_address.getText().toString();
					if(StringUtil.isNotEmpty(m_address)){
						m_reason=et_reason.getText().toString();
						if(StringUtil.isNotEmpty(m_reason)){
							// Each break here leaves the switch after its toast, so an invalid
							// phone number or email never reaches networking().
							if (!MyPublicMethod.isMobileNO(et_phone.getText().toString())) {
								ToastText.ShowToastwithImage(this, "请输入正确的手机号码");
								break;
							}
							if (!MyPublicMethod.isEmail(et_postbox.getText().toString())) {
								ToastText.ShowToastwithImage(this, "请输入正确的邮箱地址");
								break;
							}
								networking();
						}else {
							 ToastText.ShowToastwithImage(this,"请输入完整的信息");
						}
					}else {
						 ToastText.ShowToastwithImage(this,"请输入完整的信息");
					}
			    }else {
			    	 ToastText.ShowToastwithImage(this,"请输入完整的信息");
				}
			}else {
				 ToastText.ShowToastwithImage(this,"请输入完整的信息");
			}
			
			break;

		default:
			break;
		}
	}

}
