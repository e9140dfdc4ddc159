package com.drarorel.android.cnkimobile.person.message;

/**
 * Told that the user swiped a message of username away (it is flagged delete).
 */
public interface OnDeleteMessageListener {
    void onDeleteMessageListener(MessageBean.MessageInfo messageInfo, String username);
}
