/*
 * Renders the checkout screen with one row per seller group. Each row shows the group's books, a
 * subtotal of price and points, the trade way, the receiver address and a free-points toggle, and
 * the grand-total labels passed in by the hosting screen are kept up to date. Taps on the
 * trade-way, address and points controls read the row index from the view tag and write the choice
 * through SqlServiceCart. The points and trade-way taps then reload the whole cart from the "cart"
 * table and call addTotal, which re-sums every group and stores price, freight and points in
 * MyApplication. Available points are the "m_free" preference, read once in the constructor, minus
 * the value checkIntegralall returns after each points toggle.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.SettingReceiptAddressCartActivity;
import com.taldanix.hjsfdemo.activity.SettlementListActivity;
import com.taldanix.hjsfdemo.dialog.MyDialog;
import com.taldanix.hjsfdemo.entity.BookEntity;
import com.taldanix.hjsfdemo.entity.ShoppingCartEntity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;

import java.util.List;

public class SettlementListAdapter extends BaseAdapter<ShoppingCartEntity> {

    /**
     * Opened on the "UserProfile" preferences file in the constructor; only its "m_free" entry is
     * read here.
     */
    public SharedPreferences sp;
    private Activity activity;
    /**
     * Refreshed from getList() on each onInitView; the click listeners and addTotal index into
     * this field, so they see the list as of the last bind.
     */
    private List<ShoppingCartEntity> list;
    private String m_public_id;
    private SettlementListItemAdapter adapterItem;
    private TextView tv_price2;
    private TextView tv_integral2;
    private TextView tv_integral;
    private ImageView iv_integral;
    /**
     * Points-subtotal label of the most recently bound row; onInitView assigns it before applying
     * or clearing the strike-through on it.
     */
    private TextView title2;
    private SqlServiceCart sqlServiceCart;
    private int a = 2;
    private int b = 1;
    private boolean isButton = true;

    private int integrals;// 用户可用积分
    /**
     * Starts at 0, so until the first points toggle the displayed available points equal
     * integrals; afterwards it holds whatever checkIntegralall returns for the "cart" table.
     */
    private int free_integrationNumber = 0;  // 用户选择了几本图书  按照积分加减


    /**
     * Raw preference string; an empty value both yields 0 points and leaves the per-row
     * available-points label unset.
     */
    private String m_free;

    public SettlementListAdapter(Activity activity, TextView tv_price2, TextView tv_integral2) {
        super(activity);
        this.activity = activity;
        this.tv_price2 = tv_price2;
        this.tv_integral2 = tv_integral2;

        sqlServiceCart = new SqlServiceCart(activity);
        sp = activity.getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
        m_free = sp.getString("m_free", "");
        // A non-empty value that is not an integer makes parseInt throw out of the constructor.
        integrals = StringUtil.isNotEmpty(m_free) ? Integer.parseInt(m_free) : 0;//用户可用积分

    }

    @Override
    public int getContentView() {
        return R.layout.item_settlement;
    }

    @Override
    public void onInitView(View view, final int position) {
        list = getList();
        // A fresh item adapter is created on every bind, so each nested ListView holds only this
        // group's books.
        adapterItem = new SettlementListItemAdapter(activity);
        // 加载营业执照头像
        if (StringUtil.isNotEmpty(list.get(position).getM_userpic())) {
            ImageView iv_head = get(view, R.id.shopping_civ_head);
            Glide.with(activity)
                    .load(list.get(position).getM_userpic())
                    .into(iv_head);

        }
        // 加载营业执照的名称
        if (StringUtil.isNotEmpty(list.get(position).getM_nickname())) {
            TextView title = get(view, R.id.fra5_tv_shop);
            title.setText(list.get(position).getM_nickname());
        }

        //合计：**元+**积分


        if (list.get(position).getBookList() != null) {
            float m_price = 0;
            int m_intege = 0;
            // Prices have the "元" suffix and points the "分" suffix stripped before parsing, then
            // are multiplied by the quantity: two copies at "12.5元" and "5分" add 25.0 and 10. Any
            // parse failure ends the loop silently and keeps the sums so far.
            try {

                for (int i = 0; i < list.get(position).getBookList().size(); i++) {
                    int count = Integer.parseInt(list.get(position).getBookList().get(i).getM_count());
                    m_price += Float.parseFloat(list.get(position).getBookList().get(i).getM_price_end().replace("元", "")) * count;
                    m_intege += Integer.parseInt(list.get(position).getBookList().get(i).getM_intege().replace("分", "")) * count;
                }

            } catch (Exception e) {

            }
            TextView title = get(view, R.id.item_sett_tv_total);
            title2 = get(view, R.id.item_sett_tv_total2);
            // The float is shown with two decimals, so 12.5 shows as "¥12.50元".
            title.setText("¥" + String.format("%.2f", m_price) + "元");//
            title2.setText("+" + m_intege + "积分");

            // ListView
            ListView iv_data = get(view, R.id.lv_settlement_item);
            iv_data.setAdapter(adapterItem);
            adapterItem.addWithClear(list.get(position).getBookList());

            // item共几本书
            TextView total_item = get(view, R.id.tv_total_item);
            // getCount is the number of book entries handed to the item adapter, not the sum of
            // their quantities; two entries with counts 2 and 3 show "共2本书".
            total_item.setText("共" + iv_data.getCount() + "本书");

        }
        if (StringUtil.isNotEmpty(m_free)) {
            tv_integral = get(view, R.id.tv_business_integral);
            // Every row shows the same available figure: with 100 preference points and
            // free_integrationNumber 30 it shows 70.
            int number = integrals - free_integrationNumber;
            tv_integral.setText(number + "");
        }
        // 自由积分 点击的点

        iv_integral = get(view, R.id.iv_business_integral);
        // A value of "1" means this seller's points are paid with free points, so the points
        // subtotal is struck through and addTotal leaves those points out of the points total.
        if ("1".equals(list.get(position).getFree_integration())) {
            iv_integral.setImageResource(R.drawable.btn_pulishbook_select);
            title2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 加删除线
        } else {
            iv_integral.setImageResource(R.drawable.btn_pulishbook_unselect);
            title2.getPaint().setFlags(0);// 去删除线
        }

        iv_integral.setOnClickListener(new ClickTheWayIntegral());
        // The row index in the tag lets one listener class serve every row; each click handler
        // reads it back with a cast to int.
        iv_integral.setTag(position);
        // 邮寄联系方式
        if (StringUtil.isNotEmpty(list.get(position).getBy_mail())) {
            TextView title = get(view, R.id.tv_way);
            title.setText(list.get(position).getBy_mail());

        }

        // 运费/邮费
        if (StringUtil.isNotEmpty(list.get(position).getFreight())) {
            TextView title = get(view, R.id.item_set_tv_freight);
            title.setText(list.get(position).getFreight() + "元");
            if (StringUtil.isNotEmpty(list.get(position).getBy_mail_address())) {
                // With a delivery address set, a freight of exactly "0" is replaced by a prompt to
                // agree postage with the seller after submitting; any other value, or no address,
                // keeps the amount with "元".
                if ("0".equals(list.get(position).getFreight())) {
                    title.setText("提交订单后，请联系卖家协商邮费");
                } else {
                    title.setText(list.get(position).getFreight() + "元");
                }
            } else {
                title.setText(list.get(position).getFreight() + "元");
            }

        }
        // 省，市，区

        RelativeLayout rl_address = get(view, R.id.item_set_rl_address);
        // 收货人
        if (StringUtil.isNotEmpty(list.get(position).getBy_mail_address())) {
            // Receiver name, phone and address text are filled only when a delivery address
            // exists, and the whole address block is hidden otherwise.
            TextView title = get(view, R.id.item_set_tv_addressname);
            title.setText(list.get(position).getAddressname());

            // 手机号
            TextView tv_phone = get(view, R.id.item_set_tv_phone);
            tv_phone.setText(list.get(position).getAddressphone());
            TextView tv_city = get(view, R.id.address_city);

            tv_city.setText(list.get(position).getBy_mail_address());
            rl_address.setVisibility(View.VISIBLE);

        } else {
            rl_address.setVisibility(View.GONE);
        }

        LinearLayout ll_address = get(view, R.id.shopping_cart_post);
        TextView tv_description = get(view, R.id.tv_way_face);
        // Only the exact string "邮寄" (mail) shows the postal section; any other way, including an
        // empty or null one, shows the face-to-face description instead.
        if ("邮寄".equals(list.get(position).getBy_mail())) {
            ll_address.setVisibility(View.VISIBLE);
            tv_description.setVisibility(View.GONE);

        } else {
            ll_address.setVisibility(View.GONE);
            tv_description.setVisibility(View.VISIBLE);
        }
        // 填写地址
        RelativeLayout rl_choose = get(view, R.id.add_receipt_address);
        rl_choose.setOnClickListener(new ClickChooseAddress());
        rl_choose.setTag(position);

        // 交易方式
        RelativeLayout rl_thewey = get(view, R.id.rl_shopingcart_business_way);
        rl_thewey.setOnClickListener(new ClickTheWayAddress());
        rl_thewey.setTag(position);
    }


    //*** 交易方式点击
    class ClickTheWayAddress implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int num = (int) v.getTag();
            // Only the seller value travels to the dialog, where updatepbTheWay receives it
            // together with the chosen way.
            String m_publicer = list.get(num).getM_publicer();
            chooleDialog(m_publicer);


        }
    }

    // *** 填写收货地址点击事件
    class ClickChooseAddress implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int num = (int) v.getTag();
            int count = 0;
            // Sums this group's book quantities for the address screen: counts "2" and "3" send
            // "5". A parse failure stops the sum at what was added so far.
            try {

                for (int i = 0; i < list.get(num).getBookList().size(); i++) {
                    int c = Integer.parseInt(list.get(num).getBookList().get(i).getM_count());
                    count += c;
                }
            } catch (Exception e) {

            }
            Intent intent = new Intent(activity, SettingReceiptAddressCartActivity.class);
            intent.putExtra("m_publicer", list.get(num).getM_publicer());
            // The public id comes from the first book only, so the group needs at least one book
            // or get(0) throws.
            intent.putExtra("m_public_id", list.get(num).getBookList().get(0).getM_public_id());
            intent.putExtra("m_count", count + "");
            // Started for a result with request code MARK1, so the chosen address comes back to
            // the hosting activity's onActivityResult under that code.
            activity.startActivityForResult(intent, SettlementListActivity.MARK1);
        }
    }


    //自由积分的点击事件

    class ClickTheWayIntegral implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int num = (int) v.getTag();
            // A tap is ignored only when no points remain and this seller is not yet using free
            // points: with integrals 50 and free_integrationNumber 50 an unselected row cannot be
            // turned on, while a selected one can still be turned off.
            int number = integrals - free_integrationNumber;
            //可用积分为0时不可点击
            if (number == 0 && !"1".equals(list.get(num).getFree_integration())) {

            } else {
                String m_publicer = list.get(num).getM_publicer();
                // The current flag is read from the database rather than from the row entity, then
                // flipped between "1" and "0".
                String free_integration = sqlServiceCart.checkIntegral("cart", m_publicer);
                if ("1".equals(free_integration)) {

                    sqlServiceCart.updatepbIntegral(m_publicer, "0");
                } else {
                    sqlServiceCart.updatepbIntegral(m_publicer, "1");

                }
                // After the write the whole cart is reloaded and the adapter refilled, so every
                // row, not only the tapped one, reflects the database.
                List<ShoppingCartEntity> bookList = sqlServiceCart.checkList("cart");
                addWithClear(bookList);

                // Updated before addTotal; onInitView reads it when computing the available points
                // shown on each row.
                free_integrationNumber = sqlServiceCart.checkIntegralall("cart");

                addTotal();
            }


        }


    }

    // *** 交易方式提示点击
    private void chooleDialog(final String m_publicer) {
        // Both buttons follow the same steps: dismiss, store the way for this seller, reload with
        // checkListChoose, refill the adapter and recompute totals; they differ only in the stored
        // string, "邮寄" (mail) or "当面交易" (face-to-face).
        final MyDialog myDialog = new MyDialog(activity, R.style.MyDialog);
        myDialog.getData1(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
                sqlServiceCart.updatepbTheWay(m_publicer, "邮寄");
                List<ShoppingCartEntity> bookList = sqlServiceCart.checkListChoose("cart");

                addWithClear(bookList);
                addTotal();
            }
        });

        myDialog.getData3(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
                sqlServiceCart.updatepbTheWay(m_publicer, "当面交易");
                List<ShoppingCartEntity> bookList = sqlServiceCart.checkListChoose("cart");

                addWithClear(bookList);
                addTotal();
            }
        });
        myDialog.show();
    }


    // 总计
    public void addTotal() {
        // Recomputes grand totals over every group: price is quantity times price for all books,
        // freight is added only for groups whose way is "邮寄", and points of groups with free
        // integration "1" are subtracted from the points total.
        float m_price = 0;
        int m_intege = 0;
        int m_intege2 = 0;//选择了免费积分的价格

        int freightTotal = 0; // 总邮费
        int free_integrationTotal = 0;// 免费积分的总价格
        // One try covers every group, so a single unparsable field, such as a freight that is not
        // a whole number like "8.5", stops all sums where they are and the labels show partial
        // totals.
        try {
            for (int j = 0; j < getList().size(); j++) {
                // 计算总价格、
                for (int i = 0; i < list.get(j).getBookList().size(); i++) {
                    int count = Integer.parseInt(list.get(j).getBookList().get(i).getM_count());
                    m_price += Float.parseFloat(list.get(j).getBookList().get(i).getM_price_end().replace("元", "")) * count;
                    m_intege += Integer.parseInt(list.get(j).getBookList().get(i).getM_intege().replace("分", "")) * count;
                }
                //计算邮费
                if ("邮寄".equals(list.get(j).getBy_mail())) {
                    freightTotal += Integer.parseInt(list.get(j).getFreight());
                }
                if ("1".equals(list.get(j).getFree_integration())) {
                    for (int i = 0; i < list.get(j).getBookList().size(); i++) {
                        int count = Integer.parseInt(list.get(j).getBookList().get(i).getM_count());
                        m_intege2 += Integer.parseInt(list.get(j).getBookList().get(i).getM_intege().replace("分", "")) * count;
                    }
                    Log.i("--m_intege2>>", m_intege2 + "");
                }
            }
            // free_integrationTotal starts at 0, so it ends equal to m_intege2; MyApplication then
            // receives the net points, m_intege minus this, through setFree_integrationTotal.
            free_integrationTotal = free_integrationTotal + m_intege2;
        } catch (Exception e) {

        }
        ((MyApplication) activity.getApplication()).setM_price(m_price);
        ((MyApplication) activity.getApplication()).setFreightTotal(freightTotal);
        ((MyApplication) activity.getApplication()).setFree_integrationTotal(m_intege - free_integrationTotal);
        // Example: group A with two books at 12.5元 and 5分, mailed with freight 8, and group B with
        // one book at 20元 and 30分 using free points give m_price 45, freightTotal 8, m_intege 40
        // and m_intege2 30, so the labels show "53.00元" and "10积分".
        tv_price2.setText(String.format("%.2f", freightTotal + m_price) + "元");
        tv_integral2.setText((m_intege - free_integrationTotal) + "积分");

    }
}
