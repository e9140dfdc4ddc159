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

    public EMContactListener getContactListener() {
        return contactListener;
    }
}
