package com.landalix.display;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;

import java.util.List;

/**
 * Base fragment with the toolkit of MyFragmentActivity: sp ("UserProfile"), the A..Z key names for
 * the JSON parser (R1 in place of R, so the R class stays visible) and request launching. The
 * callbacks are empty; subclasses override updateSuccessjson and match the task id.
 */
public class MainFragment extends Fragment implements RespondObserver {
	public BaseRequest request;
	public SharedPreferences sp;
	public String A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U, V, W, X, Y, Z;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		sp = context.getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
	}

	/** 发起网络请求, replies come back to this fragment **/
	public String launchRequest(BaseRequest request, RespondObserver observer) {
		return HttpHelper.getInstance().launchRequest(request, this);
	}

	/** 解析JSON **/
	public List<PublicNewEntity> jxjsonList(PublicNewEntity publicNewEntity, String json, String DICTIONARY) {
		return publicNewEntity.jxJsonList(json, DICTIONARY, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U, V, W, X, Y, Z);
	}

	/** 解析JSON **/
	public PublicNewEntity jxjsonEntity(PublicNewEntity publicNewEntity, String json, String DICTIONARY) {
		return publicNewEntity.jxJsonEntity(json, DICTIONARY, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R1, S, T, U, V, W, X, Y, Z);
	}

	@Override
	public void updateSuccess(String taskid, RespondInterface object, String json) {
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
	}

	@Override
	public void updateHttpFail(String taskid) {
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
	}
}
