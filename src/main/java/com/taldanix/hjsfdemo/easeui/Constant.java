/*
 * Adds app-level string keys on top of EaseConstant, namely item names, account-state values, two
 * action strings and a message attribute key, all compile-time constants inlined into callers.
 */
package com.taldanix.hjsfdemo.easeui;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String GROUP_USERNAME = "item_groups";

    public static final String CHAT_ROBOT = "item_robots";

    public static final String CHAT_ROOM = "item_chatroom";

    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String ACCOUNT_CONFLICT = "conflict";

    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /** 机器人属性  */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
