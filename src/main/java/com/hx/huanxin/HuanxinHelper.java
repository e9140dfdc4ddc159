/*
 * Singleton wrapper around the Hyphenate EMClient and EaseUI. init creates the PreferenceManager
 * first; only if EaseUI initialises does it wire the user manager, UI providers, SDK listeners,
 * DAOs and broadcast manager, so most other methods assume init has run. Contacts and robot users
 * are cached in memory and loaded lazily from preferences once the client reports a previous
 * login. Contact, group and login changes go out to registered StateListener lists and as local
 * broadcasts, and a conversation's pinned order is kept as a number in its ext field. Each server
 * load is guarded by its own isLoading flag, and reset clears flags, sync markers, caches and
 * notifiers.
 */
package com.hx.huanxin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.hx.huanxin.b.ContactDao;
import com.hx.huanxin.b.DbManager2;
import com.hx.huanxin.b.InviteMessageDao;
import com.hx.huanxin.domain.InviteMessage;
import com.hx.huanxin.domain.RobotUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import core.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 环信帮助类
 */
public class HuanxinHelper {

    protected static final String LOG_TAG = "HuanxinHelper";

    /**
     * Static, so it is shared by every caller. addMessageNotifier skips an object that is already
     * present, while removeMessageNotifier drops entries by class rather than by identity.
     */
    static ArrayList<MessageNotifier> messageNotifiers = new ArrayList<>();
    LocalBroadcastManager broadcastManager;
    EMConnectionListener connectionListener;
    Context context = null;
    EaseUI easeUI = null;
    /**
     * 环信全局监听接口
     */
    protected EMMessageListener messageListener = null;

    private InviteMessageDao inviteMessageDao;

    /**
     * 用户相关管理实例
     */
    private UserManager userManager;

    /**
     * 联系人数据存储
     */
    private ContactDao contactDao;

    /**
     * Created on the first getInstance call. Because getInstance is synchronized, concurrent first
     * calls still receive the same object.
     */
    private static HuanxinHelper instance = null;

    PreferenceManager preferences = null;

    /**
     * Set just before a server load task starts, so a second request is skipped while it is true;
     * reset clears it.
     */
    public boolean isLoadingContactsFromServer = false;

    public boolean isLoadingGroupsFromServer = false;

    public boolean isLoadingBlacklistFromServer = false;

    /**
     * Null until getContacts loads it after login. setContacts(null) empties it in place rather
     * than dropping the reference.
     */
    private Map<String, EaseUser> contacts;

    /**
     * Cached copy of the name in preferences, filled on the first getCurrentUserName call and
     * refreshed by setCurrentUserName.
     */
    private String currentUserName;

    public boolean notificationSound = false;
    public boolean notificationVibrate = false;
    boolean notificationSpeaker = false;

    private Map<String, RobotUser> robotUsers;

    /**
     * Keeps registerListeners from adding a second group listener when it is called more than
     * once.
     */
    private boolean listenersRegistered;

    /**
     * These lists are created in initHelper, so the add, remove and notify methods need init to
     * have run.
     */
    private List<StateListener> loginStateListeners;
    private List<StateListener> contactChangeListeners;
    private List<StateListener> groupChangeListeners;

    /**
     * Builds the options handed to EaseUI.init: friend invitations are not accepted automatically,
     * and setRequireAck asks for message acks.
     */
    private EMOptions createEMOptions() {

        boolean isAccept = false;

        Log.d(LOG_TAG, "init HuanXin Options");

        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(isAccept);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);// 默认发送消息 是否需要发送送达回执
        return options;
    }

    private HuanxinHelper() {
    }

    /**
     * Needs the context set by init. The DAOs are used by ContactChangeListener callbacks to
     * delete and save invitations and contacts.
     */
    private void initDaos(){
        inviteMessageDao = new InviteMessageDao(context);
        contactDao = new ContactDao(context);
    }

    /**
     * Created on first use, so both init and reset can reach it; reset calls its reset instead of
     * replacing it.
     */
    public UserManager getUserManager() {
        if (userManager == null) {
            userManager = new UserManager();
        }

        return userManager;
    }

    /**
     * 判断是否为登录状态
     * @return
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 注册监听
     */
    public void registerListeners() {
        if (!listenersRegistered) {

            EMClient.getInstance().groupManager().addGroupChangeListener(new GroupChangeListener());
            EMClient.getInstance().contactManager().setContactListener(new ContactChangeListener());

            listenersRegistered = true;
        }
    }

    /**
     * 设置消息监听
     */
    protected void registerMessageListener() {
        // Unlike registerListeners, this has no guard, so each call adds another
        // MessageListenerImpl to the chat manager.
        messageListener = new MessageListenerImpl(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    /**
     * addMessageNotifier calls these right after registering: first with the user of the most
     * recent one-to-one chat, then with the total unread count.
     */
    public interface MessageNotifier {
        void notifyUnreadMsgCount(int msgCount);
        void notifyNewMessageUser(String userName);
    }

    /**
     * Shares the instance lock with syncContacts, so the flags are not cleared while syncContacts
     * tests and sets its flag. preferences must exist, so init must have run.
     */
    synchronized void reset() {
        isLoadingContactsFromServer = false;
        isLoadingGroupsFromServer = false;
        isLoadingBlacklistFromServer = false;

        // The stored sync markers go back to false so the next session starts out unsynced.
        preferences.setContactsSynced(false);
        preferences.setGroupsSynced(false);
        preferences.setBlacklistSynced(false);

        notificationSound = false;
        notificationVibrate = false;
        notificationSpeaker = false;

        // Passing null clears the existing map in place, so anyone holding a reference to it now
        // sees it empty.
        setContacts(null);
        setRobotUsers(null);

        getUserManager().reset();

        // Static list, so notifiers registered by any caller are dropped here.
        messageNotifiers.clear();
        DbManager2.getInstance().closeDb();
    }

    /**
     * Requires easeUI to be set; init calls this only after assigning it from
     * EaseUI.getInstance().
     */
    protected void initEaseUIProviders() {
        // set profile provider if you want easeUI to handle avatar and nickname
        easeUI.setUserProfileProvider(new UserProfileProvider(this));
        // set options
        easeUI.setSettingsProvider(new SettingsProvider(this));
        // set notification options
        easeUI.getNotifier().setNotificationInfoProvider(new NotificationInfoProvider(this));

    }

    protected void onCurrentUserChanged(String currentUserName) {
    }

    /**
     * Reads the notification switches from preferences, so preferences must already exist. The
     * listener lists are created before the SDK listeners are registered, since those callbacks
     * notify them.
     */
    protected void initHelper(){


        loginStateListeners = new ArrayList<>();
        contactChangeListeners = new ArrayList<>();
        groupChangeListeners = new ArrayList<>();

        notificationSound = preferences.isNotificationSoundEnabled();
        notificationVibrate = preferences.isNotificationVibrateEnabled();
        notificationSpeaker = preferences.isNotificationSpeakerEnabled();


        connectionListener = new ConnectionListenerImpl(this);
        EMClient.getInstance().addConnectionListener(connectionListener);

        registerListeners();
        registerMessageListener();
    }


    public synchronized static HuanxinHelper getInstance() {
        if (instance == null) {
            instance = new HuanxinHelper();
        }
        return instance;
    }

    /**
     * Matches by runtime class, not by identity: passing any instance removes every registered
     * notifier of that class. The i-- keeps the index on the element that shifted into the removed
     * slot, so adjacent matches are not skipped.
     */
    public void removeMessageNotifier(MessageNotifier messageNotifier) {

        //只删除对象对应的类
        for (int i = 0; i < messageNotifiers.size(); i++) {
            if (messageNotifier.getClass() == messageNotifiers.get(i).getClass()) {
                messageNotifiers.remove(i);
                i--;
            }
        }
    }

    /**
     * A conversation counts as pinned when CommonUtil.null2Long of its ext field is above zero; an
     * unknown conversation is never pinned.
     */
    public boolean isConversationTop(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation == null) return false;
        return CommonUtil.null2Long(conversation.getExtField()) > 0;
    }


    public void notifyContactChangeListeners(boolean success) {
        for (StateListener listener : contactChangeListeners) {
            listener.onStateChanged(success);
        }
    }

    public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }

    /**
     * 会话置顶方法
     * @param userName
     */
    public void moveConversationToTop(String userName) {
        // The target gets one more than the highest ext-field value among all non-chat-room
        // conversations, itself included, so the latest pin sorts first. For example, if the
        // highest existing value is 2, the target gets 3.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();


        long topValue = -1;
        for (EMConversation conversation1 : conversations.values()) {
            if (conversation1.getType() != EMConversation.EMConversationType.ChatRoom) {
                if (CommonUtil.null2Long(conversation1.getExtField()) > topValue) {
                    topValue = CommonUtil.null2Long(conversation1.getExtField());
                }
            }
        }

        if (conversation != null) {
            conversation.setExtField(String.valueOf(topValue + 1));
        }
        // The refresh broadcast is sent even when no conversation exists for userName.
        broadcastManager.sendBroadcast(new Intent("REFRESH_CONVERSATIONLISTFRAGMENT"));
    }

    public void setPassword(String password) {
        preferences.setPassword(password);
    }

    public void notifyGroupChangeListeners(boolean success){
        for (StateListener listener : groupChangeListeners) {
            listener.onStateChanged(success);
        }
    }


    public String getCurrentUserName() {
        if (currentUserName == null) {
            currentUserName = preferences.getCurrentUserName();
        }
        return currentUserName;
    }


    /**
     * Besides registering the notifier, this immediately pushes the current state to the given
     * object, even if it was already registered.
     */
    public void addMessageNotifier(MessageNotifier messageNotifier) {

        if (messageNotifiers.contains(messageNotifier) == false)
            messageNotifiers.add(messageNotifier);

        // 获取未读消息数
        int unreadCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        long lastMessageTime = 0;
        EMConversation targetConversation = null;

        // Conversations are loaded from storage before the map is read, so the search also sees
        // conversations not yet in memory.
        EMClient.getInstance().chatManager().loadAllConversations();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : conversations.values()) {
            // Only one-to-one chats are considered, and conversations without a last message are
            // skipped. The strict comparison means the first conversation met wins a tie on time.
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                if (conversation.getLastMessage() != null
                        && conversation.getLastMessage().getMsgTime() > lastMessageTime) {
                    lastMessageTime = conversation.getLastMessage().getMsgTime();
                    targetConversation = conversation;
                }
            }
        }

        if (targetConversation != null) {
            messageNotifier.notifyNewMessageUser(targetConversation.getUserName());
        }

        messageNotifier.notifyUnreadMsgCount(unreadCount);

    }

    /**
     * Looks a user up in order: the contact cache, then robot users, then UserManager, and finally
     * falls back to a new EaseUser(username). Only a user returned by UserManager is added to the
     * contact cache.
     */
    public EaseUser getUser(String username) {
        EaseUser user = getContacts().get(username);
        if (user == null && getRobotUsers() != null) {
            user = getRobotUsers().get(username);
        }
        if (user == null) {
            user = getUserManager().getUser(username);
            if (user == null) {
                user = new EaseUser(username);
            } else {
                try {
                    // Reflection writes the requested key into the user's public username field;
                    // any exception is printed, and the user is still cached below.
                    Field field = user.getClass().getField("username");
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(user, username);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getContacts().put(username, user);
            }

            // Initial letters are set only for users not found in the cache or among robot users.
            EaseCommonUtils.setUserInitialLetter(user);
        }
        return user;
    }

    public void setCurrentUserName(String currentUserNm) {
        currentUserName = currentUserNm;
        preferences.setCurrentUserName(currentUserNm);
    }

    public String getPassword(){
        return preferences.getPassword();
    }


    /**
     * A null listener is ignored, and removing one that was never added has no effect.
     */
    public void removeGroupChangeListener(StateListener listener){
        if(listener == null) return;
        if (groupChangeListeners.contains(listener)) {
            groupChangeListeners.remove(listener);
        }
    }

    public void removeContactChangeListener(StateListener listener){
        if(listener == null) return;
        if (contactChangeListeners.contains(listener)) {
            contactChangeListeners.remove(listener);
        }
    }

    /**
     * Unlike getContacts, this can return null: before login, or when preferences hold no robot
     * users.
     */
    public Map<String, RobotUser> getRobotUsers() {
        if (isLoggedIn() && robotUsers == null) {
            robotUsers = preferences.getRobotUsers();
        }
        return robotUsers;
    }


    public Map<String, EaseUser> getContacts() {
        if (isLoggedIn() && contacts == null) {
            contacts = preferences.getContacts();
        }

        // return a empty non-null object to avoid app crash
        if (contacts == null) {
            // A fresh empty map on each call, so anything put into it is not kept.
            return new Hashtable<>();
        }

        return contacts;
    }


    /**
     * 初始化
     * @param userInfoUrl 用户信息地址
     * @param listUserInfoUrl 用户列表信息地址
     * @param groupInfoUrl 群组信息地址
     */
    public void init(Context applicationContext, String userInfoUrl, String listUserInfoUrl, String groupInfoUrl){

        // Preferences are created before the EaseUI check, so the preference-backed getters work
        // even if EaseUI.init returns false.
        preferences = new PreferenceManager(applicationContext);

        this.context = applicationContext;
        EMOptions options = createEMOptions();

        // When EaseUI.init returns false, easeUI, the listeners, the DAOs and broadcastManager all
        // stay null.
        if (EaseUI.getInstance().init(applicationContext, options)) {

            EMClient.getInstance().setDebugMode(true);
            easeUI = EaseUI.getInstance();
            AppInitializer.init(applicationContext);

            getUserManager().init(applicationContext, userInfoUrl, listUserInfoUrl, groupInfoUrl);

            initEaseUIProviders();

            initHelper();

            initDaos();

            broadcastManager = LocalBroadcastManager.getInstance(context);

        }
    }

    /**
     * Replaces the in-memory map only; nothing is written to preferences.
     */
    public void setRobotUsers(Map<String, RobotUser> robotUsers) {
        this.robotUsers = robotUsers;
    }

    public void notifyLoginStateListeners(boolean success) {
        for (StateListener listener : loginStateListeners) {
            listener.onStateChanged(success);
        }
    }

    /**
     * 成功将服务器联系人存储到手机
     */
    public void saveContacts(List<EaseUser> contactList) {
        for (EaseUser user:contactList){
            contacts.put(user.getUsername(),user);
        }
        List<EaseUser> list = new ArrayList<>();
        list.addAll(contacts.values());
        preferences.saveContactList(list);

    }

    /**
     * 登出
     *
     */
    public void logout(final boolean isUnbindDeviceToken) {
        Log.d(LOG_TAG, "logout: " + isUnbindDeviceToken);
        // The rest of the logout is handled by LogoutCallback, which receives this helper.
        EMClient.getInstance().logout(isUnbindDeviceToken, new LogoutCallback(this));
    }

    /**
     * 重新登录
     */
    public void reLogin(final LoginListener listener){
        // When a session exists, it logs out with the device token unbound, and
        // LogoutThenLoginCallback then logs in again; otherwise it logs in straight away.
        if(isLoggedIn()){
            EMClient.getInstance().logout(true, new LogoutThenLoginCallback(this,listener));
        }else{
            loginWithStoredCredentials(listener);
        }
    }




    /**
     * Updates the cache and writes just this one user to preferences; contacts must be non-null.
     */
    public void saveContact(EaseUser user){
        contacts.put(user.getUsername(),user);
        preferences.saveContact(user);
    }

    public class ContactChangeListener implements EMContactListener {
        @Override
        public void onContactAdded(String username) {
            // Only a broadcast is sent here; the contact cache is not updated.
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }
        @Override
        public void onContactDeleted(final String username) {
            // Goes through getContacts, so the removal reaches the cache only when one is loaded.
            HuanxinHelper.getInstance().getContacts().remove(username);

            // 删除db和内存中此用户的数据
            contactDao.deleteContact(username);
            inviteMessageDao.deleteMessage(username);

        }

        @Override
        public void onContactInvited(String username, String reason) {
            // Earlier personal invitations from this user (those with no group id) are deleted
            // before the new one is saved, so at most one is stored per user.
            List<InviteMessage> messages = inviteMessageDao.getMessagesList();

            for (InviteMessage message : messages) {
                if (message.getGroupId()==null&&message.getFrom().equals(username)) {
                    inviteMessageDao.deleteMessage(username); // 之前发过邀请信息从username就是这个人，现在这个人从新发送信息,之前的信息就删除
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            Log.d(LOG_TAG, username + "apply to be your friend,reason: " + reason);
            inviteMessageDao.saveMessage(msg);
        }

        @Override
        public void onContactAgreed(String username) {
            List<InviteMessage> messages = inviteMessageDao.getMessagesList();
            for (InviteMessage message : messages) {
                // Any stored invitation from this user, whether for a group or not, ends the
                // handling here.
                if (message.getFrom().equals(username)) {
                    return;
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            Log.d(LOG_TAG, username + "accept your request");

        }

        @Override
        public void onContactRefused(String username) {
           Log.d(username, username + " refused to your request");

        }
    }

    private void loginWithStoredCredentials(final LoginListener listener){
        String username = getCurrentUserName();
        String password = getPassword();
        // Returns without calling the listener when either stored value is empty.
        if(TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) return;
        EMClient.getInstance().login(username, password, new EMLoginCallback(this,listener));

    }

    public void clearConversationTop(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);

        if (conversation != null) {
            // The value -1 makes isConversationTop return false, and moveConversationToTop never
            // picks it as the highest value unless every value is -1 or lower.
            conversation.setExtField("-1");
        }
        broadcastManager.sendBroadcast(new Intent("REFRESH_CONVERSATIONLISTFRAGMENT"));
    }

    class GroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onUserRemoved(String groupId, String groupName) {

            // Removing the user or destroying the group deletes the group's conversation together
            // with its stored messages, then refreshes the conversation list.
            EMClient.getInstance().chatManager().deleteConversation(groupId, true);

            broadcastManager.sendBroadcast(new Intent("REFRESH_CONVERSATIONLISTFRAGMENT"));

        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {

            EMClient.getInstance().chatManager().deleteConversation(groupId, true);
            broadcastManager.sendBroadcast(new Intent("REFRESH_CONVERSATIONLISTFRAGMENT"));
        }

        /**
         * The remaining group events are accepted but do nothing.
         */
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId,String inviter,String inviteMessage) {

        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

        }
    }

    public void addGroupChangeListener(StateListener listener){
        // Null and duplicate listeners are ignored.
        if(listener == null) return;
        if (!groupChangeListeners.contains(listener)) {
            groupChangeListeners.add(listener);
        }
    }


    public void addContactChangeListener(StateListener listener) {
        if(listener == null) return;
        if (!contactChangeListeners.contains(listener)) {
            contactChangeListeners.add(listener);
        }
    }


    public void fetchContactsFromServer(final EMValueCallBack<List<String>> back) {

        // While this flag is set, a second call returns at once and its callback is never invoked.
        if(isLoadingGroupsFromServer){
            return;
        }
        isLoadingGroupsFromServer = true;
        FetchContactsTask task = new FetchContactsTask(this, back);
        task.start();
    }


    /**
     * 同步服务器联系人
     *
     * @param callBack
     */
    public synchronized void syncContacts(final EMCallBack callBack) {
        if (isLoadingContactsFromServer) {
            return;
        }

        isLoadingContactsFromServer = true;
        SyncContactsTask task = new SyncContactsTask(this, callBack);
        task.start();
    }

    public void fetchBlacklistFromServer(final EMValueCallBack<List<String>> back){
        // Same single-run guard as the other loads; a skipped call never invokes its callback.
        if(isLoadingBlacklistFromServer){
            return;
        }
        isLoadingBlacklistFromServer = true;

        FetchBlacklistTask task = new FetchBlacklistTask(this, back);
        task.start();
    }



    public interface LoginListener{
        void onSuccess();
        void onError(String msg);
    }

    public void setContacts(Map<String, EaseUser> contacts) {
        // Clearing instead of assigning null keeps contacts non-null, so the next getContacts
        // returns the empty map rather than reloading from preferences.
        if(contacts == null){
            if(this.contacts != null){
                this.contacts.clear();
            }
        }else{
            this.contacts = contacts;
        }
    }

    public interface StateListener {
        void onStateChanged(boolean success);
    }

}
