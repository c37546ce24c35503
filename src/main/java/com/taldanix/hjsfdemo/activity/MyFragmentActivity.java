/*
 * Base FragmentActivity that gives subclasses a portrait, untitled window, the "UserProfile"
 * preferences in sp, typed view lookup, header-bar setup and network requests through HttpHelper.
 * It implements RespondObserver with empty callbacks, so each subclass overrides only the ones it
 * needs. launchRequest returns a task id, and subclasses compare that id inside updateSuccessjson.
 * jxjsonList and jxjsonEntity pass the letter fields to PublicNewEntity as they stand at call
 * time. Those fields stay null unless a subclass sets them first.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalix.display.PublicNewEntity;
import com.landalix.publicclass.PublicSharedPreferences;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyFragmentActivity extends FragmentActivity implements
		RespondObserver {
	/**
	 * Shared request object that subclasses build and pass to launchRequest.
	 */
	public BaseRequest request;
	/**
	 * Assigned in onCreate, so it is null until super.onCreate has run.
	 */
	public SharedPreferences sp;
	public PublicSharedPreferences publicSp;
	public List<NameValuePair> vpList = new ArrayList<NameValuePair>();
	public String A;
	public String B;
	public String C;
	public String D;
	public String E;
	public String F;
	public String G;
	public String H;
	public String I;
	public String J;
	public String K;
	public String L;
	public String M;
	public String N;
	public String O;
	public String P;
	public String Q;
	/**
	 * A field named R would obscure the imported R class and break the R.id lookups in this class.
	 */
	public String R1;
	public String S;
	public String T;
	public String U;
	public String V;
	public String W;
	public String X;
	public String Y;
	public String Z;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before content is set, which subclasses do after
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sp = getSharedPreferences("UserProfile", MODE_PRIVATE);
	}

	/** 根据id获取view **/
	@SuppressWarnings("unchecked")
	public <T extends View> T initFvById(Activity activity, int rid) {
		// Unchecked cast: if the caller's target type does not match the actual view,
		// ClassCastException is thrown at the assignment in the caller.
		return (T) activity.findViewById(rid);
	}

	/** 根据id获取view并设置点击监听 **/
	@SuppressWarnings("unchecked")
	public <T extends View> T initFvByIdClick(Activity activity, int rid) {
		T t = (T) activity.findViewById(rid);
		// The activity must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		t.setOnClickListener((View.OnClickListener) activity);
		return t;
	}

	/** 头部监听 **/
	public void addAectionhead(Activity activity, String ret, String section,
			String menu) {
		// The activity's layout must contain all three header ids; initFvById returns null for a
		// missing one, and setText would then throw.
		TextView tv_ret = initFvById(activity, R.id.public_tv_fh);
		TextView tv_section = initFvById(activity, R.id.public_tv_bar);
		TextView tv_menu = initFvById(activity, R.id.public_tv_bobo);
		tv_ret.setText(ret);
		tv_section.setText(section);
		tv_menu.setText(menu);
		// The menu text gets a click listener only when it is non-empty, so callers passing null
		// get an inert right slot.
		if (StringUtil.isNotEmpty(menu)) {
			tv_menu.setOnClickListener((View.OnClickListener) activity);
		}
	}

	/** 头部监听 **/
	public void addAectionhead(Activity activity, String ret, String section,
			int menu) {
		TextView tv_ret = initFvById(activity, R.id.public_tv_fh);
		TextView tv_section = initFvById(activity, R.id.public_tv_bar);
		ImageView mImageView3 = initFvById(activity, R.id.public_iv_bobo);
		tv_ret.setText(ret);
		tv_section.setText(section);
		// menu is a drawable resource id, and the image gets a click listener only when that id is
		// non-zero.
		mImageView3.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				menu));
		if (menu != 0) {
			mImageView3.setOnClickListener((View.OnClickListener) activity);
		}
	}

	/** 解析JSON **/
	public List<PublicNewEntity> jxjsonList(PublicNewEntity mPublicNewEntity,
			String json,String DICTIONARY) {
		// Passes DICTIONARY and the 26 letter fields in alphabetical order, with R1 in R's place.
		List<PublicNewEntity> mList =mPublicNewEntity.jxJsonList(json,DICTIONARY, 
				A, B, C, D, E, F,
				G, H, I, J, K, L,
				M, N, O, P, Q, R1,
				S, T, U, V, W, X,
				Y, Z);
				return mList;		
	}
	/** 解析JSON **/
	public PublicNewEntity jxjsonEntity(PublicNewEntity mPublicNewEntity,
			String json,String DICTIONARY) {
		// Same argument order as jxjsonList, but parses a single entity.
		PublicNewEntity mList =mPublicNewEntity.jxJsonEntity(json, DICTIONARY,
				A, B, C, D, E, F,
				G, H, I, J, K, L,
				M, N, O, P, Q, R1,
				S, T, U, V, W, X,
				Y, Z);
				return mList;		
	}
	// 发起网络请求
	public String launchRequest(BaseRequest request, RespondObserver _observer) {
		// Callbacks always go to this activity whatever observer is passed, so subclasses receive
		// results through their overrides below.
		return HttpHelper.getInstance().launchRequest(request, this);
	}

	/**
	 * No-op defaults; subclasses override whichever results they handle.
	 */
	@Override
	public void updateSuccessjson(String taskid, String json) {
		
	}
	@Override
	public void updateSuccess(String taskid, RespondInterface phone,
			String respondId) {
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
	}

	@Override
	public void updateHttpFail(String taskid) {
	}

	/** 显示Toast **/
	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
}
