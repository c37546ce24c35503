/*
 * Themed donate dialog with two text items in its layout; getData1 and getData2 attach the
 * caller's listeners to them. The lookups happen on each call, so both work at any time after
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

public class MyDialogDonate extends Dialog {
    private TextView dialog1;
    private TextView dialog2;
    private View view;
    public MyDialogDonate(Activity context, int theme) {
        super(context, theme);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_donate, null);
        // Fills the parent's width and wraps its height to the content.
        setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void getData1(View.OnClickListener onClickListener1) {
        dialog1 = (TextView) view.findViewById(R.id.dialog1);
        dialog1.setOnClickListener(onClickListener1);
    }

    /**
     * Calling it again replaces the earlier listener on the same view.
     */
    public void getData2(View.OnClickListener onClickListener2) {
        dialog2 = (TextView) view.findViewById(R.id.dialog2);
        dialog2.setOnClickListener(onClickListener2);
    }
}
