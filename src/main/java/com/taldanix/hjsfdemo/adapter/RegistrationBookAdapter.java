/*
 * Shows each cart row from the local cart store and lets the user raise or lower that row's
 * quantity. onInitView fills the picture and text fields, then gives the plus and minus icons
 * listeners tagged with the row position. A click reads the row's current count from the adapter
 * list, writes the new count through SqlServiceCart by the row's m_id, and getData reloads the
 * cart rows and refreshes the list, so the shown count is read back from the store after each
 * change.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.RegistrationBookEntity;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;

import java.util.List;

public class RegistrationBookAdapter extends BaseAdapter<RegistrationBookEntity> {
    private Activity activity;
    private TextView tv_num;
    private SqlServiceCart sqlServiceCart;

    /**
     * The SqlServiceCart built here is the one store that both click listeners write to and
     * getData reads from.
     */
    public RegistrationBookAdapter(Activity ac) {
        super(ac);
        this.activity = ac;
        sqlServiceCart = new SqlServiceCart(activity);
    }

    @Override
    public int getContentView() {
        return R.layout.item_book_registration;
    }

    @Override
    public void onInitView(View v, int position) {
        List<RegistrationBookEntity> list = getList();
        ImageView imageView_img = get(v, R.id.iv_registration_book_img);
        // Each field is written only when its value is non-empty; an empty value leaves that
        // widget as it was.
        if (StringUtil.isNotEmpty(list.get(position).getM_pic())) {
            Glide.with(activity).load(list.get(position).getM_pic()).into(imageView_img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_name())) {
            TextView book_name = get(v, R.id.tv_registration_book_name);
            book_name.setText(list.get(position).getM_name());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_author())) {
            TextView author = get(v, R.id.tv_registration_book_author);
            author.setText(list.get(position).getM_author());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_press())) {
            TextView press = get(v, R.id.tv_registration_book_press);
            press.setText(list.get(position).getM_press());
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_price())) {
            TextView currency = get(v, R.id.tv_registration_book_price);
            // With m_price "25" this shows "参考价:25元".
            currency.setText("参考价:" + list.get(position).getM_price() + "元");
        }
        if (StringUtil.isNotEmpty(list.get(position).getM_isbn())) {
            TextView nickname = get(v, R.id.tv_registration_book_isbn);
            nickname.setText("ISBN:" + list.get(position).getM_isbn());
        }

        // This string is shown as-is, and the plus and minus listeners parse the same string as an
        // int.
        if (StringUtil.isNotEmpty(list.get(position).getM_number())) {
            TextView tv_num = get(v, R.id.tv_number);
            tv_num.setText(list.get(position).getM_number());
        }

        //为加号和减号设置监听器，并把位置作为标记附上
        ImageView iv_jia = get(v, R.id.iv_num_jia);
        // The tag carries the position, because one listener class serves every row and learns
        // which row was clicked only from the tag.
        iv_jia.setOnClickListener(new addClick());
        iv_jia.setTag(position);
        ImageView iv_jian = get(v, R.id.iv_num_jian);
        iv_jian.setOnClickListener(new lessClick());
        iv_jian.setTag(position);
    }


    /**
     * 重新读取购物车数据并刷新列表
     */
    private void getData() {

        //sqlServiceCart.checkListChoose()方法就是获取购物车中数据
        addWithClear(sqlServiceCart.checkListChoose());
        // addWithClear is given the cart rows that checkListChoose returns, and
        // notifyDataSetChanged then has the list bind its rows again, so the new counts appear.
        notifyDataSetChanged();

    }

    //点击加号的时候
    class addClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the position set in onInitView. m_number must parse as an integer or
            // NumberFormatException is thrown: "3" becomes 4 and is stored as "4".
            int num = (int) v.getTag();
            if (v != null) {
                String number = (getList().get(num).getM_number());
                int numberint = Integer.parseInt(number);
                numberint++;
                sqlServiceCart.updatepbBookNumber(getList().get(num).getM_id(), numberint + "");
                getData();
            }
        }
    }

    //点击减号而且书的个数不是1的时候
    class lessClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int num = (int) v.getTag();
            if (v != null) {
                String number = (getList().get(num).getM_number());
                // The minus icon does nothing while the count is exactly "1", so 1 is the lowest
                // count it can set; "2" becomes "1".
                if (!"1".equals(number)) {
                    int numberint = Integer.parseInt(number);
                    numberint--;
                    sqlServiceCart.updatepbBookNumber(getList().get(num).getM_id(), numberint + "");
                    getData();
                }
            }
        }
    }

}
