/*
 * Starts the book detail screen for the given numeric id, which goes in the m_id extra as its
 * decimal string; for example, 42 becomes "42".
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

/**
 * 列表中书籍的点击：打开该书（id）的图书详情页。
 */
public class PublicButtomClick {

	public void Click(Activity activity, TextView view, int id, int type) {
		Intent intent = new Intent(activity, BookDetailActivity.class);
		intent.putExtra("m_id", String.valueOf(id));
		activity.startActivity(intent);
	}
}
