/*
 * Lists the saved addresses and lets each one be made the default, deleted or edited. onInitView
 * fills name, phone and city plus address, shows the default marker when m_default is "1", and
 * tags the set-default and delete rows with the position. Those two clicks pass the position and
 * view to the host through callback and callback2, then refresh the list. If a callback is not
 * set, its click does nothing. The edit row starts EditAddressActivity for a result and passes the
 * entry's fields.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.EditAddressActivity;
import com.taldanix.hjsfdemo.entity.ReceiveAddressYJEntity;
import com.taldanix.hjsfdemo.path.IntentNameList;

import java.util.List;

public class SettingAddressAdapter extends BaseAdapter<ReceiveAddressYJEntity> {
    private Activity activity;
    /**
     * Reassigned from getList() on every bind; the click listeners read rows from it by position.
     */
    private List<ReceiveAddressYJEntity> list;

    /**
     * These two are reassigned on every bind, so they always point at the widgets of the row bound
     * last.
     */
    private ImageView imageView;
    private TextView textView;
    private Callback callback;

    /**
     * The host sets this to receive set-default clicks; the adapter does not change the stored
     * default itself.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Callback callback2;

    /**
     * The host sets this to receive delete clicks; the adapter removes nothing itself.
     */
    public void setCallback2(Callback callback2) {
        this.callback2 = callback2;
    }

    public SettingAddressAdapter(Activity ac){
        super(ac);
        activity = ac;
    }

    @Override
    public int getContentView() {
        return R.layout.item_setting_address_lv;
    }

    @Override
    public void onInitView(View v, final int position) {
        list = getList();
        imageView = get(v, R.id.item_setting_address_igv_setdef);
        textView = get(v, R.id.item_setting_address_tv_default);
        if(StringUtil.isNotEmpty(list.get(position).getM_name())){
            TextView title = get(v, R.id.item_setting_address_tv_name);
            title.setText(list.get(position).getM_name());
        }

        if(StringUtil.isNotEmpty(list.get(position).getM_phone())){
            TextView title = get(v, R.id.item_setting_address_tv_phone);
            title.setText(list.get(position).getM_phone());
        }

        if(StringUtil.isNotEmpty(list.get(position).getM_address())){
            TextView title = get(v, R.id.item_setting_address_tv_address);
            // City and address are joined with no separator, so city "A" and address "B" show as
            // "AB". The line is set only when m_address is non-empty.
            title.setText(list.get(position).getM_city()+list.get(position).getM_address());
        }

        // The set-default and delete listeners are attached only inside this check, so a row with
        // an empty m_default gets neither action from this bind.
        if(StringUtil.isNotEmpty(list.get(position).getM_default())){
            // "1" marks the default: checked icon and the default label visible. Any other value
            // shows the unchecked icon and hides the label.
            if (list.get(position).getM_default().equals("1")){
                imageView.setImageResource(R.mipmap.icon_deseletced);
                textView.setVisibility(View.VISIBLE);
            }else {
                imageView.setImageResource(R.mipmap.icon_de_unchecked);
                textView.setVisibility(View.GONE);
            }
            LinearLayout setting_ll = get(v,R.id.item_setting_address_ll_setdef);
            setting_ll.setOnClickListener(new SettingClick());
            setting_ll.setTag(position);

            LinearLayout delete_ll = get(v,R.id.item_setting_address_ll_delete);
            delete_ll.setOnClickListener(new DeleteClick());
            delete_ll.setTag(position);

        }


        LinearLayout edit_ll = get(v,R.id.item_setting_address_ll_edit);
        // The position is final so this anonymous listener can capture it. The five extras carry
        // the entry to the editor, and IntentNameList.SATOEA is the request code the activity's
        // onActivityResult sees when the editor returns.
        edit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditAddressActivity.class);
                intent.putExtra("name",list.get(position).getM_name());
                intent.putExtra("phone",list.get(position).getM_phone());
                intent.putExtra("city",list.get(position).getM_city());
                intent.putExtra("address",list.get(position).getM_address());
                intent.putExtra("address_id",list.get(position).getM_id());
                activity.startActivityForResult(intent, IntentNameList.SATOEA);
            }
        });
    }

    class DeleteClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (view != null){
                // The tag holds the position set in onInitView.
                int num = (int)view.getTag();
                if (callback2 != null ){
                    // callback2 must do the delete itself. The list refreshes only when a callback
                    // is set.
                    callback2.callback(num,view);
                    notifyDataSetChanged();
                }
            }
        }
    }

    class SettingClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if (view != null){
                int num = (int)view.getTag();
                if (list.get(num).getM_default().equals("0")){
                    list.get(num).getM_default().equals("1");
                }


                if ( callback != null ){
                    // The host handles the default change in this callback, and the list refreshes
                    // afterwards.
                    callback.callback(num,view);
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * A host gives one implementation per action; it receives the clicked row's position and the
     * clicked view.
     */
    public interface Callback{

        void callback(int position, View view);
    }

}
