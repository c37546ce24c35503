/*
 * Same forwarding builder as iphoneDialogBuilder, but it fills an iphoneDialog2. Title, message
 * and button calls configure that one dialog directly, and create returns it without building
 * anything new. Settings made through methods not overridden here stay in the superclass builder
 * and never reach the returned dialog.
 */
package com.taldanix.hjsfdemo.tippop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class iphoneDialogBuilder2 extends AlertDialog.Builder{

    /**
     * Made in the constructor and returned by every create call, so one builder yields one shared
     * dialog instance.
     */
    private iphoneDialog2 md;
    private Context context;

    public iphoneDialogBuilder2(Context context) {
        super(context);
        md = new iphoneDialog2(context);
        this.context = context;
    }

    @Override
    public iphoneDialogBuilder2 setMessage(int messageId) {
        // The resource id is turned into a string at call time through the stored context, so an
        // invalid id fails immediately.
        md.setMessage(context.getResources().getString(messageId));
        return this;
    }

    @Override
    public iphoneDialogBuilder2 setMessage(CharSequence message) {
        md.setMessage(message);
        return this;
    }

    @Override
    public iphoneDialogBuilder2 setTitle(int titleId) {
        md.setTitle(context.getResources().getString(titleId));
        return this;
    }

    @Override
    public iphoneDialogBuilder2 setTitle(CharSequence title) {
        md.setTitle(title);
        return this;
    }

    @Override
    public iphoneDialogBuilder2 setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Positive text and listener go to setButton, neutral to setButton2 and negative to
        // setButton3, mirroring iphoneDialogBuilder.
        md.setButton(context.getResources().getString(textId), listener);
        return this;

    }

    @Override
    public iphoneDialogBuilder2 setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        md.setButton(text, listener);
        return this;

    }

    @Override
    public iphoneDialogBuilder2 setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        md.setButton2(context.getResources().getString(textId), listener);
        return this;

    }

    @Override
    public iphoneDialogBuilder2 setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        md.setButton2(text,  listener);
        return this;

    }

    @Override
    public iphoneDialogBuilder2 setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        md.setButton3(context.getResources().getString(textId), listener);
        return this;

    }

    @Override
    public iphoneDialogBuilder2 setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        md.setButton3(text, listener);
        return this;
    }

    @Override
    public iphoneDialog2 create() {
        return md;
    }

}
