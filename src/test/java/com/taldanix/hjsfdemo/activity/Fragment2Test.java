/*
 * Tests the messages tab and the chat screen through the chat client. Before each test, every
 * existing conversation is deleted so that counts start from none. One test signs in and receives
 * two messages. It then checks the unread badge, the row text, that an unknown sender's profile is
 * fetched into local storage, and that sending adds a line and clears the unread count. The other
 * test checks that a message sent with chatType 2 is a group message; notice and list find views
 * inside the messages fragment.
 */
package com.taldanix.hjsfdemo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.entity.PersonalEntity;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The chat list on the messages tab and a chat, through the chat stand-in. */
public class Fragment2Test extends CommunityTestCase {

	/** The messages tab's system-notice entry. */
	static View notice(MainActivity main) {
		// Searches the fragment at index 1, the messages tab, by visible text; found.get(0) throws
		// if no view carries that text.
		ArrayList<View> found = new ArrayList<View>();
		main.getSupportFragmentManager().getFragments().get(1).getView().findViewsWithText(found, "系统消息", View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Before
	public void noConversations() {
		// Removes each conversation, with its messages, so the badge and list counts in the tests
		// start from zero.
		for (String user : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
			EMClient.getInstance().chatManager().deleteConversation(user, true);
		}
	}

	@Test
	public void incomingMessagesListedAndAnswered() throws Exception {
		MainActivity main = Fragment5Test.me("13800000001");
		assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
		click(main, R.id.main_fragment2);
		EMClient.getInstance().chatManager().receiveMessage("13800000002", "你好，红楼梦还在吗？");
		EMClient.getInstance().chatManager().receiveMessage("13800000003", "换书吗");
		idle();
		// Two unread messages, one from each sender, give the badge 2.
		assertEquals("2", text(main, R.id.main_tv_dian));
		ListView chats = list(main.getSupportFragmentManager().getFragments().get(1).getView());
		assertEquals(2, chats.getAdapter().getCount());
		// The latest sender is listed first; a row reads the sender and its unread count, then the
		// last message on a new line.
		assertEquals("13800000003 (1)\n换书吗", ((TextView) listRow(chats, 0)).getText().toString());

		// an unknown sender's nickname and picture are fetched from the server and kept
		SqlServiceCart people = new SqlServiceCart(RuntimeEnvironment.getApplication());
		PersonalEntity zhou = people.checkPersonal("13800000002");
		// The profile is fetched in the background, so this polls up to 100 times at 50 ms until
		// the account field is filled.
		for (int i = 0; i < 100 && zhou.getM_account() == null; i++) {
			Thread.sleep(50);
			zhou = people.checkPersonal("13800000002");
		}
		assertEquals("书友小周", zhou.getM_nickname());

		// Row 1 is the older conversation, the one from 13800000002.
		tapListRow(chats, 1);
		Intent toChat = nextStarted(main, ChatActivity.class);
		assertEquals("13800000002", toChat.getStringExtra("userId"));
		ChatActivity chat = open(toChat);
		ListView lines = (ListView) chat.findViewById(R.id.chat_lv_messages);
		assertEquals("13800000002：你好，红楼梦还在吗？", lines.getAdapter().getItem(0));
		// Sending with an empty field is refused with a toast.
		click(chat, R.id.chat_bt_send);
		assertEquals("消息不能为空", lastToast());
		typeText(chat, R.id.chat_et_content, "在的");
		click(chat, R.id.chat_bt_send);
		assertEquals("我：在的", lines.getAdapter().getItem(1));
		EMMessage sent = EMClient.getInstance().chatManager().getConversation("13800000002").getLastMessage();
		assertEquals("13800000002", sent.getTo());
		// The conversation has no unread messages left after it is opened in the chat and
		// answered.
		assertEquals(0, EMClient.getInstance().chatManager().getConversation("13800000002").getUnreadMsgCount());
	}

	@Test
	public void groupChatSendsAGroupMessage() {
		Fragment5Test.me("13800000001");
		// chatType 2 opens a group conversation whose id is g1.
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("userId", "g1").putExtra("chatType", 2));
		typeText(chat, R.id.chat_et_content, "大家好");
		click(chat, R.id.chat_bt_send);
		assertEquals(EMMessage.ChatType.GroupChat, EMClient.getInstance().chatManager().getConversation("g1").getLastMessage().getChatType());
	}

	/** The conversation list: the list view under the tab's view. */
	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		// Depth-first search that returns the first ListView in child order, or null when there is
		// none; the loop runs only for ViewGroups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}
}
