/*
 * Themed dialog whose layout holds text items. getData1 and getData3 each find one of them in the
 * inflated view and attach the caller's click listener. They can be called in any order after
 * construction.
 */
package com.taldanix.hjsfdemo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

public class MyDialog extends Dialog {
    private TextView dialog1;
    private TextView dialog2;
    private TextView dialog3;
    private View view;
    public MyDialog(Activity context, int theme) {
        // The caller supplies the theme id, which styles the dialog's window.
        super(context, theme);
        view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call looks the view up again, so calling twice just replaces the earlier listener.
     */
    public void getData1(View.OnClickListener onClickListener1) {
        dialog1 = (TextView) view.findViewById(R.id.dialog1);
        dialog1.setOnClickListener(onClickListener1);
    }

    public void getData3(View.OnClickListener onClickListener2) {
        dialog3 = (TextView) view.findViewById(R.id.dialog3);
        dialog3.setOnClickListener(onClickListener2);
    }
}
