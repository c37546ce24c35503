/*
 * Stand-in for EaseUI's conversation list view (chat UI kit of the chat service, not rebuilt):
 * a ListView of conversations, newest first, one text row each (user, unread count, last message).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationList extends ListView {

	private final List<EMConversation> conversations = new ArrayList<EMConversation>();

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is one plain TextView with the name, any unread count and the last text,
			// where EaseUI's own rows use a layout with an avatar, time and unread badge.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			row.setPadding(24, 24, 24, 24);
			EMConversation conversation = getItem(position);
			EMMessage last = conversation.getLastMessage();
			int unread = conversation.getUnreadMsgCount();
			row.setText(conversation.getUserName() + (unread > 0 ? " (" + unread + ")" : "")
					+ (last != null ? "\n" + last.getText() : ""));
			return row;
		}
	};

	public EaseConversationList(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	public void refresh(Collection<EMConversation> all) {
		conversations.clear();
		conversations.addAll(all);
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(time(b), time(a));
			}
		});
		adapter.notifyDataSetChanged();
	}

	private static long time(EMConversation conversation) {
		EMMessage last = conversation.getLastMessage();
		return last == null ? 0 : last.getMsgTime();
	}
}
