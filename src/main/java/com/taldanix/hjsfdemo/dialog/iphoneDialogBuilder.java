/*
 * Keeps AlertDialog.Builder's chained API but writes each title, message and button into a single
 * iphoneDialog created up front, which create() returns. The resource-id overloads resolve the
 * string through the stored context before forwarding it. The positive, neutral and negative
 * buttons map to setButton, setButton2 and setButton3.
 */
package com.taldanix.hjsfdemo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class iphoneDialogBuilder extends AlertDialog.Builder {
    private iphoneDialog md;
    private Context context;

    public iphoneDialogBuilder(Context context) {
        super(context);
        // Created once here, so every create() call returns this same instance with all settings
        // made so far.
        md = new iphoneDialog(context);
        this.context = context;
    }

    public iphoneDialogBuilder setMessage(int message) {
        // An R.string id is first turned into its text, and that text is passed on as the message.
        md.setMessage(context.getResources().getString(message));
        return this;
    }

    public iphoneDialogBuilder setMessage(CharSequence message) {
        md.setMessage(message);
        return this;
    }

    public iphoneDialogBuilder setTitle(int title) {
        md.setTitle(context.getResources().getString(title));
        return this;
    }

    public iphoneDialogBuilder setTitle(CharSequence title) {
        md.setTitle(title);
        return this;
    }

    /**
     * Maps to setButton; the neutral and negative buttons use setButton2 and setButton3 below.
     */
    public iphoneDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {

        md.setButton(context.getResources().getString(textId), listener);
        return this;
    }

    public iphoneDialogBuilder setPositiveButton(CharSequence text,
                                                 final DialogInterface.OnClickListener listener) {
        md.setButton(text, listener);
        return this;
    }

    public iphoneDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        md.setButton2(context.getResources().getString(textId), listener);
        return this;
    }

    public iphoneDialogBuilder setNeutralButton(CharSequence text,
                                                final DialogInterface.OnClickListener listener) {
        md.setButton2(text, listener);
        return this;
    }

    public iphoneDialogBuilder setNegativeButton(int textId,
                                                 final DialogInterface.OnClickListener listener) {
        md.setButton3(context.getResources().getString(textId), listener);
        return this;
    }

    public iphoneDialogBuilder setNegativeButton(CharSequence text,
                                                 final DialogInterface.OnClickListener listener) {
        md.setButton3(text, listener);
        return this;
    }

    /**
     * Returns the instance built above without calling the inherited create(), so inherited
     * setters not overridden in this class do not reach it.
     */
    public iphoneDialog create() {
        return md;
    }

}
