/*
 * Shows the status of the user's channel-promotion application. onCreate hides all four status
 * panels and requests the status with the stored token. The reply's message text selects which
 * single panel to show, and in the approved case the image URL in obj is loaded. Any other message
 * is toasted. Two buttons finish with result BDTOCP, and the other two open
 * ChannelPromotionActivity and finish this screen.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *	渠道申请
 */
public class SubmitApplicationActivity extends PublicDisplayActivity implements
		View.OnClickListener {
	
	private String taskid1 = "";
	
	/**
	 * Stored token read in onCreate before the request is built.
	 */
	private String m_tokens;
	
	private Button back;
	private Button backs;
	private Button backss;
	private Button back_pass;
	private RelativeLayout rl_un;
	private RelativeLayout rl_passed;
	private RelativeLayout rl_unpassed;
	private RelativeLayout rl_passeds;
	private ImageView images_pass;
	
	/**
	 * Parsed from the status reply by jxJson6, jxJson7 and jxJson8; message drives the panel
	 * choice and obj holds the approved image URL.
	 */
	private String code,message,obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_application);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(SubmitApplicationActivity.this, "返回", "渠道推广", null);
		m_tokens = sp.getString("m_token", "");
		initView();
		networking1();
	}

	/**
	 * All four panels start hidden so that the reply can make exactly one of them visible.
	 */
	private void initView() {
		back = (Button)findViewById(R.id.bt_back);
		back.setOnClickListener(this);
		backs = (Button)findViewById(R.id.bt_backs);
		backs.setOnClickListener(this);
		backss = (Button)findViewById(R.id.bt_backss);
		backss.setOnClickListener(this);
		back_pass = (Button)findViewById(R.id.bt_back_pass);
		back_pass.setOnClickListener(this);
		rl_un = (RelativeLayout)findViewById(R.id.rl_submit_un);
		rl_un.setVisibility(View.GONE);
		rl_passed = (RelativeLayout)findViewById(R.id.rl_submit_passed);
		rl_passed.setVisibility(View.GONE);
		rl_unpassed = (RelativeLayout)findViewById(R.id.rl_submit_unpassed);
		rl_unpassed.setVisibility(View.GONE);
		rl_passeds = (RelativeLayout)findViewById(R.id.rl_submit_passeds);
		rl_passeds.setVisibility(View.GONE);

		images_pass = (ImageView)findViewById(R.id.submit_images_pass);
	}
	
	private void networking1() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_tokens));
		
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.PROMOTINFOEPATH);
		taskid1 = launchRequest(request, this);
	}
	
	/**
	 * 获取网络请求返回的结果;
	 */
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--提交申请--", json);
		if (taskid1.equals(taskid)) {
			code = PublicJudgeEntity.jxJson6(json, this);
			message = PublicJudgeEntity.jxJson7(json, this);
			obj = PublicJudgeEntity.jxJson8(json, this);
			// The panel is chosen by exact match on the server's message text, so a reworded
			// message falls to the toast branch.
			if("你还没提交资料".equals(message)){
				rl_un.setVisibility(View.VISIBLE);
			}else if("审核中".equals(message)){
				rl_passed.setVisibility(View.VISIBLE);
			}else if("审核未通过".equals(message)){
				rl_unpassed.setVisibility(View.VISIBLE);
			}else if("审核通过".equals(message)){
				rl_passeds.setVisibility(View.VISIBLE);
				// The image is loaded only when obj is non-empty, leaving images_pass unchanged
				// otherwise.
				if(StringUtil.isNotEmpty(obj)){
					Glide.with(SubmitApplicationActivity.this).load(obj).into(images_pass);
				}
			}else {
				// Appending "" turns a null message into the text "null" rather than passing null
				// to showToast.
				showToast(message+"");
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// bt_back and bt_back_pass both return BDTOCP to the caller and close this screen.
		case R.id.bt_back:
			intent = new Intent();
			setResult(IntentNameList.BDTOCP, intent);
            finish();
			break;
		case R.id.bt_backs:
			// bt_backs and bt_backss both start ChannelPromotionActivity and finish this screen,
			// so going back from there skips this status page.
			intent = new Intent(this, ChannelPromotionActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_backss:
			intent = new Intent(this, ChannelPromotionActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_back_pass:
			intent = new Intent();
			setResult(IntentNameList.BDTOCP, intent);
            finish();
			break;
		default:
			break;
		}
	}
}
