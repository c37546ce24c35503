/*
 * Builds a bottom payment sheet that shows the account balance, the book's price, points and
 * postage, and selectable balance, weixin and zfb rows. All clickable parts (the back icon, the
 * pay button and the three payment rows) share one listener from the caller, which tells them
 * apart by view id. The window fills the width, animates with AnimBottom and sits on a translucent
 * dark background. A touch released above the sheet's inner layout closes it. getMenuView exposes
 * the inflated root so callers can look up and change its views, such as the selection icons.
 */
package com.taldanix.hjsfdemo.customize;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

public class BottomSelectPicPopupPayment extends PopupWindow {

    private View mMenuView;
    private ImageView back;
    private Button bt_payment;
    private ImageView igv_balance;
    private LinearLayout ll_balance;
    private ImageView igv_weixin;
    private LinearLayout ll_weixin;
    private ImageView igv_zfb;
    private LinearLayout ll_zfb;
    private TextView alert_btn_ye;
    /**
     * These labels are filled once from the constructor's strings and are not updated anywhere
     * else in this class.
     */
    private TextView tv_book_money,tv_book_integral,tv_book_postage,tv_book_total;

    @SuppressWarnings("deprecation")
    public BottomSelectPicPopupPayment(Activity context, View.OnClickListener itemsOnClick, String money, String book_money, String book_integral, String book_postage, String book_total) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog_bottom, null);
        back = (ImageView) mMenuView.findViewById(R.id.back);
        back.setOnClickListener(itemsOnClick);
        bt_payment = (Button) mMenuView.findViewById(R.id.bt_payment);
        bt_payment.setOnClickListener(itemsOnClick);
        igv_balance = (ImageView) mMenuView.findViewById(R.id.recharge_igv_balance);
        ll_balance = (LinearLayout) mMenuView.findViewById(R.id.recharge_ll_balance);
        ll_balance.setOnClickListener(itemsOnClick);
        igv_weixin = (ImageView) mMenuView.findViewById(R.id.recharge_igv_weixin);
        ll_weixin = (LinearLayout) mMenuView.findViewById(R.id.recharge_ll_weixin);
        ll_weixin.setOnClickListener(itemsOnClick);
        igv_zfb = (ImageView) mMenuView.findViewById(R.id.recharge_igv_zfb);
        ll_zfb = (LinearLayout) mMenuView.findViewById(R.id.recharge_ll_zfb);
        ll_zfb.setOnClickListener(itemsOnClick);

        alert_btn_ye = (TextView) mMenuView.findViewById(R.id.alert_btn_ye);
        // For money "12.5" the label reads 余额(剩余¥12.5元).
        alert_btn_ye.setText("余额(剩余¥"+money+"元)");

        tv_book_money = (TextView) mMenuView.findViewById(R.id.alert_tv_book_money);
        tv_book_money.setText("¥"+book_money+"元");
        tv_book_integral = (TextView) mMenuView.findViewById(R.id.alert_tv_book_integral);
        tv_book_integral.setText(book_integral+"积分");
        tv_book_postage = (TextView) mMenuView.findViewById(R.id.alert_tv_book_postage);
        tv_book_postage.setText("¥"+book_postage+"元");
        tv_book_total = (TextView) mMenuView.findViewById(R.id.alert_tv_book_total);
        // With book_total "30" and book_integral "100" this reads ¥30元+100积分.
        tv_book_total.setText("¥"+book_total+"元+"+book_integral+"积分");

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The dimmed area above this top edge counts as outside the sheet.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release of a touch is checked. With the layout top at 400, a tap
                // released at y=100 dismisses the sheet and one at y=500 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including touches that do not
                // dismiss it.
                return true;
            }
        });

    }

    public View getMenuView(){
        return mMenuView;
    }

}
