/*
 * Binds one comment's reply entries into nested rows that show the replier's nickname and the
 * reply text. EvaluationMessageAdapter creates one of these for each comment row and fills it with
 * only that comment's replies.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.EvaluationMessageEntity;

import java.util.List;

public class EvaluationMessageItemAdapter extends BaseAdapter<EvaluationMessageEntity.CommmentEntity> {
    private Activity activity;



    public EvaluationMessageItemAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_comment_item;
    }


    @Override
    public void onInitView(View view, final int position) {
        List<EvaluationMessageEntity.CommmentEntity> list = getList();
        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())) {
            TextView reply_nickname = get(view, R.id.tv_commment_reply_nickname);
            // A nickname "A" shows as "A回复：", so the reply content in the next view reads as its
            // continuation.
            reply_nickname.setText(list.get(position).getM_nickname()+"回复：");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_content())) {
            TextView reply_content = get(view, R.id.tv_commment_reply_content);
            reply_content.setText(list.get(position).getM_content());
        }

    }

}
