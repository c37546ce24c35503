/*
 * Shows a long-duration toast built from the my_toast layout, where which decides how the drawable
 * resource passed as String_id is placed: 1 sets it on a separate ImageView, 2 draws it left of
 * the text, vertically centred, and any other value leaves the text unset.
 */
package com.taldanix.hjsfdemo.publicclass;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.R;

public class ImageToast {
	public static void ShowToastwithImage(Context context, String msg,
			int String_id, int which) {
		LayoutInflater myInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null parent suffices because the toast, not a view hierarchy, hosts the view.
		View view = myInflater.inflate(R.layout.my_toast, null);
		Toast toast = new Toast(context);

		TextView mTextView;
		mTextView = (TextView) view.findViewById(R.id.toast_tv);
		if (which == 1) {
			ImageView mImageView;
			mImageView = (ImageView) view.findViewById(R.id.toast_igv);
			mImageView.setImageResource(String_id);
			mTextView.setText(msg);
		} else if (which == 2) {
			mTextView.setText(msg);
			mTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTextView.setCompoundDrawablesWithIntrinsicBounds(String_id, 0, 0,
					0);
		}
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
