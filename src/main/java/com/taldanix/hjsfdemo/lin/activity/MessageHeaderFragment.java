/*
 * Base for the tabs that have a message header. Subclasses assign rootView in onCreateView and
 * name their unread TextView through unreadViewId. showUnreadCount then reads the stored count,
 * and openMessages sends logged-out users to registration.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 首页、分类共用：右上角消息带未读数，未登录时点消息先去登录。
 */
abstract class MessageHeaderFragment extends PublicFragment {

	View rootView;

	/** 页面里显示未读数的 TextView 的 id */
	abstract int unreadViewId();

	/**
	 * 显示未读消息数
	 */
	public void showUnreadCount() {
		// Returns quietly if it is called before the view is inflated or the preferences are
		// available.
		if (rootView == null || sp == null) {
			return;
		}
		TextView unread = (TextView) rootView.findViewById(unreadViewId());
		int count = sp.getInt(PrefKeys.MESSAGE_COUNT, 0);
		unread.setText(count + "");
		// A count of 0 hides the badge, while a count of 3 shows "3".
		unread.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 打开消息；未登录时先去登录
	 */
	void openMessages() {
		if ("yes".equals(sp.getString("exit", "yes"))) {
			ToastUtil.show(getActivity(), "书友尚未登录,请先登录~");
			startActivity(new Intent(getActivity(), RegisterActivity.class));
		} else {
			startActivity(new Intent(getActivity(), MessageActivity.class));
		}
	}
}
