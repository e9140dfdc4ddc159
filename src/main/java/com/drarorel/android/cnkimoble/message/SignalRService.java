/*
 * An Android service holds the SignalR connection to the chat hub and hands itself to clients
 * through a local binder. startSignalR must succeed before any hub call. It connects to the
 * ChatHub proxy over server-sent events, logs the current account in, remembers the user and
 * token, and registers the incoming-message handler. The query, send, image and login methods
 * invoke hub methods and block the calling thread until the reply arrives. Each incoming
 * addMessage is stored, passed to RecentChatManager and announced on EventBus, and onDestroy logs
 * out and stops the connection on a separate thread.
 */
package com.drarorel.android.cnkimoble.message;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.google.gson.JsonElement;

import java.util.concurrent.ExecutionException;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler2;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler4;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignalRService extends Service {
    private String TAG = SignalRService.class.getSimpleName();

    /**
     * Both are replaced on each new login in startSignalR and stay null until its first call, yet
     * every hub method dereferences mHubProxy.
     */
    private HubConnection mHubConnection;
    private HubProxy mHubProxy;
    /**
     * Created in onCreate; the addMessage handler uses it to store incoming messages.
     */
    private MessageContentDBDao mMessageDao;

    /**
     * Bound to the main looper in onCreate, so posted runnables run on the UI thread.
     */
    private Handler mHandler;

    /**
     * User and token of the last successful login. startSignalR compares against them to skip
     * reconnecting, and onDestroy uses them to log out.
     */
    private String mUserId,mUserToken;

    private void handleReceivedData(String jsonString) {

        try {
            JSONObject jsonObjMessage = new JSONObject(jsonString);
            String methodName = jsonObjMessage.getString("M");
            if ("addMessage".equals(methodName)) {
                String arguments = jsonObjMessage.getString("A");
                arguments = arguments.substring(1,arguments.length()-1);
                String[] array = arguments.split(",");

                LogSuperUtil.i("message_chat","array="+array.toString());
                if (array != null && array.length > 3) {
                    String id = array[0];
                    String user = array[1].replace("\"","");
                    String message = array[2].replace("\"","");
                    String ts = array[3];
                }

                for(int i=0;i<array.length;i++) {
                    LogSuperUtil.i("message_chat","array="+array[i]);
                }

            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Stores one incoming message and logs instead of throwing if the DAO fails. The handler can
     * then still update recent chats and post events.
     */
    private void saveMessage2DB(MessageContentBean messageContentBean) {
        try {
            LogSuperUtil.i("message_chat","mMessageDao="+mMessageDao);
            mMessageDao.addMessageContentBeanIfNotExist(messageContentBean);
        }
        catch(Exception e) {
            LogSuperUtil.i("message_chat","e="+e);
        }
    }

    /**
     * Local binder: clients in the same process get the service object itself from onBind.
     */
    public class LocalBinder extends Binder {
        public SignalRService getService() {
            return SignalRService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();



    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mHandler = new Handler(Looper.getMainLooper());

        // The DAO uses the service as its Context.
        mMessageDao = new MessageContentDBDao(SignalRService.this);
        LogSuperUtil.i("message_chat","service create");

    }

    /**
     * Logger that discards every message. It is given to the HubConnection and, through the
     * connection's getLogger, to the transport.
     */
    public Logger getLogger() {
        return new Logger() {
            @Override
            public void log(String message, LogLevel level) {
            }
        };
    }

    /**
     * Fire-and-forget send: the returned future is ignored, so this returns before the hub
     * answers.
     */
    public void sendMessage(int sendToType,String message) {
        mHubProxy.invoke("send",sendToType,message);
    }

    /**
     * Sends text to one receiver and waits for the hub's String reply, returned as is. It returns
     * "" when the wait is interrupted or the invocation fails.
     */
    public String sendMessage_To(String receiverId,int sendToType,String message,String msgId) {
        SignalRFuture<String> awaitableSendTo = mHubProxy.invoke(String.class,"sendto",receiverId,sendToType,message,msgId);

        String flag = "";

        try {
            LogSuperUtil.i("message_chat","调用底层进行发送");
            flag = awaitableSendTo.get();
        }
        catch (InterruptedException | ExecutionException e ) {
            LogSuperUtil.i("message_chat","receiverName="+receiverId+",userType="+sendToType+",message="+message);
            LogSuperUtil.i("message_chat","e="+e);
        }

        return flag;
    }

    /**
     * Sends image bytes as a Base64 string built with Base64.DEFAULT, which inserts line breaks
     * into long output. It blocks for the reply and returns "" on interruption or failure.
     */
    public String sendImage_To(String receiverId,int sendToType,String senderId,String msgId,byte[] image) {
        LogSuperUtil.i("message_chat","receiverName="+receiverId+",len="+image.length);

        String imgDataStr = Base64.encodeToString(image, Base64.DEFAULT);

        SignalRFuture<String> awaitableSendTo = mHubProxy.invoke(String.class,"sendimageto",receiverId,sendToType,senderId,msgId,imgDataStr);

        String flag = "";
        try {
            LogSuperUtil.i("message_chat","调用底层发送图片");
            flag = awaitableSendTo.get();
            LogSuperUtil.i("message_chat","flag="+flag);
        }
        catch (InterruptedException | ExecutionException e ) {
            LogSuperUtil.i("message_chat",e.toString());
        }

        return flag;
    }


    public void updateRecentMessages() {

    }

    /**
     * Classifies a message by its content. A non-empty href field means image; otherwise JSON
     * content means article and anything else means text. For example, plain "hello" has no href
     * and is not JSON, so it stays MESSAGE_TEXT. A JSON object with a non-empty href becomes
     * MESSAGE_IMAGE even if its type is article.
     */
    public String getMessageType(String messageContent) {
        String messageType = MessageType.MESSAGE_TEXT.type;
        if (JsonUtil.getFieldValue(messageContent,"href").length() == 0) {
            if (JsonUtil.isJson(messageContent)) {
                messageType = MessageType.MESSAGE_ARTICLE.type;
                if ("article".equals(JsonUtil.getFieldValue(messageContent,"type"))) {

                }
            }
        }
        else {
            messageType = MessageType.MESSAGE_IMAGE.type;
        }
        return messageType;
    }

    /**
     * Invokes querychatmessage with the range, page and order exactly as given and blocks for the
     * JSON string. It returns null when the call fails, which getLatestMessageData treats as no
     * records.
     */
    public String QueryChatMessage(String chatUserId,int userType,long fromTimestamp,long toTimestamp,int page,boolean isAsc) {
        LogSuperUtil.i("message_chat","chatUserId="+chatUserId+",fromTimest="+fromTimestamp+"("+DateUtil.getStrAsFormat1(fromTimestamp)+"),toTimeStamp="+toTimestamp+"("+DateUtil.getStrAsFormat1(toTimestamp)+")");

        SignalRFuture<String> recordsJson = mHubProxy.invoke(String.class, "querychatmessage", chatUserId,userType,fromTimestamp,toTimestamp,page,isAsc);
        String recordsStr = null;
        try {
             recordsStr = recordsJson.get();
        }
        catch (InterruptedException | ExecutionException e) {
            LogSuperUtil.i("message_chat",e.toString());
        }

        return recordsStr;
    }


    /**
     * Blocks for the contact list JSON changed since the timestamp and returns null on failure;
     * getRecentChats passes 0.
     */
    public String QueryChatBuddy(long timestamp) {
        LogSuperUtil.i("message_chat","timeStamp=("+ DateUtil.getStrAsFormat1(timestamp)+")");
        // "querychatbuddy" 方法有一个 Long 类型的参数，服务器返回一个String
        SignalRFuture<String> awaitableBuddy = mHubProxy.invoke(String.class, "querychatbuddy", timestamp);
        String recentListJson = null;
        try {
             recentListJson = awaitableBuddy.get();
        } catch (InterruptedException | ExecutionException e) {
            LogSuperUtil.i("message_chat",e.toString());
        }

        return recentListJson;
    }

    /**
     * Fetches an image as Base64 text and decodes it; returns null when the call fails or is
     * interrupted.
     */
    public byte[] getImage(String arg) {
        SignalRFuture<String> awaitableImageData = mHubProxy.invoke(String.class, "getimage", arg);
        String base64Data = null;
        try {
            base64Data = awaitableImageData.get();
            return Base64.decode(base64Data, Base64.DEFAULT);
        } catch (InterruptedException | ExecutionException e) {
            Log.e("SimpleSignalR", e.toString());
        }

        return null;
    }

    /**
     * Blocks for the hub's login result. The broad catch also covers a null reply, whose unboxing
     * throws, so any failure yields false and is logged with the user and device id.
     */
    public boolean login(String userId,String token,String clientId) {
        boolean isLoginSucc = false;

        SignalRFuture<Boolean> awaitableLogin = mHubProxy.invoke(Boolean.class,"login",userId,token,clientId);
        try {
            isLoginSucc = awaitableLogin.get();
        }
        catch (Exception e) {
            LogSuperUtil.e("message_chat",e.toString());
        }

        if (!isLoginSucc) {
            LogSuperUtil.e("message_chat", "登录失败，userId="+userId+",deviceId="+clientId);
        }

        return isLoginSucc;
    }

    /**
     * Blocks for the logout result; returns false when the call is interrupted or fails.
     */
    public boolean logout(String userId,String token,String clientId) {
        boolean isLogoutSucc = false;

        SignalRFuture<Boolean> awaitableLogout = mHubProxy.invoke(Boolean.class,"logout",userId,token,clientId);
        try {
            isLogoutSucc = awaitableLogout.get();
        }
        catch (InterruptedException | ExecutionException e) {
            LogSuperUtil.e("message_chat","e="+e);
        }

        return isLogoutSucc;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int r = super.onStartCommand(intent, flags, startId);
        LogSuperUtil.e("message_chat","mMessageDao="+mMessageDao);
        return r;
    }

    @Override
    public void onDestroy() {

        // Logout blocks on the hub, so it runs on a new thread. super.onDestroy does not wait for
        // it, and the thread reads mHubProxy and the cached user and token afterwards.
        new Thread(){
            @Override
            public void run() {
                // 1.开后台线程，退出登录

                LogSuperUtil.e("message_chat", "logout_msg_service-注销聊天服务");

                if (mHubProxy != null) {
                    LogSuperUtil.e("message_chat", "logout_msg_service-去注销");
                    boolean isLogoutSucc = logout(mUserId, mUserToken, MainActivity.mClientId);
                    LogSuperUtil.e("message_chat", "logout_msg_service-私信聊天服务中断,isLogoutSucc=" + isLogoutSucc);

                    // 2.中断连接
                    if (mHubConnection != null) {
                        LogSuperUtil.e("message_chat", "logout_msg_service-mHubConnection停止");
                        // Stopped only after logout returns, so the logout call still has a live
                        // connection.
                        mHubConnection.stop();
                    } else {
                        LogSuperUtil.e("message_chat", "logout_msg_service-mHubConnection==null了已经");
                    }
                } else {
                    LogSuperUtil.e("message_chat", "logout_msg_service-mHubProxy==null了已经");
                }
            }
        }.start();

        super.onDestroy();
    }

    /**
     * synchronized so two callers cannot build connections at the same time. It returns true at
     * once when the same user and token are already logged in; a changed account or token tears
     * down the old connection and starts over.
     */
    public synchronized boolean startSignalR() {
        MyCnkiAccount myCnkiAccount = MainActivity.getMyCnkiAccount();

        String deviceId = MainActivity.mClientId;
        String userId = myCnkiAccount.getChatUserName();

        LogSuperUtil.i("mylogin","userId="+userId);

        String userToken = UserInfoUtil.getUserToken();

        // Calls equals on userId and userToken, so both must be non-null here.
        if (userId.equals(mUserId) && userToken.equals(mUserToken)) {
            LogSuperUtil.e("message_chat","has logined, userId=" + userId);
            return true;
        }


        // 1.加载连接库
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        // 2.连接
        String server = MessageServerUrl.URL_SERVER;

        // Stops any previous connection before replacing it.
        if (mHubConnection != null) {
            mHubConnection.stop();
        }
        mHubConnection = new HubConnection(server, null, true, getLogger());

        // Every invoke and on call in this class goes through this proxy.
        mHubProxy = mHubConnection.createHubProxy("ChatHub");

        ClientTransport clientTransport =
                new ServerSentEventsTransport(mHubConnection.getLogger());
        boolean isConnected = true;

        SignalRFuture<Void> awaitableConnection = mHubConnection.start(clientTransport);

        try {
            // Blocks until the connection starts. On failure the connection is stopped and false
            // is returned with mUserId unchanged, so the next call tries again.
            awaitableConnection.get();
        } catch (InterruptedException | ExecutionException e) {
            LogSuperUtil.e("message_chat",e.toString());
            isConnected = false;
        }

        LogSuperUtil.i("message_chat","isConnected="+isConnected);
        if (!isConnected) {
            mHubConnection.stop();
            return false;
        }


        // 3.连接后登录
        boolean isLoginSucc = login(userId,userToken,deviceId);
        LogSuperUtil.i("message_chat","isLoginSucc="+isLoginSucc);
        // A failed login also stops the connection, and the cached user and token are set only
        // after success.
        if (!isLoginSucc) {
            mHubConnection.stop();
            return false;
        }
        mUserId = userId;
        mUserToken = userToken;

        // 4.注册广播
        mHubProxy.on("broadcastMessage",
                new SubscriptionHandler2<String, String>() {
                    @Override
                    public void run(final String name, final String msg) {
                        LogSuperUtil.i("message_chat","name="+name+",msg="+msg);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                }, String.class, String.class);

        // Registered after login. The four classes listed at the end must match the handler's
        // parameters: message id, sender, text and timestamp.
        mHubProxy.on("addMessage",
                new SubscriptionHandler4<Long, String, String,Long>() {
                    @Override
                    public void run(final Long msgId,final String senderId, final String msg,final Long ts) {
                        LogSuperUtil.i("message_chat","后台服务收到新消息,msgId="+msgId+",name="+senderId+",msg="+msg+",timeStamp="+ts);

                        MessageContentBean messageContentBean = new MessageContentBean();
                        messageContentBean.msgId = msgId.toString();
                        messageContentBean.senderId = senderId;
                        messageContentBean.content = msg;
                        messageContentBean.time = ts;
                        // Receiver is taken from the current account.
                        messageContentBean.receiverId = MainActivity.getMyCnkiAccount().getChatUserName();
                        messageContentBean.msgType = getMessageType(msg);  // 根据消息内容来决定属于的消息类型
                        messageContentBean.sendType = SendType.OTHER_SEND.type;
                        messageContentBean.msgState = MessageState.STATE_UNREAD.state;

                        // Incremented before saving; getRecentChats later recomputes this counter
                        // from the database.
                        CnkiApplication.chatMsgCount++;

                        // 保存到数据库
                        saveMessage2DB(messageContentBean);
                        // 更新记录最近聊天用户
                        RecentChatManager.getInstance().addOrUpdateReceiveMsg2RecentChat(messageContentBean);

                        // Posts both a plain event and a sticky one; EventBus keeps the sticky
                        // copy for subscribers that register later.
                        EventBus.getDefault().post(new MessageReceiveUnstickyEvent(messageContentBean));
                        EventBus.getDefault().postSticky(new MessageReceiveEvent(messageContentBean));


                    }
                }, Long.class,String.class, String.class, Long.class);



        mHubConnection.received(new MessageReceivedHandler() {

            @Override
            public void onMessageReceived(JsonElement data) {
                if (data != null) {
                    data.toString();
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
        );

        return true;
    }
}
