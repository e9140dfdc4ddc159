/*
 * Stand-in for the chat kit part under com.hx.huanxin (the Easemob demo's storage and models,
 * which no registry serves):  a robot chat user.
 */
package com.hx.huanxin.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser() {
    }

    public RobotUser(String username) {
        super(username);
    }
}
