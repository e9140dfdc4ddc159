/*
 * Stand-in for the Hyphenate (Easemob) chat SDK and EaseUI (no registry serves them; their IM
 * server is not rebuilt):  the group listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private final List<EMGroupChangeListener> listeners = new ArrayList<EMGroupChangeListener>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    public List<EMGroupChangeListener> getGroupChangeListeners() {
        return listeners;
    }
}
