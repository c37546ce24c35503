/*
 * Stand-in for EaseUI's conversation list screen (chat UI kit of the chat service, not rebuilt),
 * in the app's customised form with a notice entry (re_notice) above the list. Builds its views in
 * code; lists EMClient's in-memory conversations. initView() then setUpView() run once the
 * activity exists; the list is refreshed whenever the screen is resumed or shown again.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseConversationList;

public class EaseConversationListFragment extends Fragment {

	protected View re_notice;
	protected EaseConversationList conversationListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView notice = new TextView(getActivity());
		notice.setText("系统消息");
		notice.setPadding(24, 32, 24, 32);
		re_notice = notice;
		root.addView(notice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		conversationListView = new EaseConversationList(getActivity());
		root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	protected void initView() {
	}

	protected void setUpView() {
		refresh();
	}

	/** Called when the chat server connection is lost; there is none to lose here. */
	protected void onConnectionDisconnected() {
	}

	public void refresh() {
		if (conversationListView != null) {
			conversationListView.refresh(EMClient.getInstance().chatManager().getAllConversations().values());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}
}
