/*
 * Shows the user's share QR image, avatar and nickname, and opens a one-key share panel. onCreate
 * reads the stored token and starts two requests, one for the QR image and one for personal info,
 * and keeps the task id each launchRequest returns. updateSuccessjson matches an incoming task id
 * against those ids to decide which views to fill. A click on public_tv_bobo calls showShare,
 * which builds every share link from the stored phone value "m_tel".
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareAwardDetailActivity extends PublicDisplayActivity implements
		View.OnClickListener {

	/**
	 * Hold the ids returned by launchRequest, and updateSuccessjson compares replies against them;
	 * an empty id never equals a real one, so a reply counts only after its request has been
	 * launched.
	 */
	private String taskids = "";
	private String taskid1 = "";
	private String taskid2 = "";
	private String taskid3 = "";

	/**
	 * Read from shared preferences in onCreate before either request is built, because both
	 * requests send it as the "m_token" parameter; it is empty if nothing is stored.
	 */
	private String m_token = "";
	
	private ImageView iv_img;
	private ImageView iv_pic;
	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_award_detail);
		PublicMethod.returnFinishLinear(this);
		addAectionhead(ShareAwardDetailActivity.this, "返回", "分享有奖", "分享");
		m_token = sp.getString("m_token", "");
		networking();
		networking1();
		iv_img = (ImageView)findViewById(R.id.iv_share_img);
		iv_pic = (ImageView)findViewById(R.id.iv_share_pic);
		tv_name = (TextView)findViewById(R.id.tv_share_name);
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));

		// request is an inherited field that is replaced on each call, so only the returned task
		// id tells the two replies apart afterwards.
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.GetORCODEPATH);
		// The id is stored so that updateSuccessjson can route the QR image reply to iv_img.
		taskids = launchRequest(request, this);
	}
	
	private void networking1() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", m_token));

		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.GETGRXXPATH);
		taskid1 = launchRequest(request, this);
	}

	/**
	 * 获取网络请求返回的结果;
	 */
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--分享二维码--", json);
		// The two checks are separate ifs, but a reply matches at most one of them as long as the
		// two stored ids differ.
		if (taskids.equals(taskid)) {
			// A is set to the key "m_pic" before jxjsonEntity parses the "obj" object, and the
			// image URL is then read back through getA.
			A = "m_pic";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			Glide.with(ShareAwardDetailActivity.this).load(publicNewEntity.getA()).into(iv_img);
		}
		if (taskid1.equals(taskid)) {
			// The same pattern with two keys: D supplies the avatar URL through getD and F
			// supplies the nickname through getF.
			D = "m_pic";
			F = "m_nickname";
			PublicNewEntity publicNewEntity = new PublicNewEntity();
			publicNewEntity = jxjsonEntity(publicNewEntity, json, "obj");
			tv_name.setText("" + publicNewEntity.getF().toString());
			Glide.with(ShareAwardDetailActivity.this).load(publicNewEntity.getD()
					.toString()).into(iv_pic);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_tv_bobo:
			
			showShare();
			break;

		default:
			break;
		}
	}
	
	private void showShare() {
		// The SDK is initialised on every share before the OnekeyShare panel is built and shown
		// with this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("你来找乐子，我来送积分");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.bookshare.example/index.php/Home/Activity/register_login/phone/"
				+ sp.getString("m_tel", ""));
		// text是分享文本
		oks.setText("“换书吧”给你免费积分当钱花，就是这么任性~　http://www.bookshare.example/index.php/Home/Activity/register_login/phone/"
				+ sp.getString("m_tel", ""));
		// url是分享的链接
		oks.setUrl("http://www.bookshare.example/index.php/Home/Activity/register_login/phone/"
				+ sp.getString("m_tel", ""));
		// comment是对这条分享的评论
		oks.setComment("“换书吧”给你免费积分当钱花，就是这么任性~");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.bookshare.example/index.php/Home/Activity/register_login/phone/" + sp.getString("m_tel", ""));
		
		// 设置网络的图片用于显示
		oks.setImageUrl("http://www.bookshare.example/Public/logo/0.png");
		
		// 启动分享GUI
		oks.show(this);

	}

}
