/*
 * Stores and reads chat messages in one SQLite table reached through DBHelper. Each public method
 * opens a database from the helper, runs one raw query or statement, and closes its cursor and the
 * database before returning, so no connection is kept between calls. Conversation reads match rows
 * in either direction between two ids and sort newest first by time, and fillData copies a cursor
 * row into a MessageContentBean. Writes insert a message only when no matching row exists, then
 * later update state, image size or id fields keyed by msgid or msglocalid.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarorel.android.cnkimoble.db.DBHelper;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageContentDBDao {
    /**
     * Bean sender fields map to the userid and username columns, and receiver fields map to the
     * senderid and sendername columns; queries and inserts must keep using these constants rather
     * than the raw names.
     */
    private static final String COLUMN_MSGID = "msgid";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_SENDTYPE = "sendtype";
    private static final String COLUMN_SENDERID = "userid";
    private static final String COLUMN_SENDERNAME = "username";
    private static final String COLUMN_RECEIVERID = "senderid";
    private static final String COLUMN_RECEIVERNAME = "sendername";
    private static final String COLUMN_MSGTYPE = "msgtype";
    private static final String COLUMN_MSGSTATE = "msgstate";
    private static final String COLUMN_IMGWIDTH = "imgwidth";
    private static final String COLUMN_IMGHEIGHT = "imgheight";
    private static final String COLUMN_MSGLOCALID = "msglocalid";
    private static final String COLUMN_IMGURLLOCAL = "imgurllocal";
    /**
     * Static but assigned in the constructor, so an instance must be created before any query
     * builds SQL, and every instance shares the one value.
     */
    private static String TABLE_NAME;

    private DBHelper mDbHelper;
    private int mDBVersion;

    public MessageContentDBDao(Context context) {
        mDbHelper = new DBHelper(context);
        mDBVersion = mDbHelper.getVersion();
        TABLE_NAME = DBHelper.MessageContentTable.TABLE_NAME;
    }

    /**
     * Returns a new empty bean rather than null when no row has this msgid.
     */
    private MessageContentBean queryMessageById(String msgId) {
        MessageContentBean bean = new MessageContentBean();
        String selectionString = "select * from " + TABLE_NAME + " where " + COLUMN_MSGID + " = ?";
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectionString, new String[]{msgId});
        if (cursor.moveToNext()) {
            bean = new MessageContentBean();
            bean.receiverId = cursor.getString(cursor.getColumnIndex(COLUMN_RECEIVERID));
            bean.senderId = cursor.getString(cursor.getColumnIndex(COLUMN_SENDERID));

            fillData(bean, cursor);
            LogSuperUtil.i("message_chat", "bean=" + bean);
        } else {
            LogSuperUtil.i("message_chat", "msgId=" + msgId + "的消息没有查询到");
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 如果数据库中已存在相关消息，则不添加到数据库中
     *
     * @param contentBean
     */
    public void addMessageContentBeanIfNotExist(MessageContentBean contentBean) {
        // A message counts as present only when sender, receiver, msgid and time all match; the
        // same msgid with a different time is inserted again.
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_SENDERID + " =? and " + COLUMN_RECEIVERID + " =? and " + COLUMN_MSGID + " =? and " + COLUMN_TIME + " =?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The long time is bound as its decimal text, so 1234 becomes "1234", the same form the
        // insert below writes.
        Cursor cursor = db.rawQuery(sql, new String[]{contentBean.senderId, contentBean.receiverId, contentBean.msgId, contentBean.time + ""});
        if (cursor.moveToNext()) {
            LogSuperUtil.e("message_chat", "相关消息数据已存在，添加失败,contentBean=" + contentBean);
            cursor.close();
            // The database is closed on the early return too, because this path skips the close at
            // the end.
            db.close();
            return;
        }
        // Only the cursor is closed here; the writable database stays open for the insert.
        cursor.close();

        LogSuperUtil.e("message_chat", "添加消息数据,contentBean=" + contentBean);
        String sql2 = "insert into " + TABLE_NAME + " (" + COLUMN_SENDERNAME + "," + COLUMN_SENDERID + "," + COLUMN_CONTENT + "," + COLUMN_MSGID + "," + COLUMN_MSGTYPE + "," + COLUMN_RECEIVERID + "," + COLUMN_RECEIVERNAME
                + "," + COLUMN_SENDTYPE + "," + COLUMN_TIME + "," + COLUMN_MSGSTATE + "," + COLUMN_IMGWIDTH + "," + COLUMN_IMGHEIGHT + "," + COLUMN_MSGLOCALID + "," + COLUMN_IMGURLLOCAL + ") " +
                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Values must stay in the same order as the 14 columns listed in sql2; numbers are turned
        // into text with + "".
        db.execSQL(sql2, new String[]{contentBean.senderName, contentBean.senderId, contentBean.content, contentBean.msgId, contentBean.msgType, contentBean.receiverId, contentBean.receiverName, contentBean.sendType, contentBean.time + "", contentBean.msgState, contentBean.imgWidth + "", contentBean.imgHeight + "", contentBean.msgLocalId + "", contentBean.imgUrlLocal});
        db.close();
    }

    public int getDBVersion() {
        return mDBVersion;
    }

    /**
     * 获取聊天记录，按时间优先
     *
     * @param timeMs 在此之前的消息
     */
    public List<MessageContentBean> getHistoryMessageList(String myId, String userid, long timeMs, int count) {
        List<MessageContentBean> mMessageChatList = new ArrayList<>();
        // timeMs is inlined into the SQL and repeated in both direction branches, so each
        // direction is limited to strictly older messages.
        String timeCond = " and " + COLUMN_TIME + " < " + timeMs;
        String sql = "select * from " + TABLE_NAME + " where ( " + COLUMN_RECEIVERID + " = ? and " + COLUMN_SENDERID + " = ? " + timeCond + ") or ( "
                + COLUMN_SENDERID + " = ? and " + COLUMN_RECEIVERID + " = ? " + timeCond + ") order by " + COLUMN_TIME + " desc limit " + count;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{myId, userid, myId, userid});
        while (cursor.moveToNext()) {
            MessageContentBean bean = new MessageContentBean();
            bean.receiverId = myId;
            bean.senderId = cursor.getString(cursor.getColumnIndex(COLUMN_SENDERID));
            fillData(bean, cursor);
            mMessageChatList.add(bean);
        }
        cursor.close();
        db.close();
        return mMessageChatList;
    }

    /**
     * Copies the remaining columns from the current cursor row and overwrites receiverId with the
     * stored column value. The time column is read as text and parsed, so a null or non-numeric
     * value makes Long.parseLong throw NumberFormatException.
     */
    private void fillData(MessageContentBean bean, Cursor cursor) {
        bean.msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSGID));
        bean.content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
        bean.time = Long.parseLong(cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
        bean.sendType = cursor.getString(cursor.getColumnIndex(COLUMN_SENDTYPE));
        bean.receiverId = cursor.getString(cursor.getColumnIndex(COLUMN_RECEIVERID));
        bean.receiverName = cursor.getString(cursor.getColumnIndex(COLUMN_RECEIVERNAME));
        bean.msgType = cursor.getString(cursor.getColumnIndex(COLUMN_MSGTYPE));
        bean.msgState = cursor.getString(cursor.getColumnIndex(COLUMN_MSGSTATE));
        bean.senderName = cursor.getString(cursor.getColumnIndex(COLUMN_SENDERNAME));
        bean.imgWidth = cursor.getInt(cursor.getColumnIndex(COLUMN_IMGWIDTH));
        bean.imgHeight = cursor.getInt(cursor.getColumnIndex(COLUMN_IMGHEIGHT));
        bean.msgLocalId = cursor.getLong(cursor.getColumnIndex(COLUMN_MSGLOCALID));
        bean.imgUrlLocal = cursor.getString(cursor.getColumnIndex(COLUMN_IMGURLLOCAL));
    }

    /**
     * 获取两个对象最近的一条消息
     *
     * @param myId   自己
     * @param userid 别人
     */
    public MessageContentBean getLatestMsgContentBean(String myId, String userid) {
        MessageContentBean bean = null;
        String sql = "select * from " + TABLE_NAME + " where ( " + COLUMN_RECEIVERID + " = ? and " + COLUMN_SENDERID + " = ? ) or ( "
                + COLUMN_SENDERID + " = ? and " + COLUMN_RECEIVERID + " = ? ) order by " + COLUMN_TIME + " desc limit 1";
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{myId, userid, myId, userid});
        if (cursor.moveToNext()) {
            bean = new MessageContentBean();
            bean.receiverId = myId;
            bean.senderId = cursor.getString(cursor.getColumnIndex(COLUMN_SENDERID));
            fillData(bean, cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 获取聊天界面中的最近消息
     */
    public List<MessageContentBean> getRecentMessageList(String myId, String userid, int count) {
        LogSuperUtil.i("message_chat", "小明--从数据库中读取最近的消息");

        List<MessageContentBean> mMessageChatList = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where ( " + COLUMN_RECEIVERID + " = ? and " + COLUMN_SENDERID + " = ? ) or ( "
                + COLUMN_SENDERID + " = ? and " + COLUMN_RECEIVERID + " = ? ) order by " + COLUMN_TIME + " desc limit " + count;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Android rejects null selection arguments with IllegalArgumentException, so missing ids
        // are bound as empty strings, which simply match no real id.
        if (myId == null) {
            myId = "";
        }
        if (userid == null) {
            userid = "";
        }
        Cursor cursor = db.rawQuery(sql, new String[]{myId, userid, myId, userid});
        // Counts rows from 0 only for the log line below; the first row logs index 0.
        int index=-1;
        while (cursor.moveToNext()) {
            MessageContentBean bean = new MessageContentBean();
            bean.receiverId = myId;
            bean.senderId = cursor.getString(cursor.getColumnIndex(COLUMN_SENDERID));
            fillData(bean, cursor);
            index++;

            LogSuperUtil.i("message_chat", "小明--index"+ index + ",bean=" + bean);
            mMessageChatList.add(bean);
        }
        cursor.close();
        db.close();
        return mMessageChatList;
    }

    /**
     * Counts rows in this state across every conversation; count(*) yields a single row, so the
     * result is the count or 0.
     */
    public int queryMessageCount(MessageState messageState) {
        String sql = "select count(*) from " + TABLE_NAME + " where " + COLUMN_MSGSTATE + " = ?";

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{messageState.state});
        int unreadCount = 0;
        if (cursor.moveToNext()) {
            unreadCount = cursor.getInt(0);
            LogSuperUtil.i("message_chat", "unreadCount=" + unreadCount);
        } else {
            LogSuperUtil.i("message_chat", "messageState=" + messageState.state + "的消息没有查询到");
        }
        cursor.close();
        db.close();

        return unreadCount;
    }

    public void updateImageSize(String msgid, int imgWidth, int imgHeight) {
        LogSuperUtil.i("message_chat", "更新图片尺寸，msgid=" + msgid + ",width=" + imgWidth + ",height=" + imgHeight);

        // Updates every row with this msgid, not only the first one.
        String sql = "update " + TABLE_NAME + " set " + COLUMN_IMGWIDTH + " = ?," + COLUMN_IMGHEIGHT + " = ? where " + COLUMN_MSGID + " = ?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{imgWidth + "", imgHeight + "", msgid});
        db.close();

        // Re-reads the row only to log the updated bean; the returned value is not used.
        queryMessageById(msgid);
    }

    /**
     * Keyed by msglocalid, so it reaches rows that have no server msgid yet.
     */
    public void updateLoalMessageState(String state, long localId) {
        String sql = "update " + TABLE_NAME + " set " + COLUMN_MSGSTATE + " = ? where " + COLUMN_MSGLOCALID + " = ?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{state, localId + ""});
        db.close();
    }

    /**
     * Rewrites msgid, content, time and state on rows with this local id, so later lookups by
     * msgid find those rows.
     */
    public void updateMessageLocal(String msgId, String msgContent, long msgTime, String msgState, long localId) {
        String sql = "update " + TABLE_NAME + " set " + COLUMN_MSGID + " = ?," + COLUMN_CONTENT + " = ?," + COLUMN_TIME + " = ?," + COLUMN_MSGSTATE + " = ? where " + COLUMN_MSGLOCALID + " = ?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{msgId, msgContent, msgTime+"", msgState, localId + ""});
        db.close();
    }

    @Deprecated
    public void updateMessageState(String state, long localId) {
        String sql = "update " + TABLE_NAME + " set " + COLUMN_MSGSTATE + " = ? where " + COLUMN_MSGLOCALID + " = ?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{state, localId + ""});
        db.close();
    }

    /**
     * 更新userid的所有消息为已读状态
     */

    public void updateMessageStateRead(String userid) {
        // Matches on the sender column only, so every message from userid becomes read whoever
        // received it.
        String sql = "update " + TABLE_NAME + " set " + COLUMN_MSGSTATE + " = ? where " + COLUMN_SENDERID + " = ?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{MessageState.STATE_READ.state, userid});
        db.close();
    }

    /**
     * 根据消息id更新消息状态
     *
     * @param state 消息状态
     * @param msgId 消息id
     */
    public void updateMessageState(String state, String msgId) {
        String sql = "update " + TABLE_NAME + " set " + COLUMN_MSGSTATE + " = ? where " + COLUMN_MSGID + " = ?";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(sql, new String[]{state, msgId});
        db.close();
    }

    /**
     * Same as the overload above, but counts only messages whose sender column equals senderId.
     */
    public int queryMessageCount(String senderId, MessageState messageState) {
        String sql = "select count(*) from " + TABLE_NAME + " where " + COLUMN_SENDERID + " = ? and " + COLUMN_MSGSTATE + " = ?";

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{senderId, messageState.state});
        int unreadCount = 0;
        if (cursor.moveToNext()) {
            unreadCount = cursor.getInt(0);
            LogSuperUtil.i("message_chat", "msg Count=" + unreadCount);
        } else {
            LogSuperUtil.i("message_chat", "messageState=" + messageState.state + "的消息没有查询到");
        }
        cursor.close();
        db.close();

        return unreadCount;
    }
}
