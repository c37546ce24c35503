/*
 * Builds the home tab. It inflates the layout into rootView, sends clicks on seven entry views to
 * this fragment's onClick, and shows the unread-message count. Each click opens one screen; the
 * send and donate entries both open MyBookHomeActivity and differ only in the extra they pass.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldanix.hjsfdemo.R;

/**
 * 首页：搜索入口、新书上架、书友世界、收书推荐、寄书和捐书，右上角消息（带未读数）。
 */
public class Fragment1 extends MessageHeaderFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be assigned before showUnreadCount, which returns early while it is null.
		rootView = inflater.inflate(R.layout.lin_fragment_home, container, false);
		rootView.findViewById(R.id.home_message).setOnClickListener(this);
		rootView.findViewById(R.id.home_search).setOnClickListener(this);
		rootView.findViewById(R.id.home_new_books).setOnClickListener(this);
		rootView.findViewById(R.id.home_book_friends).setOnClickListener(this);
		rootView.findViewById(R.id.home_push_book).setOnClickListener(this);
		rootView.findViewById(R.id.home_send_books).setOnClickListener(this);
		rootView.findViewById(R.id.home_donate_books).setOnClickListener(this);
		showUnreadCount();
		return rootView;
	}

	@Override
	int unreadViewId() {
		// Tells the shared header code which TextView in this layout shows the unread count.
		return R.id.home_unread;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_message:
			// openMessages checks the login state before choosing which screen to open.
			openMessages();
			break;
		case R.id.home_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.home_new_books:
			startActivity(new Intent(getActivity(), NewBookActivity.class));
			break;
		case R.id.home_book_friends:
			startActivity(new Intent(getActivity(), BookFriendWorldActivity.class));
			break;
		case R.id.home_push_book:
			startActivity(new Intent(getActivity(), PushBookActivity.class));
			break;
		case R.id.home_send_books:
		case R.id.home_donate_books:
			// 从书屋挑书寄出或捐出
			startActivity(new Intent(getActivity(), MyBookHomeActivity.class).putExtra("捐寄",
					v.getId() == R.id.home_donate_books ? "捐" : "寄"));
			break;
		default:
			break;
		}
	}
}
