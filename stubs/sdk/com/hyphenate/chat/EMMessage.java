/* Stand-in for the Hyphenate chat SDK (chat service, not rebuilt): a text message. */
package com.hyphenate.chat;

public class EMMessage {

	public enum Direct { SEND, RECEIVE }

	public enum ChatType { Chat, GroupChat, ChatRoom }

	private final String from;
	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();
	private ChatType chatType = ChatType.Chat;

	EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text message from the signed-in account to username, to hand to EMChatManager.sendMessage. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** Sent by the signed-in account, or received from another. */
	public Direct direct() {
		return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? Direct.SEND : Direct.RECEIVE;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
