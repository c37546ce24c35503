/*
 * Helper built around a host Activity rather than started on its own. It reads the token from that
 * activity's UserProfile preferences and sends cart-item deletions. On the matching reply it shows
 * the result as a toast and passes the raw JSON to an optional ImplJson callback.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.util.Log;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicCartActivity extends PublicDisplayActivity {

	private Activity activity;
	private String taskids = "";
	private ImplJson mImplJson;

	public PublicCartActivity(Activity activity) {
		this.activity = activity;
		sp = activity.getSharedPreferences("UserProfile", MODE_PRIVATE);
	}

	public void setImplJson(ImplJson mImplJson) {
		this.mImplJson = mImplJson;
	}


	public void networkingDel(String m_cart_id) {
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_token", sp.getString("m_token","")));
		pList.add(new BasicNameValuePair("m_cart_id",m_cart_id));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DELCARTPATH);
		// The host activity is cast to RespondObserver to receive the reply, so it must implement
		// that interface; taskids keeps the id that updateSuccessjson matches.
		taskids = launchRequest(request, (RespondObserver) activity);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		if (taskids.equals(taskid)) {
			String obj = PublicJudgeEntity.jxJson5(json, this);
			ToastText.ShowToastwithImage(activity, obj);
			// The callback is optional; without one, only the toast appears.
			if (mImplJson!=null){
				mImplJson.implJson(json);
			}
		}
	}

	 public interface ImplJson {
		void implJson(String json);
	}
}
