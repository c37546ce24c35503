/*
 * Binds saved receiving-address rows from ReceiveAddressYJEntity: name, phone, a combined
 * city-and-address line, and a marker shown only for the default address.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.ReceiveAddressYJEntity;

import java.util.List;

public class ReceiveAddressYJAdapter extends BaseAdapter<ReceiveAddressYJEntity> {

    private Activity activity;

    public ReceiveAddressYJAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {

        return R.layout.item_receive_address_lv_yj;
    }

    @Override
    public void onInitView(View view, int position) {

        List<ReceiveAddressYJEntity> list = getList();

        // Name and phone are written only when non-empty; an empty value leaves the TextView as it
        // was.
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {

            TextView title = get(view, R.id.item_rayj_tv_name);
            title.setText(list.get(position).getM_name());
        }

        if (StringUtil.isNotEmpty(list.get(position).getM_phone())) {

            TextView title = get(view, R.id.item_rayj_tv_phone);
            title.setText(list.get(position).getM_phone());
        }

        // Only the address value gates this line, and the city is put in front with no separator,
        // so city CityA and address Road 1 display as CityARoad 1.
        if (StringUtil.isNotEmpty(list.get(position).getM_address())) {

            TextView title = get(view, R.id.item_rayj_tv_address);
            title.setText(list.get(position).getM_city()+list.get(position).getM_address());
        }

        // The default marker is visible only when the value is exactly "1"; any other non-empty
        // value hides it, and an empty value leaves its visibility unchanged.
        if (StringUtil.isNotEmpty(list.get(position).getM_default())) {

            TextView textView = get(view, R.id.item_rayj_tv_default);
            if (list.get(position).getM_default().equals("1")){
                textView.setVisibility(View.VISIBLE);
            }else{
                textView.setVisibility(View.GONE);
            }
        }

    }
}
