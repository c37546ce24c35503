/*
 * Extends the chat library's EaseConversationListFragment to show the conversation list. initView
 * loads the "UserProfile" preferences, refreshes the list and wires the notice row. That row opens
 * system messages when a token is stored, and otherwise offers a login dialog. Each refresh also
 * triggers MainActivity's static unread-count update. setUpView makes a tap on a conversation open
 * ChatActivity with the user id and a chat type that depends on the kind of conversation.
 */
package com.taldanix.hjsfdemo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.easeui.ChatActivity;

public class Fragment2 extends EaseConversationListFragment {
    private SharedPreferences sp;

    @Override
    protected void initView() {
        super.initView();
        // Only the preferences object is kept here; the token itself is read at click time, so a
        // login after setup is still seen.
        sp = getActivity().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        refresh();
        re_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored m_token counts as logged in; a missing key falls back to "", which
                // counts as not logged in.
                if (StringUtil.isNotEmpty(sp.getString("m_token", ""))) {
                    Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                    startActivity(intent);
                } else {
                    final iphoneDialogBuilder idb = new iphoneDialogBuilder(getActivity());
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                    // The negative button is the "yes" choice and opens the login screen; the
                    // positive "no" button's handler does nothing.
                    idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), LogInActivity.class);
                            startActivity(intent);
                        }
                    });
                    idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    idb.show();
                }
            }
        });
    }
    @Override
    public void refresh() {
        super.refresh();
        // Runs after the library refresh, so the unread total is recomputed each time the list
        // reloads.
        MainActivity.getUnreadMsgCountTotal();
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.getUserName();
                // A conversation whose user name is "00" shows a toast and opens no chat.
                if (username.equals("00")) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat rooms get chatType 3 and other group conversations get 2; one-to-one
                    // conversations get no chatType extra.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // it is a chat room
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }
                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        if (NetUtils.hasNetwork(getActivity())) {
        }
    }
    /**
     * Left empty, so no menu items are added even though the list is registered for a context
     * menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any selected item only refreshes the list and reports the selection as handled.
        refresh();
        return true;
    }
}
