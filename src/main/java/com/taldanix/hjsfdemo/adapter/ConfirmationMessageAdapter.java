/*
 * Binds registration book entities into confirmation rows that list each book's name and the
 * number requested.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.RegistrationBookEntity;

import java.util.List;

public class ConfirmationMessageAdapter extends BaseAdapter<RegistrationBookEntity> {
    private Activity activity;
    public ConfirmationMessageAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_confirmationmessage;
    }

    @Override
    public void onInitView(View view, int position) {
        List<RegistrationBookEntity> list = getList();
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = get(view, R.id.tv_confirmation_book_name);
            title.setText(list.get(position).getM_name());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_number())) {
            TextView title = get(view, R.id.tv_confirmation_book_number);
            // A number of "2" shows as "x2"; when the number is empty the count view is left
            // untouched.
            title.setText("x"+list.get(position).getM_number());
        }
    }
}
