/*
 * Binds comment entities into rows with the commenter's image, name, time, content, like count and
 * a nested list of replies. Taps on the like and reply views share one listener, which reads the
 * row position from the view tag set during binding. When no token is stored it shows a login
 * prompt; otherwise it forwards the tap to Callback for likes or MessageCallback for replies. The
 * token is read once from the UserProfile preferences when the adapter is built, and the listener
 * checks that stored copy. Replies are shown through a new EvaluationMessageItemAdapter for each
 * bound row.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.LogInActivity;
import com.taldanix.hjsfdemo.dialog.CustomDialog;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.entity.EvaluationMessageEntity;
import com.taldanix.hjsfdemo.publicclass.EvaluationMessageActivity;

import java.util.List;

public class EvaluationMessageAdapter extends BaseAdapter<EvaluationMessageEntity> {
    private Activity activity;
    private String id;
    public interface Callback{
        void callback(View v,int position);
    }
    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public interface MessageCallback{
        void callback(View v,int position);
    }
    private MessageCallback messageCallback;

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }
    private EvaluationMessageItemAdapter evaluationMessageItemAdapter;
    public SharedPreferences sp;
    private String m_token;
    public EvaluationMessageAdapter(Activity activity,String activity_id) {
        super(activity);
        this.activity = activity;
        id=activity_id;
        sp = activity.getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
        // An empty string when no token is saved, which the click listener treats as logged out.
        m_token = sp.getString("m_token", "");
    }

    @Override
    public int getContentView() {
        return R.layout.item_comment;
    }
    private TextView praise_count;
    private CustomDialog dialog;
    private int index;
    private List<EvaluationMessageEntity> list;
    private EvaluationMessageActivity evaluationMessageActivity;
    /**
     * One listener instance serves the like and reply views of every row; it tells the views apart
     * by id and the rows by tag.
     */
    private  View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // The tag is the boxed row position stored in onInitView; index keeps the most
            // recently tapped position.
            index = (int) v.getTag();
            switch (v.getId()){
                case R.id.tv_commment_like:
                    // With no token the tap opens a login prompt instead of reaching the callback:
                    // choosing 是 starts LogInActivity and 否 only closes the dialog.
                    if (StringUtil.isEmpty(m_token)) {
                        iphoneDialogBuilder idb = new iphoneDialogBuilder(activity);
                        idb.setTitle("温馨提示");
                        idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                        idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, LogInActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                        idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        idb.show();
                    } else {
                    callback.callback(v, index);
                    }
                    break;
                case R.id.tv_commment_message:
                    // Same login check as the like branch, but a logged-in tap goes to
                    // messageCallback instead.
                    if (StringUtil.isEmpty(m_token)) {
                        iphoneDialogBuilder idb = new iphoneDialogBuilder(activity);
                        idb.setTitle("温馨提示");
                        idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                        idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, LogInActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                        idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        idb.show();
                    } else {
                    messageCallback.callback(v, index);
                    }
                    break;

                default:
                    break;
            }

        }
    };
    @Override
    public void onInitView(View view, final int position) {
        // The current list is kept in a field and overwritten on each bind.
        list = getList();
        ImageView messageimg = get(view, R.id.iv_commment_image);
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(messageimg);
        }
        praise_count = get(view, R.id.tv_commment_like);
        praise_count.setOnClickListener(onClickListener);
        // The row position is stored as the tag so the shared listener can tell which comment was
        // tapped.
        praise_count.setTag(position);
        if (StringUtil.isNotEmpty(list.get(position).getM_praise_count())) {
            // The like text is set only when the praise count is non-empty.
            // A count of "3" shows as "赞(3)".
            praise_count.setText("赞(" + list.get(position).getM_praise_count() + ")");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {
            TextView title = get(view, R.id.tv_commment_content);
            title.setText(list.get(position).getM_content());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_datetime())) {
            TextView content = get(view, R.id.tv_commment_time);
            content.setText(list.get(position).getM_datetime());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())) {
            TextView nickname = get(view, R.id.tv_commment_name);
            nickname.setText(list.get(position).getM_nickname());
        }
        ListView iv_data = get(view, R.id.lv_commment_content);

       if (list.get(position).getoList()!=null) {
            // Each bind creates a new nested adapter, and addWithClear fills it with only this
            // comment's replies. When oList is null, the nested list is emptied.
            evaluationMessageItemAdapter = new EvaluationMessageItemAdapter(activity);
            iv_data.setAdapter(evaluationMessageItemAdapter);

            evaluationMessageItemAdapter.addWithClear(list.get(position).getoList());
        } else {
            iv_data.setAdapter(null);
        }
        TextView comment = get(view, R.id.tv_commment_message);
        comment.setOnClickListener(onClickListener);
        // Tagged with the row position for the shared listener, in the same way as the like view.
        comment.setTag(position);
    }

}
