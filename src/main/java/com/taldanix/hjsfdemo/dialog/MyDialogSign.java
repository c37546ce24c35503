/*
 * Shows a sign-in result dialog whose content is one layout, inflated in the constructor and kept
 * in the view field. The constructor inflates R.layout.dialog_sign and installs it at full width
 * with wrapped height. After that, getData1 attaches a click listener to the confirm button, and
 * one of the setDaysN methods fills in a streak image plus two text lines. For N from 1 to 9 only
 * iv_sign_days gets an image; for N from 10 to 36 iv_sign_day takes the tens digit and
 * iv_sign_days the units digit, so setDays23 shows img_2 then img_3. Every setter looks its views
 * up again through view, so any of them may be called in any order after construction.
 */
package com.taldanix.hjsfdemo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * A dialog subclass with no show or dismiss logic of its own; all behaviour comes from Dialog plus
 * the setters below, which each overwrite the same child views, so the last setter called decides
 * what is shown.
 */
public class MyDialogSign extends Dialog {

    /**
     * The confirm button, cached only after getData1 has run; it stays null until then.
     */
    private Button sign_know;
    /**
     * iv_days always holds the units image; iv_day holds the tens image and is assigned only by
     * setDays10 through setDays36.
     */
    private ImageView iv_days,iv_day;
    /**
     * The two text views written by every setDaysN: one for the points amount, one for the
     * remaining-days hint.
     */
    private TextView tv_integral,tv_day;
    /**
     * Root of the inflated dialog_sign layout; every findViewById in this class searches under it,
     * so it must be set before any other method runs, which the constructor guarantees.
     */
    private View view;

    /**
     * themeResId goes straight to Dialog, so the window style comes from the caller; the Activity
     * serves both as the dialog's context and as the source of the inflater.
     */
    public MyDialogSign(Activity context, int themeResId) {
        super(context, themeResId);

        // The inflater is fetched as a system service from the passed Activity, so inflated views
        // pick up that Activity's resources and theme rather than the dialog's themed context.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout root's own layout_width and layout_height
        // are not applied; the params passed to setContentView below take their place.
        view = inflater.inflate(R.layout.dialog_sign, null);

        // MATCH_PARENT width with WRAP_CONTENT height makes the content span the dialog window
        // horizontally while its height follows the layout.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    //签到后确定按钮
    public void getData1(android.view.View.OnClickListener listener){
        // The lookup is repeated on every call; if dialog_sign lacked sign_know, findViewById
        // would return null and the next line would throw a NullPointerException.
        sign_know = (Button) view.findViewById(R.id.sign_know);
        // A later call replaces the earlier listener; nothing here dismisses the dialog, so the
        // listener must call dismiss itself if the dialog should close on click.
        sign_know.setOnClickListener(listener);
    }
    //签到1天
    public void setDays1(String Integral,String day){
        // Single-digit streaks use only the units image view; iv_sign_day is not touched, so it
        // keeps whatever the layout or an earlier setter put there.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        // The image index equals the streak count for 1 to 9: setDays1 uses img_1, setDays9 uses
        // img_9.
        iv_days.setImageResource(R.mipmap.img_1);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        // String concatenation turns a null Integral into the text "积分xnull"; for Integral "5" the
        // view shows "积分x5". No parsing or range check is done.
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        // day is inserted as given; for day "3" the hint reads "再连续签到3天积分翻倍哦！". The same two texts
        // are repeated unchanged in every setter below.
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");

    }
    //签到2天
    public void setDays2(String Integral,String day){
        // Same steps as setDays1 with img_2 as the only difference; the text lines do not depend
        // on which setter is chosen.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_2);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到3天
    public void setDays3(String Integral,String day){
        // Streak 3 shows img_3 in the units slot; the tens slot is left as it was.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_3);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到4天
    public void setDays4(String Integral,String day){
        // Streak 4 shows img_4; like the other single-digit setters it never reads or assigns
        // iv_day.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_4);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到5天
    public void setDays5(String Integral,String day){
        // Streak 5 shows img_5 alone; points and hint text come only from the arguments.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_5);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到6天
    public void setDays6(String Integral,String day){
        // Streak 6 shows img_6; the numeric streak is not passed in, it is encoded by which method
        // is called.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_6);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到7天
    public void setDays7(String Integral,String day){
        // Streak 7 shows img_7 in the units view.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_7);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到8天
    public void setDays8(String Integral,String day){
        // Streak 8 shows img_8 in the units view.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_8);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到9天
    public void setDays9(String Integral,String day){
        // Streak 9 is the last single-image case; from 10 on both image views are set.
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_days.setImageResource(R.mipmap.img_9);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }


    //签到10天
    public void setDays10(String Integral,String day){
        // From here on both image views are looked up together, because two-digit streaks need the
        // tens and units images at once.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        // Tens digit of 10 is 1, so the tens view gets img_1.
        iv_day.setImageResource(R.mipmap.img_1);
        // Units digit of 10 is 0, which is the only place img_0 first appears; it is used again
        // for 20 and 30.
        iv_days.setImageResource(R.mipmap.img_0);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到11天
    public void setDays11(String Integral,String day){
        // Streak 11 splits as tens 1 and units 1, so both views get img_1.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_1);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到12天
    public void setDays12(String Integral,String day){
        // Streak 12 gives tens 1 and units 2: img_1 then img_2. Each method in the 10 to 19 run
        // keeps img_1 in the tens view and advances the units image by one.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_2);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到13天
    public void setDays13(String Integral,String day){
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_3);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到14天
    public void setDays14(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_4);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到15天
    public void setDays15(String Integral,String day) {
        // Streak 15 gives tens 1 and units 5: img_1 and img_5.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_5);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到16天
    public void setDays16(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_6);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到17天
    public void setDays17(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_7);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到18天
    public void setDays18(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_8);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到19天
    public void setDays19(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_1);
        iv_days.setImageResource(R.mipmap.img_9);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到20天
    public void setDays20(String Integral,String day) {
        // Streaks 20 to 29 follow the same two-image pattern with the tens digit now 2.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        // 20 divided by 10 is 2, so the tens view switches to img_2 here.
        iv_day.setImageResource(R.mipmap.img_2);
        // 20 modulo 10 is 0, so the units view returns to img_0.
        iv_days.setImageResource(R.mipmap.img_0);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到21天
    public void setDays21(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_1);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到22天
    public void setDays22(String Integral,String day) {
        // Streak 22 has equal digits, so img_2 is set on both views.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_2);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到23天
    public void setDays23(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_3);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到24天
    public void setDays24(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_4);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到25天
    public void setDays25(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_5);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到26天
    public void setDays26(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_6);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到27天
    public void setDays27(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_7);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到28天
    public void setDays28(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_8);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到29天
    public void setDays29(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_2);
        iv_days.setImageResource(R.mipmap.img_9);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到30天
    public void setDays30(String Integral,String day) {
        // Streaks 30 to 36 use 3 as the tens digit.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        // 30 divided by 10 gives 3, so the tens view shows img_3.
        iv_day.setImageResource(R.mipmap.img_3);
        // 30 modulo 10 gives 0, so the units view shows img_0.
        iv_days.setImageResource(R.mipmap.img_0);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到31天
    public void setDays31(String Integral,String day) {
        // Streak 31 gives tens 3 and units 1: img_3 and img_1.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_3);
        iv_days.setImageResource(R.mipmap.img_1);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }

    //签到32天
    public void setDays32(String Integral,String day) {
        // Streak 32 gives tens 3 and units 2: img_3 and img_2.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_3);
        iv_days.setImageResource(R.mipmap.img_2);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到33天
    public void setDays33(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_3);
        iv_days.setImageResource(R.mipmap.img_3);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到34天
    public void setDays34(String Integral,String day) {
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_3);
        iv_days.setImageResource(R.mipmap.img_4);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到35天
    public void setDays35(String Integral,String day) {
        // Streak 35 gives tens 3 and units 5: img_3 and img_5.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_3);
        iv_days.setImageResource(R.mipmap.img_5);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }
    //签到36天
    public void setDays36(String Integral,String day) {
        // Streak 36 is the highest count with its own setter; it gives tens 3 and units 6, so
        // img_3 and img_6.
        iv_day = (ImageView) view.findViewById(R.id.iv_sign_day);
        iv_days = (ImageView) view.findViewById(R.id.iv_sign_days);
        iv_day.setImageResource(R.mipmap.img_3);
        iv_days.setImageResource(R.mipmap.img_6);

        tv_integral = (TextView) view.findViewById(R.id.tv_sign_integral);
        tv_integral.setText("积分x"+Integral);

        // Same hint format as every other setter; a streak count above 36 has no setter here, and
        // nothing in this class handles it.
        tv_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_day.setText("再连续签到"+day+"天积分翻倍哦！");
    }

}
