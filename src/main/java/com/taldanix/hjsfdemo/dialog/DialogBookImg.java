/*
 * Shows a dialog with one image, which Data loads with Glide from the string it is given. getData1
 * attaches a click listener to that image. Both methods look up the same image view in the
 * inflated layout, so they can be called in either order after construction.
 */
package com.taldanix.hjsfdemo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldanix.hjsfdemo.R;

public class DialogBookImg extends Dialog {

    private ImageView dialog1;
    /**
     * Kept for Glide.with, which ties the image load to this activity.
     */
    private Activity context;
    private View view;
    public DialogBookImg(Activity context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_book_img, null);
        // Width matches the parent and height wraps the image.
        setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void Data(String book_img) {
        dialog1 = (ImageView) view.findViewById(R.id.dialog11);
        Glide.with(context).load(book_img).into(dialog1);
    }

    public void getData1(View.OnClickListener onClickListener1) {
        dialog1 = (ImageView) view.findViewById(R.id.dialog11);
        dialog1.setOnClickListener(onClickListener1);
    }

}
