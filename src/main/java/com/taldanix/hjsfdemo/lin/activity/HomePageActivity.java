/*
 * Profile screen for the account passed in the "m_account" extra. It shows that account's info, a
 * grid of houses, a grid of collections, and follow and unfollow controls. Replies arrive in
 * updateSuccessjson and are routed by request id. The account-info reply yields an id from which a
 * token is hashed with a stored prefix, and actionType then decides whether the next request loads
 * the profile, follows or unfollows. The profile reply fills the header and both grids through
 * bindProfile.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalix.custom.CircleImage;
import com.landalix.custom.MyGridView;
import com.landalix.display.AddressRecord;
import com.landalix.display.DisplayHelper;
import com.landalix.display.DisplayItem;
import com.landalix.display.ListAdapter;
import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.http.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HomePageActivity extends PublicDisplayActivity implements
		OnClickListener {

	private CircleImage avatar;
	private TextView nicknameText;
	private TextView loveTitleText;
	private TextView followText;
	private TextView fansText;
	private LinearLayout followLayout;
	private LinearLayout unfollowLayout;
	private MyGridView houseGrid;
	private MyGridView collectionGrid;
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private TextView signText;// 签名

	private List<AddressRecord> items;
	ListAdapter houseAdapter;
	ListAdapter collectionAdapter;

	/**
	 * Holds the id of the requestAccountInfo call, whose reply starts the token step in
	 * updateSuccessjson.
	 */
	private String houseRequestId = "";
	private String infoRequestId = "";
	private String actionRequestId = "";
	private String lastRequestId = "";
	private String token = "";
	private String account = "";
	/**
	 * Chooses the request that follows the account-info reply: 2 loads the profile with the token,
	 * 3 follows and 4 unfollows. It starts at 2 and is set back to 2 after each follow or unfollow
	 * reply.
	 */
	private int actionType = 2;
	private String exitFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		account = this.getIntent().getStringExtra("m_account");

		initViews();
		// A stored "exit" of "yes", which is also the default when the key is unset, loads the
		// profile directly without a token. Any other value goes through the account-info and
		// token chain first.
		exitFlag = sp.getString("exit", "yes");
		if (exitFlag.equals("yes")) {
			requestInfo();
		} else {
			requestAccountInfo();
		}
	}

	private void initViews() {
		avatar = (CircleImage) this.initFvById(this, R.id.honepage_iv_face);
		nicknameText = (TextView) this
				.initFvById(this, R.id.honepage_tv_nickname);
		loveTitleText = (TextView) this.initFvById(this, R.id.tv_lovetitle);
		followText = (TextView) this.initFvById(this, R.id.tv_follow);
		fansText = (TextView) this.initFvById(this, R.id.tv_fans);

		houseGrid = (MyGridView) this.initFvById(this, R.id.hf_house);
		collectionGrid = (MyGridView) this.initFvById(this, R.id.hf_collection);
		unfollowLayout = (LinearLayout) this.initFvByIdClick(this,
				R.id.hf_unfollowLayout);
		followLayout = (LinearLayout) this.initFvByIdClick(this,
				R.id.hf_followLayout);
		maleIcon = (ImageView) this.initFvById(this, R.id.hf_iv_male);
		femaleIcon = (ImageView) this.initFvById(this, R.id.hf_iv_female);
		signText = (TextView) this.initFvById(this, R.id.tv_autograph);// 签名
		this.initFvByIdClick(this, R.id.hf_backBtn);
		this.initFvByIdClick(this, R.id.ll_hf_allcollection);
		this.initFvByIdClick(this, R.id.ll_allhouses);

		houseGrid.setFocusable(false);
		collectionGrid.setFocusable(false);

		houseGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens BookPreviewActivity with the getF value as m_id and the getB value as
				// m_fid.
				DisplayItem item = (DisplayItem) houseAdapter.getList().get(position);
				Intent intent = new Intent(HomePageActivity.this,
						BookPreviewActivity.class);
				intent.putExtra("m_id", item.getF());
				intent.putExtra("m_fid", item.getB());
				startActivity(intent);
			}
		});
		collectionGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DisplayItem item = (DisplayItem) collectionAdapter.getList().get(
						position);
				Intent intent = new Intent(HomePageActivity.this,
						BookPreviewActivity.class);
				intent.putExtra("m_id", item.getF());
				intent.putExtra("m_fid", item.getB());
				startActivity(intent);
			}
		});
	}

	private void requestAccountInfo() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// Looks up the account stored under "phone", not the profile being viewed. An empty string
		// is sent when nothing is stored.
		list.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));

		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.ACCOUNT_INFO);
		houseRequestId = this.launchRequest(request, this);
	}

	/**
	 * Same endpoint as requestInfo, but with the token; this is the path taken after the
	 * account-info step.
	 */
	private void requestInfoWithToken() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_account", account));
		list.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.HOME_PAGE);
		infoRequestId = this.launchRequest(request, this);
	}

	private void requestInfo() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_account", account));

		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.HOME_PAGE);
		infoRequestId = this.launchRequest(request, this);
	}

	/**
	 * Follow and unfollow send identical parameters and differ only in URL. Both write
	 * actionRequestId, so only the latest action's reply is recognised.
	 */
	private void requestFollowAction() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_account", account));
		list.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.FOLLOW);
		actionRequestId = this.launchRequest(request, this);
	}

	private void requestCancelAction() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("m_account", account));
		list.add(new BasicNameValuePair("m_token", token));

		request = new HttpRequest();
		request.setParams(list);
		request.setUrl(ApiUrls.CANCEL_FOLLOW);
		actionRequestId = this.launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String s, String json) {
		Log.i("--主页数据->>json>>", json);
		if (houseRequestId.equals(s)) {
			// The token is a hash of the stored prefix followed by the returned id: with prefix
			// "abc" and id "17", HashUtil.hash receives "abc17".
			String m_id = ResponseParser.parseId(json, this);
			token = HashUtil.hash(sp.getString(PrefKeys.TOKEN_PREFIX, "") + m_id);
			if (actionType == 2) {
				requestInfoWithToken();
			} else if (actionType == 3) {
				requestFollowAction();
			} else if (actionType == 4) {
				requestCancelAction();
			}
		} else if (infoRequestId.equals(s)) {
			bindProfile(json);
		} else if (actionRequestId.equals(s)) {
			actionType = 2;
			// Status and message are parsed separately, and the message is shown whatever the
			// status. A reply saying the token does not exist is replaced by a prompt to log in
			// first.
			String isOk = ResponseParser.parseStatus(json, this);
			String msg = ResponseParser.parseMessage(json, this);
			if (msg.equals("token不存在！")) {
				ToastUtil.show(this, "书友尚未登录,请先登录~");
			} else {
				ToastUtil.show(this, msg);
			}
			// Only the exact string "true" counts as success. On success the account-info chain
			// runs again with actionType 2, which reloads the profile and its follow state.
			if (isOk.equals("true")) {
				actionType = 2;
				requestAccountInfo();
			}
		}

	}

	/**
	 * Header fields come from the "user_info" object. A missing key or bad JSON stops the header
	 * at that point, but the grids are still built because that code sits outside the try.
	 */
	private void bindProfile(String json) {
		try {
			JSONObject jsonOBJ;
			jsonOBJ = new JSONObject(json);
			JSONObject user = jsonOBJ.getJSONObject("user_info");
			nicknameText.setText(user.getString("m_nickname"));
			loveTitleText.setText(user.getString("m_love_title"));
			followText.setText(user.getString("m_follow"));
			fansText.setText(user.getString("m_fans"));
			ImageLoader.getInstance().displayImage(user.getString("m_pic"), avatar,
					DisplayHelper.getImageOptions(), null);

			// An is_follow of "0" shows the follow control and hides unfollow; any other value
			// shows unfollow.
			if (user.getString("is_follow").equals("0")) {
				followLayout.setVisibility(View.VISIBLE);
				unfollowLayout.setVisibility(View.GONE);
			} else {
				followLayout.setVisibility(View.GONE);
				unfollowLayout.setVisibility(View.VISIBLE);
			}

			// Only the exact male value shows the male icon; every other value, including an empty
			// one, shows the female icon.
			if (user.getString("m_sex").equals("男")) {
				maleIcon.setVisibility(View.VISIBLE);
				femaleIcon.setVisibility(View.GONE);
			} else {
				maleIcon.setVisibility(View.GONE);
				femaleIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// These inherited fields are set just before each parse-and-bind pair, houses first and
		// then collections. Both grids use the item_homepage layout.
		A = "m_pic";
		B = "m_name";
		F = "m_id";
		ARid = R.id.iv_homepage_face;
		BRid = R.id.tv_homepage_name;
		// Houses come from the reply's "house" array and collections from its "collection" array,
		// both parsed from the same full reply.
		items = jxjsondata(new AddressRecord(), json, "house");
		houseAdapter = publicCarriedOutAdapter(this, changeList(items),
				R.layout.item_homepage, houseGrid, null);

		C = "m_pic";
		D = "m_name";
		E = "m_id";
		CRid = R.id.iv_homepage_face;
		DRid = R.id.tv_homepage_name;
		items = jxjsondata(new AddressRecord(), json, "collection");
		collectionAdapter = publicCarriedOutAdapter(this, changeList(items),
				R.layout.item_homepage, collectionGrid, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hf_backBtn:
			finish();
			break;
		case R.id.ll_allhouses:
			Intent i = new Intent(this, TaBookHomeActivity.class);
			// Both "see all" screens receive the viewed account under the key "account", not
			// "m_account".
			i.putExtra("account", account);
			startActivity(i);
			break;
		case R.id.ll_hf_allcollection:
			Intent i1 = new Intent(this, TaCollectActivity.class);
			i1.putExtra("account", account);
			startActivity(i1);
			break;
		// The follow or cancel request is not sent here. It goes out from updateSuccessjson once
		// the account info returns and the token is built. Result code REFRESH is set on either
		// toggle.
		case R.id.hf_followLayout:
			actionType = 3;
			requestAccountInfo();

			setResult(ResultCodes.REFRESH, new Intent());
			break;
		case R.id.hf_unfollowLayout:
			actionType = 4;
			requestAccountInfo();

			setResult(ResultCodes.REFRESH, new Intent());
			break;
		}
	}

}
