/*
 * Fills one row per donation order: the user's avatar and nickname, a coloured status label, the
 * button row that status calls for, the delivery mode, the book count, the expected points, and a
 * nested ListView of the order's books bound by MyDonateOrderItemAdapter. Every clickable view in
 * a row carries the row position as its tag. One shared listener reads that tag back into index,
 * looks the order up in list and starts the matching screen with the order id. Several screens are
 * started for a result under IntentNameList request codes, so the hosting activity receives their
 * outcome. The click handler depends on onInitView having stored list first, while setdata
 * separately writes text into the DeliveryDialog's edit field.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.DonateCancalOrderActivity;
import com.taldanix.hjsfdemo.activity.LogisticsInformationActivity;
import com.taldanix.hjsfdemo.activity.OrderDonateDetailsActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsPayActivity;
import com.taldanix.hjsfdemo.activity.PublicPopupsSendActivity;
import com.taldanix.hjsfdemo.activity.TheSunEvaluationActivity;
import com.taldanix.hjsfdemo.dialog.DeliveryDialog;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.DonateOrdersEntity;
import com.taldanix.hjsfdemo.path.IntentNameList;
import com.taldanix.hjsfdemo.publicclass.PublicOrders3Activity;

import java.util.List;

/**
 * Row data comes from the base class's getList(), and the row's child views are looked up through
 * its get(view, id).
 */
public class MyDonateOrderAdapter extends BaseAdapter<DonateOrdersEntity> {

    public static int MARK3 = 3;

    /**
     * Host activity: the context for Glide and for every Intent, and the starter of every screen,
     * so results for the request codes return to it.
     */
    private Activity activity;
    /**
     * Reference taken from getList() on every bind; the click listener indexes it with the tag
     * position, so it reflects the list as of the latest onInitView.
     */
    private List<DonateOrdersEntity> list;
    private MyDonateOrderItemAdapter myDonateOrderItemAdapter;


    /**
     * Created once in the constructor; only setdata touches it.
     */
    private DeliveryDialog dialog;   //自定义的dialog

    /**
     * Overwritten on each bind, so it refers to the detail area of the last bound row only; clicks
     * find their row through the tag, not through this field.
     */
    private LinearLayout ll_donate_detail;
    /**
     * Position of the row whose view was clicked last, set from the view tag at the start of every
     * onClick and read by all cases of the switch.
     */
    private int index;
    /**
     * Text last passed to setdata.
     */
    private String exoeder;


    /**
     * Builds the dialog up front so setdata can reach its edit field at any time after
     * construction.
     */
    public MyDonateOrderAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        dialog = new DeliveryDialog(activity, 0);
    }


    @Override
    public int getContentView() {
        return R.layout.item_mydonateorder;
    }

    /**
     * Binds the order at position into view: optional widgets are hidden first, then shown
     * according to the order's data, and every clickable widget gets position as its tag for the
     * shared listener.
     */
    @Override
    public void onInitView(View view, final int position) {
        // Must run before any click is handled, because onClickListener reads orders through this
        // field.
        this.list = getList();
        TextView tv_21 = get(view, R.id.donate_tv_qxdd21);
        TextView tv_22 = get(view, R.id.donate_tv_lxpt22);
        TextView tv_23 = get(view, R.id.donate_tv_fk23);
        TextView tv_24 = get(view, R.id.donate_tv_pjsd);
        // Hidden up front; only the two completed statuses below make it visible again.
        tv_24.setVisibility(View.GONE);
        // The ternary turns a missing user entity into an empty string, so isNotEmpty fails and
        // the avatar load is skipped instead of dereferencing null; the nickname check below works
        // the same way.
        if (StringUtil.isNotEmpty(list.get(position).getUserEntity() != null ? list.get(position).getUserEntity().getM_userpic() : "")) {
            ImageView iv_head = get(view, R.id.myorder_civ_head);
            Glide.with(activity).load(list.get(position).getUserEntity().getM_userpic()).into(iv_head);
        }
        if (StringUtil.isNotEmpty(list.get(position).getUserEntity() !=null?list.get(position).getUserEntity().getM_nickname():"")) {
            TextView title = get(view, R.id.myorder_tv_name);
            title.setText(list.get(position).getUserEntity().getM_nickname());
        }
        LinearLayout ll_choose1 = get(view, R.id.my_donate_order_ll_dsh);
        LinearLayout ll_choose2 = get(view, R.id.my_donate_order_ll_jycg);
        LinearLayout ll_choose3 = get(view, R.id.my_donate_order_ll_sjz);
        LinearLayout ll_choose4 = get(view, R.id.my_donate_order_ll_yxd);
        LinearLayout ll_choose5 = get(view, R.id.my_donate_order_ll_jycq);
        LinearLayout ll_choose6 = get(view, R.id.my_donate_order_ll_dfk);
        // All six button rows start hidden. The status checks below are plain ifs on distinct
        // strings, so at most one fires and at most one row becomes visible.
        ll_choose1.setVisibility(View.GONE);
        ll_choose2.setVisibility(View.GONE);
        ll_choose3.setVisibility(View.GONE);
        ll_choose4.setVisibility(View.GONE);
        ll_choose5.setVisibility(View.GONE);
        ll_choose6.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(list.get(position).getM_status())) {
            TextView title = get(view, R.id.myorder_tv_status);

            // Statuses are compared as exact strings. Only this status is coloured red, the
            // cancelled status grey, and the others use the main tone.
            if ("待付款".equals(list.get(position).getM_status())) {
                ll_choose6.setVisibility(View.VISIBLE);
                title.setText("待付款");
                title.setTextColor(getColor(R.color.holo_red_light));
            }
            if ("已发货".equals(list.get(position).getM_status())) {

                ll_choose1.setVisibility(View.VISIBLE);
                title.setText("已发货");
                title.setTextColor(getColor(R.color.main_color_tone));
            }
            if ("已完成".equals(list.get(position).getM_status())) {

                ll_choose2.setVisibility(View.VISIBLE);
                title.setText("已完成");
                title.setTextColor(getColor(R.color.main_color_tone));
                tv_24.setVisibility(View.VISIBLE);
            }
            if ("捐书完成".equals(list.get(position).getM_status())) {

                ll_choose2.setVisibility(View.VISIBLE);
                title.setText("捐书完成");
                title.setTextColor(getColor(R.color.main_color_tone));
                tv_24.setVisibility(View.VISIBLE);
            }
            // '待发货2' and '待发货1' share the label '待发货' but select different button rows, ll_choose3
            // and ll_choose4.
            if ("待发货2".equals(list.get(position).getM_status())) {

                ll_choose3.setVisibility(View.VISIBLE);
                title.setText("待发货");
                title.setTextColor(getColor(R.color.main_color_tone));
            }
            if ("待发货1".equals(list.get(position).getM_status())) {

                ll_choose4.setVisibility(View.VISIBLE);
                title.setText("待发货");
                title.setTextColor(getColor(R.color.main_color_tone));
            }
            if ("已取消".equals(list.get(position).getM_status())) {

                ll_choose2.setVisibility(View.VISIBLE);
                title.setText("已取消");
                title.setTextColor(getColor(R.color.greyss));
            }
            // This status only sets the label; no button row is made visible for it.
            if ("已下单".equals(list.get(position).getM_status())) {

                title.setTextColor(getColor(R.color.main_color_tone));
                title.setText("已下单");
            }


        } else {
            // An empty status clears the label and leaves every button row hidden.
            TextView title = get(view, R.id.myorder_tv_status);
            title.setText("");
        }


        if (StringUtil.isNotEmpty(list.get(position).getM_mode())) {
            TextView title = get(view, R.id.myorder_tv_theway);
            title.setText(list.get(position).getM_mode());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_sum())) {
            TextView title = get(view, R.id.myorder_tv_sun);
            // The count is shown inside fixed text, e.g. m_sum '3' displays '共3本书'; an empty m_sum
            // leaves the label untouched.
            title.setText("共" + list.get(position).getM_sum() + "本书");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_love_tip())) {
            TextView title = get(view, R.id.myorder_tv_total);
            // Same pattern for the expected points: m_love_tip '20' displays '预计可获爱心点20点'.
            title.setText("预计可获爱心点" + list.get(position).getM_love_tip() + "点");
        }
        ListView iv_data = get(view, R.id.item_myorder_lv_data);

        // A fresh item adapter is attached only when the order carries a book list. A null list
        // clears the ListView's adapter. The field keeps only the adapter of the
        // row bound last.
        if (list.get(position).getoList() != null) {
            myDonateOrderItemAdapter = new MyDonateOrderItemAdapter(activity);
            iv_data.setAdapter(myDonateOrderItemAdapter);
            myDonateOrderItemAdapter.addWithClear(list.get(position).getoList());
        } else {
            iv_data.setAdapter(null);
        }

        // The detail area and every button share one listener; the view id chooses the branch in
        // onClick and the tag carries the row position.
        ll_donate_detail = get(view, R.id.ll_item_donate_detail);
        ll_donate_detail.setOnClickListener(onClickListener);
        ll_donate_detail.setTag(position);

        TextView tv_1 = get(view, R.id.donate_tv_lxpt1);
        TextView tv_2 = get(view, R.id.donate_tv_ckwl1);
        TextView tv_3 = get(view, R.id.donate_tv_lxpt2);
        TextView tv_4 = get(view, R.id.donate_tv_scdd1);
        TextView tv_5 = get(view, R.id.donate_tv_fh1);
        TextView tv_6 = get(view, R.id.donate_tv_qxdd1);
        TextView tv_7 = get(view, R.id.donate_tv_lxpt3);
        TextView tv_8 = get(view, R.id.donate_tv_scdd2);
        TextView tv_9 = get(view, R.id.donate_tv_lxpt4);
        tv_1.setOnClickListener(onClickListener);
        tv_2.setOnClickListener(onClickListener);
        tv_3.setOnClickListener(onClickListener);
        tv_4.setOnClickListener(onClickListener);
        tv_5.setOnClickListener(onClickListener);
        tv_6.setOnClickListener(onClickListener);
        tv_7.setOnClickListener(onClickListener);
        tv_8.setOnClickListener(onClickListener);
        tv_9.setOnClickListener(onClickListener);
        tv_21.setOnClickListener(onClickListener);
        tv_22.setOnClickListener(onClickListener);
        tv_23.setOnClickListener(onClickListener);
        tv_24.setOnClickListener(onClickListener);


        // Tags are set on every bind, so each view's tag matches the row it was last bound to.
        tv_1.setTag(position);
        tv_2.setTag(position);
        tv_3.setTag(position);
        tv_4.setTag(position);
        tv_5.setTag(position);
        tv_6.setTag(position);
        tv_7.setTag(position);
        tv_8.setTag(position);
        tv_9.setTag(position);
        tv_21.setTag(position);
        tv_22.setTag(position);
        tv_23.setTag(position);
        tv_24.setTag(position);
        iv_data.setTag(position);

        // Tapping any book row opens the detail screen for the whole order; the clicked index i is
        // ignored and only the position captured in this bind is used.
        iv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(activity, OrderDonateDetailsActivity.class);
                intent.putExtra("m_order_id", list.get(position).getM_id());
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Single listener for all row buttons: it takes the row from the tag, then picks a screen by
     * view id. Chat cases pass m_pingtai as the user id, while the other screens receive the order
     * id under differing extra keys ('m_order_id', 'order_id', 'order_id1'), which the receiving
     * screens must match.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer stored by setTag; index has to be set here before any
            // list.get below.
            index = (int) v.getTag();
            new PublicOrders3Activity(activity);
            switch (v.getId()) {
                case R.id.ll_item_donate_detail:

                    Intent intent = new Intent(activity, OrderDonateDetailsActivity.class);
                    intent.putExtra("m_order_id", list.get(index).getM_id());
                    activity.startActivity(intent);

                    break;

                // The chat buttons read the user entity with the null check used while binding,
                // so a missing user entity sends an empty nickname and picture.
                case R.id.donate_tv_lxpt1:

                    Intent intent1 = new Intent(activity, ChatActivity.class);
                    intent1.putExtra("userId", list.get(index).getM_pingtai());
                    intent1.putExtra("m_nickname", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_nickname() : "");
                    intent1.putExtra("m_pic", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_userpic() : "");
                    activity.startActivity(intent1);
                    break;

                // The logistics screen is keyed by 'order_id' and started without a request code,
                // so no result comes back to the host.
                case R.id.donate_tv_ckwl1:

                    Intent intent2 = new Intent(activity, LogisticsInformationActivity.class);
                    intent2.putExtra("order_id", list.get(index).getM_id());
                    activity.startActivity(intent2);

                    break;
                // Opens PublicPopupsActivity with type '1'; donate_tv_scdd2 and donate_tv_qxdd21
                // below start the same screen with identical extras, and the result reaches the
                // host under MOTOOCO2.
                case R.id.donate_tv_scdd1:

                    Intent intent3 = new Intent(activity, PublicPopupsActivity.class);
                    intent3.putExtra("order_id1", list.get(index).getM_id());
                    intent3.putExtra("type", "1");
                    activity.startActivityForResult(intent3, IntentNameList.MOTOOCO2);
                    break;
                // Same request code, but the send popup with type '2'.
                case R.id.donate_tv_fh1:

                    Intent intent4 = new Intent(activity, PublicPopupsSendActivity.class);
                    intent4.putExtra("order_id1", list.get(index).getM_id());
                    intent4.putExtra("type", "2");
                    activity.startActivityForResult(intent4, IntentNameList.MOTOOCO2);

                    break;
                // The cancel screen reads 'm_order_id', not 'order_id1'; its result also returns
                // under MOTOOCO2.
                case R.id.donate_tv_qxdd1:

                    Intent intent5 = new Intent(activity, DonateCancalOrderActivity.class);
                    intent5.putExtra("m_order_id", list.get(index).getM_id());

                    activity.startActivityForResult(intent5, IntentNameList.MOTOOCO2);
                    break;
                case R.id.donate_tv_lxpt2:
                    Intent intent6 = new Intent(activity, ChatActivity.class);
                    intent6.putExtra("userId", list.get(index).getM_pingtai());
                    intent6.putExtra("m_nickname", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_nickname() : "");
                    intent6.putExtra("m_pic", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_userpic() : "");
                    activity.startActivity(intent6);

                    break;
                case R.id.donate_tv_lxpt3:
                    Intent intent7 = new Intent(activity, ChatActivity.class);
                    intent7.putExtra("userId", list.get(index).getM_pingtai());
                    intent7.putExtra("m_nickname", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_nickname() : "");
                    intent7.putExtra("m_pic", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_userpic() : "");
                    activity.startActivity(intent7);
                    break;
                case R.id.donate_tv_lxpt4:
                    Intent intent8 = new Intent(activity, ChatActivity.class);
                    intent8.putExtra("userId", list.get(index).getM_pingtai());
                    intent8.putExtra("m_nickname", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_nickname() : "");
                    intent8.putExtra("m_pic", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_userpic() : "");
                    activity.startActivity(intent8);

                    break;
                case R.id.donate_tv_scdd2:

                    Intent intent9 = new Intent(activity, PublicPopupsActivity.class);
                    intent9.putExtra("order_id1", list.get(index).getM_id());
                    intent9.putExtra("type", "1");
                    activity.startActivityForResult(intent9, IntentNameList.MOTOOCO2);
                    break;
                case R.id.donate_tv_qxdd21:

                    Intent intent10 = new Intent(activity, PublicPopupsActivity.class);
                    intent10.putExtra("order_id1", list.get(index).getM_id());
                    intent10.putExtra("type", "1");
                    activity.startActivityForResult(intent10, IntentNameList.MOTOOCO2);
                    break;
                case R.id.donate_tv_lxpt22:
                    Intent intent11 = new Intent(activity, ChatActivity.class);
                    intent11.putExtra("userId", list.get(index).getM_pingtai());
                    intent11.putExtra("m_nickname", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_nickname() : "");
                    intent11.putExtra("m_pic", list.get(index).getUserEntity() != null ? list.get(index).getUserEntity().getM_userpic() : "");
                    activity.startActivity(intent11);

                    break;
                // Payment for a donation order: book money and points are fixed at zero, and
                // m_postage is passed as both postage and total, so e.g. postage '8.00' gives
                // total '8.00'. It is started without a request code, so no result returns.
                case R.id.donate_tv_fk23:
                    Intent intent12 = new Intent(activity, PublicPopupsPayActivity.class);
                    intent12.putExtra("order_id", list.get(index).getM_id());
                    intent12.putExtra("book_money", "0.00");
                    intent12.putExtra("book_integral", "0");
                    intent12.putExtra("from","2");
                    intent12.putExtra("book_postage", list.get(index).getM_postage());
                    intent12.putExtra("book_total", list.get(index).getM_postage());
                    activity.startActivity(intent12);
                    break;
                // Evaluation button, visible only for the completed statuses; it uses request code
                // MOTOOCO rather than MOTOOCO2 and passes m_type '3'.
                case R.id.donate_tv_pjsd:

                    Intent intent13 = new Intent(activity, TheSunEvaluationActivity.class);
                    intent13.putExtra("order_id", list.get(index).getM_id());
                    intent13.putExtra("m_type","3");
                    activity.startActivityForResult(intent13, IntentNameList.MOTOOCO);
                    break;
            }
        }
    };

    /**
     * Puts contemt into the dialog's edit field. exoeder is reset before appending, so it equals
     * the argument instead of accumulating, and a null argument becomes the text 'null' through
     * string concatenation.
     */
    public void setdata(String contemt) {
        exoeder = "";
        exoeder += contemt;
        // The edit field is fetched from the dialog on every call, and the field keeps the last
        // fetched view.
        editText1 = dialog.getEditText1();
        editText1.setText(exoeder);
    }

    private TextView editText1;
}
