/*
 * Stand-in for the chat kit part under com.hx.huanxin (the Easemob demo's storage and models,
 * which no registry serves):  the stored contacts.
 */
package com.hx.huanxin.b;

import android.content.ContentValues;
import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

public class ContactDao {
    private final Context context;

    public ContactDao(Context context) {
        this.context = context;
    }

    public void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        DbManager2.getInstance().db(context).replace("uers", null, values);
    }

    public void deleteContact(String username) {
        DbManager2.getInstance().db(context).delete("uers", "username = ?", new String[]{username});
    }
}
