/*
 * Binds each transaction record into an item_transaction_record row, showing the way, current
 * balance, time, document status and amount moved. The label in front of the balance is chosen
 * from the way: points for sign-in, and balance for book exchange or donation. Every field is set
 * only when non-empty, so an empty value leaves that view's text unchanged.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.TransactionEntity;

import java.util.List;

/*
 * 交易记录
 * */
public class TransactionAdapter extends BaseAdapter<TransactionEntity> {

    private Activity activity;

    public TransactionAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_transaction_record;
    }

    @Override
    public void onInitView(View view, int position) {
        List<TransactionEntity> list = getList();
        // The label is looked up before the way check because its text depends on the way's value,
        // and it is only written inside that check.
        TextView record_sign = get(view, R.id.item_tv_record_sign);

        //方式
        if (StringUtil.isNotEmpty(list.get(position).getM_way())){
            TextView name = get(view, R.id.record_tv_title);
            name.setText(list.get(position).getM_way());

            // Only the exact strings 签到, 换书 and 捐书 pick a label; any other way leaves the label
            // with whatever text it already shows.
            if("签到".equals(list.get(position).getM_way())){
                record_sign.setText("积分：");
            }
            if("换书".equals(list.get(position).getM_way())){
                record_sign.setText("余额：");
            }
            if("捐书".equals(list.get(position).getM_way())){
                record_sign.setText("余额：");
            }
        }

        //余额
        if (StringUtil.isNotEmpty(list.get(position).getM_now_sum())) {
            TextView con = get(view, R.id.record_tv_now_sum);
            con.setText(list.get(position).getM_now_sum());
        }

        //时间
        if (StringUtil.isNotEmpty(list.get(position).getM_datetime())) {
            TextView time = get(view, R.id.record_tv_datetime);
            time.setText(list.get(position).getM_datetime());
        }

        //单据状态
        if (StringUtil.isNotEmpty(list.get(position).getM_sign())) {
            TextView time = get(view, R.id.record_tv_sign);
            time.setText(list.get(position).getM_sign());
        }

        //移动金额
        if (StringUtil.isNotEmpty(list.get(position).getM_sum())) {
            TextView time = get(view, R.id.record_tv_sum);
            time.setText(list.get(position).getM_sum());
        }


    }

}
