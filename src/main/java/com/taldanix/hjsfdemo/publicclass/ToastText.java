/*
 * Shows a short toast whose view is the my_toast3 layout, with the message in its toast_tv text
 * view, vertically centred.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.R;

public class ToastText {
    public static void ShowToastwithImage(Context context, String msg) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params declared on the root of my_toast3 are not
        // applied.
        View view = inflater.inflate(R.layout.my_toast3, null);
        Toast toast = new Toast(context);
        TextView mTextView = (TextView) view.findViewById(R.id.toast_tv);
        mTextView.setText(msg);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
