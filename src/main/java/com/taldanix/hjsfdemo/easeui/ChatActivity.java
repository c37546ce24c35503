/*
 * Chat screen built on the Hyphenate client. It reads the peer id, nickname, picture and chat type
 * from the intent, lists the local conversation for that id and sends text messages. showMessages
 * rebuilds the whole list, marking everything read, on every resume and after each send. The send
 * path sets the chat type on the message before handing it to the chat manager, then refreshes the
 * list.
 */
package com.taldanix.hjsfdemo.easeui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面: the conversation with the user in extra "userId" (extras "m_nickname", "m_pic" for the
 * header, "chatType" 2/3 for groups and chat rooms, whose conversation is kept under the same id).
 * Lists the conversation's messages and sends a text message.
 */
public class ChatActivity extends PublicDisplayActivity implements View.OnClickListener {

	private String userId, nickname;
	private int chatType;
	private ListView lv_messages;
	private EditText et_content;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		nickname = getIntent().getStringExtra("m_nickname");
		// The default 1 leaves the message's chat type as created. Only 2 and 3 switch it to a
		// group chat or a chat room.
		chatType = getIntent().getIntExtra("chatType", 1);
		PublicMethod.returnFinishLinear(this);
		// The header falls back to the raw id when no nickname was passed; the same fallback
		// labels received messages.
		addAectionhead(this, "返回", StringUtil.isNotEmpty(nickname) ? nickname : userId, null);
		Glide.with(this).load(getIntent().getStringExtra("m_pic")).into((ImageView) findViewById(R.id.chat_iv_pic));
		lv_messages = initFvById(this, R.id.chat_lv_messages);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_messages.setAdapter(adapter);
		et_content = initFvById(this, R.id.chat_et_content);
		initFvByIdClick(this, R.id.chat_bt_send);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showMessages();
	}

	/** 显示会话中的消息，并标为已读 **/
	private void showMessages() {
		List<String> rows = new ArrayList<String>();
		// The null check covers an id that has no conversation; the list is then shown empty.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			for (EMMessage message : conversation.getAllMessages()) {
				// A received message comes from the other side; the rest were sent here.
				boolean theirs = message.direct() == EMMessage.Direct.RECEIVE;
				rows.add((theirs ? (StringUtil.isNotEmpty(nickname) ? nickname : userId) : "我") + "：" + message.getText());
			}
		}
		adapter.clear();
		adapter.addAll(rows);
		// Scrolls to the newest message, which is the last row.
		lv_messages.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_bt_send) {
			String content = et_content.getText().toString();
			// An empty field only shows a toast and sends nothing.
			if (StringUtil.isEmpty(content)) {
				ToastText.ShowToastwithImage(this, "消息不能为空");
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, userId);
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			} else if (chatType == 3) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
			}
			EMClient.getInstance().chatManager().sendMessage(message);
			et_content.setText("");
			showMessages();
		}
	}
}
