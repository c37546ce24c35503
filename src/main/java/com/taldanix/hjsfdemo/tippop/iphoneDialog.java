package com.taldanix.hjsfdemo.tippop;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The alert that iphoneDialogBuilder fills: a plain AlertDialog whose
 * title, message and up to three buttons the builder sets directly.
 */
public class iphoneDialog extends AlertDialog {

    public iphoneDialog(Context context) {
        super(context);
    }
}
