/*
 * Shows the comments for one activity in a list and lets the user like or reply to a single
 * comment. The activity id comes from the fragment arguments and the token from the "UserProfile"
 * preferences. initView wires a fresh adapter and its callbacks. networking, networking1 and
 * networking2 each launch a request and keep its task id in taskids, taskid1 or taskid2, and
 * updateSuccessjson compares the returned task id with those fields to choose how to handle the
 * json. A list response replaces the adapter contents, while a like or reply response shows a
 * toast and then asks for the list again.
 */
package com.taldanix.hjsfdemo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landalix.display.MainFragment;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.adapter.EvaluationMessageAdapter;
import com.taldanix.hjsfdemo.dialog.CustomDialog;
import com.taldanix.hjsfdemo.entity.EvaluationMessageEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;
import com.taldanix.hjsfdemo.publicclass.PublicJudgeEntity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageEvaluationFragment extends MainFragment {

    private TextView tv_more, tv_top;
    private View view;
    private EvaluationMessageAdapter evaluationMessageAdapter;
    /**
     * Last parsed list response; the like and reply callbacks look entries up in it by adapter
     * position, so it must match what the adapter is showing, and it stays null until the first
     * list response has been handled.
     */
    private List<EvaluationMessageEntity> evaluationMessageEntities;
    /**
     * Task ids start as empty strings so the equals checks in updateSuccessjson have a non-null
     * value to compare before any request of that kind was launched.
     */
    private String taskids = "", taskid1 = "", taskid2 = "", taskid3 = "", tokens = "";
    private String m_token,m_activity_id2;
    private ListView lv_message;
    /**
     * Sent as m_page and m_count; pageIndex is only ever set to 1, so loading more widens count
     * instead of moving to another page.
     */
    private int pageIndex = 1, count = 4;
    private CustomDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_message_evaluation_fragment, container,false);

        sp = getActivity().getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
        // An empty string is used when no token was saved, and that value is what the like and
        // reply requests send.
        m_token = sp.getString("m_token", "");
        initView();
        return view;
    }



    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume each send a list request and call initView, which builds a new
        // adapter and new listeners.
        networking();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        networking();
        initView();
    }

    private void initView() {
        // Fetched here because hideSoftKeyboard relies on this field being set before any dialog
        // button is pressed.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Requires arguments carrying "Activity_ID2"; when "new" is "1", an extra list request is
        // sent on top of the ones from the lifecycle methods.
        Bundle bundle=getArguments();
        m_activity_id2=bundle.getString("Activity_ID2");
        String isNew=bundle.getString("new");
        if("1".equals(isNew)){
            networking();
        }
        lv_message = (ListView) view.findViewById(R.id.lv_message_evaluation);
        // Each call replaces the adapter and the list's adapter, so a later list response fills
        // whichever adapter is current when it arrives.
        evaluationMessageAdapter = new EvaluationMessageAdapter(getActivity(),m_activity_id2);
        lv_message.setAdapter(evaluationMessageAdapter);

        evaluationMessageAdapter.setCallback(new EvaluationMessageAdapter.Callback() {//点赞

            @Override
            public void callback(View v, int position) {
                // The adapter position indexes the last parsed list, and that entry's id becomes
                // m_comment_id in the like request.
                networking1(evaluationMessageEntities.get(position).getM_id());

            }
        });

        evaluationMessageAdapter.setMessageCallback(new EvaluationMessageAdapter.MessageCallback() {//回复

            @Override
            public void callback(View v, final int position) {
                // Kept in the field so the button listeners below dismiss the dialog created by
                // this tap.
                dialog = new CustomDialog(getActivity(), 0);// 初始化 dialog
                final EditText editText = dialog.getEditText();
                final TextView textView = dialog.getTextView();
                textView.setText("回复"+evaluationMessageEntities.get(position).getM_nickname());
                editText.setHint("回复点什么呢！");
                // This button only closes the dialog; sending the reply is handled by the negative
                // listener.
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 在关闭对话框之前，调用 hideSoftKeyboard()方法，关闭软键盘
                         */
                        hideSoftKeyboard();
                        dialog.dismiss();
                    }
                });

                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 在关闭对话框之前，调用 hideSoftKeyboard()方法，关闭软键盘
                         */
                        if (StringUtil.isNotEmpty(editText.getText().toString())) {
                            hideSoftKeyboard();
                            dialog.dismiss();
                            networking2(evaluationMessageEntities.get(position).getM_id(), editText.getText().toString());
                        } else {
                            ToastText.ShowToastwithImage(getActivity(), "内容不能为空！");
                        }
                    }
                });


                dialog.show();
            }
        });


        tv_more = (TextView) view.findViewById(R.id.tv_message_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                // Reloads from page 1 with five more items, e.g. count 4 becomes 9 and then 14.
                count = count + 5;
                networking();
            }
        });

        tv_top = (TextView) view.findViewById(R.id.tv_message_top);
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                // Goes back to the initial 4 items.
                count = 4;
                networking();
            }
        });
    }

    // 网络请求
    private void networking() {
        // launchRequest returns a task id kept in taskids; each new list request overwrites it, so
        // only the latest list response is handled as a list.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_activity_id",m_activity_id2));
        pList.add(new BasicNameValuePair("m_page", "" + pageIndex));
        pList.add(new BasicNameValuePair("m_count", "" + count));

        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.COMMONWEALCOMMENTLISTPATH);
        taskids = launchRequest(request, this);
    }

    public void networking1(String m_id) {//点赞
        // Like request: the comment id plus the saved token, tracked through taskid1.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_comment_id",m_id));
        pList.add(new BasicNameValuePair("m_token", m_token));



        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.PRAISEPATH);
        taskid1 = launchRequest(request, this);
    }

    public void networking2(String m_id,String m_content) {//回复
        // Reply request: the entry id, the typed text and the token, tracked through taskid2.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_id",m_id));
        pList.add(new BasicNameValuePair("m_content", m_content));
        pList.add(new BasicNameValuePair("m_token", m_token));



        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.REPLYPATH);
        taskid2 = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("---json", json);
        if (taskids.equals(taskid)) {
            // Parses into a new list, replaces the adapter contents and keeps the list for the
            // position lookups in the callbacks.
            EvaluationMessageEntity evaluationMessageEntity = new EvaluationMessageEntity();
            evaluationMessageEntities = evaluationMessageEntity.jxJson(json);
            evaluationMessageAdapter.addWithClear(evaluationMessageEntities);
            lv_message.setAdapter(evaluationMessageAdapter);
        }
        if (taskid1.equals(taskid)) {

            // The message text comes from PublicJudgeEntity parsing the response; the list is then
            // reloaded so it reflects the like.
            ToastText.ShowToastwithImage(getActivity(), PublicJudgeEntity.jxJson7(json,getActivity()));
            networking();
        }
        if (taskid2.equals(taskid)) {

            ToastText.ShowToastwithImage(getActivity(), PublicJudgeEntity.jxJson8(json,getActivity()));
            networking();
        }
    }

    protected InputMethodManager inputMethodManager;

    /**
     * 隐藏软键盘
     *
     */
    protected void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when no
        // view has focus and there is no window token to pass.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Protected entry point that reloads the list with the current pageIndex and count.
     */
    protected void Networking() {
        networking();
    }
}
