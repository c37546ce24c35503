/*
 * Binds receiving-address entries to rows of item_address, writing the name, phone and a combined
 * city-and-address line into the row's text views for the given position.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.AddressReceiveEntity;

import java.util.List;

//收货地址列表适配器
public class AddressReceiveAdapter extends BaseAdapter<AddressReceiveEntity> {
    private Activity activity;

    public AddressReceiveAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_address;
    }

    @Override
    public void onInitView(View view, int position) {

        // Each text field is set when its value is non-empty, and cleared otherwise.
        List<AddressReceiveEntity> list = getList();
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView title = get(view, R.id.item_setting_address_tv_name);
            title.setText(list.get(position).getM_name());
        } else {
            TextView title = get(view, R.id.item_setting_address_tv_name);
            title.setText("");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_phone())){
            TextView title = get(view, R.id.item_setting_address_tv_phone);
            title.setText(list.get(position).getM_phone());
        } else {
            TextView title = get(view, R.id.item_setting_address_tv_phone);
            title.setText("");
        }
        // Only the address is checked for emptiness. The city is joined to it without a separator,
        // so city "A" and address "B" show as "AB", and a null city shows as "null" before the
        // address.
        if (StringUtil.isNotEmpty(list.get(position).getM_address())){
            TextView title = get(view, R.id.item_setting_address_tv_address);
            title.setText(list.get(position).getM_city()+list.get(position).getM_address());
        } else {
            TextView title = get(view, R.id.item_setting_address_tv_address);
            title.setText("");
        }

    }
}
