/*
 * Stand-in for the Hyphenate chat SDK's chat manager (chat service, not rebuilt): conversations
 * and messages live in memory. sendMessage files a message under its receiver; receiveMessage is
 * what the chat server would push: the message is filed under its sender, counted unread and
 * handed to the listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	public void addMessageListener(EMMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversations);
	}

	/** The conversation with this user, or null when none was held yet. */
	public synchronized EMConversation getConversation(String username) {
		return conversations.get(username);
	}

	public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
		return conversations.remove(username) != null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Everything is held in memory already. */
	public void loadAllConversations() {
	}

	public void sendMessage(EMMessage message) {
		conversation(message.getTo()).add(message, false);
	}

	public void receiveMessage(String from, String text) {
		EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), text);
		conversation(from).add(message, true);
		for (EMMessageListener listener : listeners) {
			listener.onMessageReceived(Collections.singletonList(message));
		}
	}

	private synchronized EMConversation conversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, EMConversation.EMConversationType.Chat);
			conversations.put(username, conversation);
		}
		return conversation;
	}
}
