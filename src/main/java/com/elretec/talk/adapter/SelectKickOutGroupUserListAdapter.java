/*
 * Passes its listener to UserListAdapter with null as the third argument; it adds nothing else.
 */
package com.elretec.talk.adapter;

import android.content.Context;

/**
 * 选择用户列表（勾选），行与勾选逻辑同 UserListAdapter
 */
public class SelectKickOutGroupUserListAdapter extends UserListAdapter {
    public SelectKickOutGroupUserListAdapter(Context context, OnSelectListener listener) {
        super(context, listener, null);
    }
}
