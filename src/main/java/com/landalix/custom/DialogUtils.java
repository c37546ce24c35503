/*
 * Shows a dialog built from R.layout.dialog_item with the R.style.Dialog theme, and dismisses it
 * later. Each getDialog call creates and shows a new dialog, and closeDialog dismisses only the
 * one created last; before any dialog was shown it does nothing.
 */
package com.landalix.custom;

import android.app.Dialog;
import android.content.Context;

import com.taldanix.hjsfdemo.R;

/**
 * 自定义Dialog
 */
public class DialogUtils {
    private Context context;
    private Dialog customDialog;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public void getDialog() {
        customDialog = new MyDialog(context, R.layout.dialog_item, R.style.Dialog);
        customDialog.show();
    }

    public void closeDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }


    class MyDialog extends Dialog {
        //同时支持主题和xml文件引入布局
        public MyDialog(Context context, int layout, int style) {
            super(context, style);
            setContentView(layout);
        }
    }

}
