/*
 * EaseUser whose username is lowercased before it reaches the superclass; a null name throws
 * NullPointerException.
 */
package com.taldanix.hjsfdemo.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
