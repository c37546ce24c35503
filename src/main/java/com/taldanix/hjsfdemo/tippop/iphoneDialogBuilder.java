/*
 * Builder that forwards title, message and three button setters to one iphoneDialog made in the
 * constructor, and create hands back that same dialog. Setters not overridden here, such as
 * setIcon, only change the superclass builder's settings, which create ignores.
 */
package com.taldanix.hjsfdemo.tippop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class iphoneDialogBuilder extends AlertDialog.Builder{

	/**
	 * Created once per builder and filled in place, so calling create twice returns the same
	 * dialog object.
	 */
	private iphoneDialog md;
	private Context context;   

	public iphoneDialogBuilder(Context context) {
		super(context);
		md = new iphoneDialog(context);
		this.context = context;
	}

	@Override
	public iphoneDialogBuilder setMessage(int messageId) {
		// Int overloads resolve the text through the context's resources, so an unknown id throws
		// Resources.NotFoundException here, not when the dialog is shown.
		md.setMessage(context.getResources().getString(messageId));
		return this;
	}

	@Override
	public iphoneDialogBuilder setMessage(CharSequence message) {
		md.setMessage(message);
		return this;
	}

	@Override
	public iphoneDialogBuilder setTitle(int titleId) {
		md.setTitle(context.getResources().getString(titleId));
		return this;
	}

	@Override
	public iphoneDialogBuilder setTitle(CharSequence title) {
		md.setTitle(title);
		return this;
	}

	@Override
	public iphoneDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		// Positive maps to setButton, neutral to setButton2 and negative to setButton3. Callers of
		// the iphoneDialog must use that same order.
		md.setButton(context.getResources().getString(textId), listener);
		return this;

	}

	@Override
	public iphoneDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		md.setButton(text, listener);
		return this;

	}

	@Override
	public iphoneDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		md.setButton2(context.getResources().getString(textId), listener);
		return this;

	}

	@Override
	public iphoneDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		md.setButton2(text,  listener);
		return this;

	}

	@Override
	public iphoneDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		md.setButton3(context.getResources().getString(textId), listener);
		return this;

	}

	@Override
	public iphoneDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		md.setButton3(text, listener);
		return this;
	}

	@Override
	public iphoneDialog create() {
		// Returning an iphoneDialog as an AlertDialog override means iphoneDialog is an
		// AlertDialog. The superclass show() therefore displays this dialog.
		return md;
	}

}
