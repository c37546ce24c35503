package com.taldanix.hjsfdemo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taldanix.hjsfdemo.R;

/**
 * 发货对话框: holds the edit field for the courier's tracking number, which callers fill and read
 * through getEditText1.
 */
public class DeliveryDialog extends Dialog {
    private View view;

    public DeliveryDialog(Activity context, int theme) {
        super(context, theme);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_delivery, null);
        setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText1() {
        return (EditText) view.findViewById(R.id.delivery_et_number);
    }
}
