/*
 * Builds and keeps the local list of recent chat contacts. getRecentChats must run first after
 * login: it takes the message service and account from MainActivity, opens the two database
 * helpers, asks the hub for the contact list and calls fillData for each contact. fillData
 * compares the newest locally stored message with server history fetched through
 * getLatestMessageData, stores any new messages, and writes the newest one as that contact's
 * preview. SignalRService calls addOrUpdateReceiveMsg2RecentChat for each incoming message, and
 * that call reuses the service and DAO fields set by getRecentChats.
 */
package com.drarorel.android.cnkimoble.message;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.RecentContactBean;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ODataFieldValueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近聊天
 *
 */
public class RecentChatManager {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static RecentChatManager mManagerInstance;
    /**
     * Each getRecentChats call assigns mActivity and mMsgService. It assigns the two DAOs and
     * mMyUserId only when a service exists and the account is logged in. Until then they are null,
     * yet fillData, the add-or-update methods and getMessageShowContent all read them.
     */
    private MainActivity mActivity;
    private SignalRService mMsgService;
    private MessageContentDBDao mMsgDao;
    private RecentChatDBDao mChatDao;
    /**
     * Chat account name of the logged-in user, used as the second key when looking up the newest
     * local message.
     */
    private String mMyUserId;

    /**
     * Private so instances come only from getInstance.
     */
    private RecentChatManager() {

    }

    /**
     * Brings one contact's stored messages and preview up to date. With no local message for this
     * contact and user, it seeds the database from the server and adds the contact only if history
     * exists. Otherwise it fetches everything newer than the newest local message and then updates
     * or re-adds the preview. The caller's bean receives the chosen timestamp and preview text.
     */
    private void fillData(RecentContactBean recentContactBean) {
        String userId = recentContactBean.userId;
        int userType = recentContactBean.userType;

        MessageContentBean msgContentBean;
        // Newest stored message between this contact and the current user; null means nothing is
        // stored yet.
        msgContentBean = mMsgDao.getLatestMsgContentBean(userId,mMyUserId);
        LogSuperUtil.i("message_chat","msgContentBean="+msgContentBean);
        if (msgContentBean == null) {
            // 先加载10条历史记录
            List<MessageContentBean> pageMessage = getLatestMessageData(userId,userType,10,DateUtil.getCurrentTimeBySystem(),0L,false);
            // 把加载到的后台记录存入数据库
            saveMessageList2DB(pageMessage);
            // 有历史记录时，取最新一条显示在最近聊天
            if (pageMessage.size()>0) {  // 从大到小排序
                // Index 0 is the newest because getLatestMessageData was called with isAscending
                // false.
                MessageContentBean latestMsgContent = pageMessage.get(0);
                recentContactBean.timeStamp = latestMsgContent.time;
                recentContactBean.content = getMessageShowContent(latestMsgContent);
                LogSuperUtil.e("message_chat","latestMsgContent="+latestMsgContent);
                // Only this branch adds a new row, so a contact with no server history stays out
                // of the recent list.
                mChatDao.addRecentChatBean(recentContactBean);
            }
        }
        else { // 本地已有消息记录，则从最新一条消息的时间开始更新数据库

            // Queries from the current time back to the newest local message time, passing 100000
            // where the first-load branch passes 10.
            long fromTimeStamp = msgContentBean.time;
            List<MessageContentBean> newMsgList = getLatestMessageData(userId,userType,100000,DateUtil.getCurrentTimeBySystem(),fromTimeStamp,false);
            saveMessageList2DB(newMsgList);
            // 有新消息才更新最近聊天
            if (newMsgList.size()>0) {
                MessageContentBean latestMsgContent = newMsgList.get(0);
                recentContactBean.timeStamp = latestMsgContent.time;
                recentContactBean.content = getMessageShowContent(latestMsgContent);
                // Passes only the contact id, preview text and time, so the other fields of the
                // bean are not sent to the DAO.
                mChatDao.updateChatContent(recentContactBean.userId,recentContactBean.content,recentContactBean.timeStamp);
            }
            else {  // 没有新消息也把本地消息显示在最近聊天
                recentContactBean.timeStamp = msgContentBean.time;
                recentContactBean.content = getMessageShowContent(msgContentBean);
                // Unlike the branch above, hands the whole bean to addOrUpdateChatContent, with
                // the preview built from the newest local message.
                mChatDao.addOrUpdateChatContent(recentContactBean);
            }
        }

    }


    /**
     * Reads the title from message content that is JSON: first the "article" field, then that
     * value's "Title" field, then passes the result through ODataFieldValueUtil.getValidText.
     */
    private String getArticleTitle(MessageContentBean messageContentBean) {
        String messageContent = messageContentBean.content;

        String article = JsonUtil.getFieldValue(messageContent, "article");
        String articleTitle = JsonUtil.getFieldValue(article,"Title");
        return ODataFieldValueUtil.getValidText(articleTitle);
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The check
     * inside the lock stops two threads that both saw null from creating two managers.
     */
    public static RecentChatManager getInstance() {
        if (mManagerInstance == null) {
            synchronized (RecentChatManager.class) {
                if (mManagerInstance == null) {
                    mManagerInstance = new RecentChatManager();
                }
            }
        }
        return mManagerInstance;
    }

    /**
     * Asks the hub for messages exchanged with chatUserId between fromTimeStamp and toTimeStamp,
     * turns each record into a MessageContentBean and sorts the list. It blocks while
     * QueryChatMessage waits for the hub. It returns an empty list when the reply is null or
     * numberOfRecord is 0 or less.
     */
    private List<MessageContentBean> getLatestMessageData(String chatUserId,int userType,int pageIndex,long fromTimeStamp,long toTimeStamp,boolean isAscending) {
        List<MessageContentBean> messages = new ArrayList<>();

        LogSuperUtil.i("message_chat","load_from_server-从服务器更新历史消息");
        // The server is always asked with isAsc true; the order the caller wants comes from the
        // local sort below.
        String recordStr = mMsgService.QueryChatMessage(chatUserId, userType, fromTimeStamp, toTimeStamp, pageIndex, true);


        LogSuperUtil.d("message_chat","load_from_server-load history record="+recordStr);
        if (recordStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(recordStr);

                int numberOfRecord = jsonObj.getInt("numberOfRecord");
                if (numberOfRecord > 0) {
                    JSONArray records = jsonObj.getJSONArray("record");
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);

                        MessageContentBean msgContentBean = new MessageContentBean();

                        // In the reply, t is the receiver and f the sender. A missing key throws
                        // and jumps to the catch below, which returns the records added so far,
                        // unsorted.
                        msgContentBean.msgId = record.getString("id");
                        msgContentBean.receiverId = record.getString("t");
                        msgContentBean.senderId = record.getString("f");
                        msgContentBean.content = record.getString("msg");
                        msgContentBean.msgType = mMsgService.getMessageType(msgContentBean.content);
                        msgContentBean.time = record.getLong("time");

                        // A record counts as received when the contact is its sender; any other
                        // record is treated as sent by the current user.
                        if (chatUserId.equals(msgContentBean.senderId)) {
                            msgContentBean.sendType = SendType.OTHER_SEND.type;
                        }
                        else {
                            msgContentBean.sendType = SendType.MIME_SEND.type;
                        }

                        // Recalled messages get STATE_RECALL whatever their direction. Otherwise
                        // received history is marked unread and sent history successful, and
                        // getRecentChats later counts the unread ones.
                        boolean recall = record.getBoolean("recall");
                        if (recall) {
                            msgContentBean.msgState = MessageState.STATE_RECALL.state;
                        }
                        else {
                            if (chatUserId.equals(msgContentBean.senderId)) {
                                msgContentBean.msgState = MessageState.STATE_UNREAD.state;
                            }
                            else {
                                msgContentBean.msgState = MessageState.STATE_SUCC.state;
                            }
                        }

                        messages.add(msgContentBean);

                    }
                    // Maps isAscending to the 1 or -1 flag that MessageComparator takes; fillData
                    // passes false, giving -1.
                    int isAscendingFlag = 1;
                    if (!isAscending) {
                        isAscendingFlag = -1;
                    }
                    Collections.sort(messages, new MessageComparator(isAscendingFlag));
                }

            }
            catch (Exception e) {
                LogSuperUtil.e("message_chat","e="+e);
            }
        }

        return messages;
    }

    /**
     * Uses the bound service as the Context for resources, so mMsgService must already be set.
     */
    private String getMyString(int id) {
        return mMsgService.getResources().getString(id);
    }

    private void saveMessage2DB(MessageContentBean msgContentBean) {
        mMsgDao.addMessageContentBeanIfNotExist(msgContentBean);
    }

    /**
     * Saves in list order, each message through addMessageContentBeanIfNotExist.
     */
    private void saveMessageList2DB(List<MessageContentBean> list) {
        for(int i=0;i<list.size();i++) {
            MessageContentBean msgContentBean = list.get(i);
            saveMessage2DB(msgContentBean);
        }
    }

    /**
     * Writes the recent-chat row for a received message, keyed by its sender. The preview text and
     * time come from the message, and userType is fixed at 0.
     */
    public void addOrUpdateReceiveMsg2RecentChat(MessageContentBean messageContentBean) {
        RecentContactBean recentContactBean = new RecentContactBean();
        recentContactBean.userId = messageContentBean.senderId;
        recentContactBean.userName = messageContentBean.senderName;
        recentContactBean.userType = 0;
        recentContactBean.timeStamp = messageContentBean.time;
        recentContactBean.content = getMessageShowContent(messageContentBean);
        mChatDao.addOrUpdateChatContent(recentContactBean);
    }

    /**
     * Counterpart of the receive case for messages the current user sends, keyed by the receiver
     * instead of the sender.
     */
    public void addOrUpdateSendMsg2RecentChat(MessageContentBean messageContentBean) {
        RecentContactBean recentContactBean = new RecentContactBean();
        recentContactBean.userId = messageContentBean.receiverId;
        recentContactBean.userName = messageContentBean.receiverName;
        recentContactBean.userType = 0;
        recentContactBean.timeStamp = messageContentBean.time;
        recentContactBean.content = getMessageShowContent(messageContentBean);
        mChatDao.addOrUpdateChatContent(recentContactBean);
    }

    /**
     * Turns a message into preview text. An image becomes the bracketed image label, an article
     * becomes the bracketed link label followed by its title, and any other type keeps its raw
     * content. msgType must be non-null because equals is called on it.
     */
    public String getMessageShowContent(MessageContentBean messageContentBean) {
        // 消息内容
        String content = messageContentBean.content;
        if (messageContentBean.msgType.equals(MessageType.MESSAGE_IMAGE.type)) {
            content = "[" + getMyString(R.string.message_image) + "]";
        }
        else if (messageContentBean.msgType.equals(MessageType.MESSAGE_ARTICLE.type)) {
            content = "[" + getMyString(R.string.message_article_link) + "]" + getArticleTitle(messageContentBean);
        }

        return content;
    }


    /**
     * 获取最近联系人以及最后一条内容更新
     */
    public void getRecentChats() {

        // Reads the service from MainActivity on every call, so a later call sees a service bound
        // after an earlier attempt.
        mActivity = MainActivity.getInstance();
        mMsgService = mActivity.getMsgService();
        // Nothing is loaded without both a bound service and a logged-in account; the else branch
        // only logs.
        if (mMsgService != null && MainActivity.getMyCnkiAccount().isLogin()) {
            mMsgDao = new MessageContentDBDao(mActivity);
            mChatDao = new RecentChatDBDao(mActivity);

            mMyUserId = MainActivity.getMyCnkiAccount().cnkiUserName;

            // 1.第一次加载消息
            // 最近联系人
            String recentBuddy = mMsgService.QueryChatBuddy(0L);
            LogSuperUtil.i("message_chat","recentBuddy="+recentBuddy);
            try {
                // Expects a JSON array of objects with contact and type; the contact id also
                // serves as the display name.
                JSONArray alist = new JSONArray(recentBuddy);
                for (int i=0; i<alist.length(); i++) {
                    // The try around each entry means one bad entry, or a failed fillData for one
                    // contact, does not stop the rest.
                    try {
                        JSONObject jsonObj = alist.getJSONObject(i);

                        // 最近联系人
                        RecentContactBean recentContactBean = new RecentContactBean();
                        recentContactBean.userId = jsonObj.getString("contact");
                        recentContactBean.userName = jsonObj.getString("contact");
                        recentContactBean.userType = jsonObj.getInt("type");
                        fillData(recentContactBean);
                    }
                    catch (Exception e) {
                        LogSuperUtil.e("message_chat","e="+e);
                    }

                }

            }
            catch (Exception e) {
                // Covers a reply that cannot be parsed as a JSON array, in which case no contact
                // is processed.
                LogSuperUtil.e("message_chat","e="+e);
            }

            // Recounts unread messages from the database after all histories are stored, replacing
            // the in-memory counter that the addMessage handler increments.
            CnkiApplication.chatMsgCount = mMsgDao.queryMessageCount(MessageState.STATE_UNREAD);

            // Posted only after the unread count is updated, with no message attached.
            EventBus.getDefault().post(new MessageChatReadEvent(null));
        }
        else {
            LogSuperUtil.e("message_chat","mMsgService="+mMsgService+",status="+MainActivity.getMyCnkiAccount().getStatus());
        }
    }
}
