package com.taldanix.hjsfdemo.lin.publicclass;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;

import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;

/**
 * Base of the lin fragments (android.app.Fragment, as the lin activities use getFragmentManager):
 * the "UserProfile" preferences under the three names the fragments use, the request field under
 * two names, and request launching whose replies come back to this fragment. The callbacks are
 * empty; subclasses override updateSuccessjson and match the returned task id.
 */
public class PublicFragment extends Fragment implements RespondObserver {
	public SharedPreferences sp;
	public SharedPreferences prefs;
	public SharedPreferences preferences;
	public BaseRequest request;
	public BaseRequest httpRequest;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		sp = activity.getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
		prefs = sp;
		preferences = sp;
	}

	/** 发起网络请求, the reply comes back to this fragment; returns the task id **/
	public String launchRequest(BaseRequest request, RespondObserver observer) {
		return HttpHelper.getInstance().launchRequest(request, this);
	}

	public String sendRequest(BaseRequest request, RespondObserver observer) {
		return launchRequest(request, observer);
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
