package com.drarorel.android.cnkimoble.message;

import java.io.Serializable;

/**
 * The other side of a chat, passed to MessageChatActivity as KEY_USER_DATA.
 */
public class MessageUserBean implements Serializable {
    public String userId;
    public String userName;
}
