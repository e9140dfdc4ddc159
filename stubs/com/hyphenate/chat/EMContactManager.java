/*
 * Stand-in for the Hyphenate (Easemob) chat SDK and EaseUI (no registry serves them; their IM
 * server is not rebuilt):  the contact listener.
 */
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private EMContactListener contactListener;

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** Ends the friendship with a user; the contact listener hears of it. */
    public void deleteContact(String username) {
        if (contactListener != null) {
            contactListener.onContactDeleted(username);
        }
    }

    public EMContactListener getContactListener() {
        return contactListener;
    }
}
