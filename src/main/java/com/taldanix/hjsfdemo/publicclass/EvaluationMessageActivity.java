/*
 * Runs the comment list for one activity id. The constructor reads the saved m_token and binds an
 * EvaluationMessageAdapter to the list view, and the networking methods send like, comment and
 * list requests through the inherited launchRequest, storing each returned task id.
 * updateSuccessjson compares the incoming task id with those stored ids: a like or comment result
 * triggers a list refetch plus a toast, and a list result replaces the adapter's rows. The host
 * Activity must implement RespondObserver.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ListView;

import com.landalix.display.PublicDisplayActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.EvaluationMessageAdapter;
import com.taldanix.hjsfdemo.entity.EvaluationMessageEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EvaluationMessageActivity extends PublicDisplayActivity {
	private Activity activity;
	private EvaluationMessageAdapter adapter;
	private ListView lv_order;
	public SharedPreferences sp;
	private String m_token;
	private String id;

	/**
	 * Each holds the task id of the latest request of its kind, starting as "" so equals never
	 * sees null; a newer request overwrites it, so a late reply to an earlier one no longer
	 * matches.
	 */
	private String taskids = "";
	private String taskid1 = "";
	private String taskid4 = "";
	private String taskid2 = "";

	public EvaluationMessageActivity(Activity activity, String activity_id) {
		this.activity = activity;
		// The token is read once; a token saved later is seen only by a new instance.
		sp = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
		m_token = sp.getString("m_token", "");
		id = activity_id;
		adapter = new EvaluationMessageAdapter(activity, activity_id);
		lv_order = (ListView) initFvById(activity,
				R.id.lv_message_evaluation);
		lv_order.setAdapter(adapter);
	}

	/**
	 * 点赞
	 */
	public void networking(String m_id) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_comment_id", m_id));
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.PRAISEPATH);
		// The cast throws ClassCastException if the host Activity is not a RespondObserver.
		taskids = launchRequest(request, (RespondObserver) activity);
	}

	/**
	 * 评论
	 */
	public void networking1(String m_id, String m_content) {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_id", m_id));
		pList.add(new BasicNameValuePair("m_content", m_content));
		pList.add(new BasicNameValuePair("m_token", m_token));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.REPLYPATH);
		taskid1 = launchRequest(request, (RespondObserver) activity);
	}

	/**
	 * 获取公益评论列表
	 * 
	 */
	public void networking3() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("m_activity_id", id));
		// Page number comes from the inherited PP, 50 comments per page.
		pList.add(new BasicNameValuePair("m_page", "" + PP));
		pList.add(new BasicNameValuePair("m_count", "50"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.COMMONWEALCOMMENTLISTPATH);
		taskid4 = launchRequest(request, (RespondObserver) activity);
	}

	// 解析数据
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("---------->>json>>", json);
		// A like result refetches the list and toasts the reply's message field.
		if (taskids.equals(taskid)) {
			networking3();
			ToastText.ShowToastwithImage(activity,
					PublicJudgeEntity.jxJson7(json, activity));

		}
		// A comment result refetches likewise but toasts the obj field instead.
		if (taskid1.equals(taskid)) {
			networking3();
			ToastText.ShowToastwithImage(activity,
					PublicJudgeEntity.jxJson8(json, activity));
		}
		if (taskid4.equals(taskid)) {
			addData(json, activity);
		}
	}

	// 添加数据
	public void addData(String json, Activity activity) {
		PublicJudgeEntity.jxJson6(json, activity);
		EvaluationMessageEntity evaluationMessageEntity = new EvaluationMessageEntity();
		List<EvaluationMessageEntity> list = evaluationMessageEntity
				.jxJson(json);
		adapter.addWithClear(list);

	}

}
