/*
 * Stand-in for the chat kit part under com.hx.huanxin (the Easemob demo's storage and models,
 * which no registry serves):  the stored invitations.
 */
package com.hx.huanxin.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.hx.huanxin.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteMessageDao {
    private final Context context;

    public InviteMessageDao(Context context) {
        this.context = context;
    }

    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("reason", message.getReason());
        values.put("time", message.getTime());
        DbManager2.getInstance().db(context).insert("new_friends_msgs", null, values);
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> list = new ArrayList<InviteMessage>();
        Cursor cursor = DbManager2.getInstance().db(context).rawQuery(
                "SELECT username, groupid, groupname, reason, time FROM new_friends_msgs ORDER BY id DESC", null);
        try {
            while (cursor.moveToNext()) {
                InviteMessage message = new InviteMessage();
                message.setFrom(cursor.getString(0));
                message.setGroupId(cursor.getString(1));
                message.setGroupName(cursor.getString(2));
                message.setReason(cursor.getString(3));
                message.setTime(cursor.getLong(4));
                list.add(message);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteMessage(String from) {
        DbManager2.getInstance().db(context).delete("new_friends_msgs", "username = ?", new String[]{from});
    }
}
