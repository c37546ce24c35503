package com.taldanix.hjsfdemo.tippop;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The alert that iphoneDialogBuilder2 fills: a plain AlertDialog whose
 * title, message and up to three buttons the builder sets directly.
 */
public class iphoneDialog2 extends AlertDialog {

    public iphoneDialog2(Context context) {
        super(context);
    }
}
