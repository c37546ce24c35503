package com.taldanix.hjsfdemo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

/**
 * 输入对话框: a title, one edit field and two buttons. The caller fills the title and hint and
 * sets what each button does; the positive button reads "取消" and the negative one "确定", as the
 * reply dialog of the activity comments uses them.
 */
public class CustomDialog extends Dialog {
    private View view;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return (EditText) view.findViewById(R.id.custom_dialog_et_content);
    }

    public TextView getTextView() {
        return (TextView) view.findViewById(R.id.custom_dialog_tv_title);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        view.findViewById(R.id.custom_dialog_bt_positive).setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        view.findViewById(R.id.custom_dialog_bt_negative).setOnClickListener(listener);
    }
}
