/*
 * Runs a one-to-one chat screen. It shows the newest locally stored messages, then binds
 * SignalRService, connects to the server and pulls newer messages, and lets the user send text,
 * images and article cards. Rows live in mDataList, which the adapter reads, and every list change
 * made for a background load reaches it through mHandler, either as a Runnable posted by postRows
 * or as a WHAT_ message. A send first appends a row in the sending state and stores it in
 * MessageContentDBDao; a worker thread then calls the service, and the reply updates that row and
 * the database. Pending rows are found again by their index less mHistoryCount, kept as keys in
 * two maps.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.BitmapUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.KeyBoardUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MathUtil;
import com.drarorel.android.cnkimoble.view.CustomListView;
import com.drarorel.android.cnkimoble.view.LoadingView;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息聊天页面
 */
public class MessageChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 聊天用户信息的key值
     **/
    public static final String KEY_USER_DATA = "key_user_data";
    /**
     * Boolean intent extra. When it is absent, onCreate treats it as true and marks this partner's
     * stored messages read before the first load.
     */
    public static final String IS_UPDATE_MSG_STATE_READ = "is_update_msg_state_read";
    /** 跳转拍照界面 **/
    private static final int REQUEST_CODE_CAPTURE = 18;
    /** 跳转选择照片成功结果码 **/
    public static final int RESULT_CODE_SELECT_PHOTO = 20;
    /** 跳转拍照完成结果码 **/
    public static final int RESULT_CODE_TAKE_PHOTO = 19;
    /** 请求选择图片requestCode **/
    private static final int REQUEST_CODE_SELECT_PHOTO = 17;
    /** 请求选择文章requestCode **/
    private static final int REQUEST_CODE_ARTICLE = 21;

    /** 页面标题 **/
    private TextView mTvTitle;
    /** 列表 **/
    private CustomListView mLv;
    /** 消息输入框 **/
    private EditText mEtContent;
    /** 列表的适配器 **/
    private MessageChatAdapter mAdapter;
    /** 当前会话用户id **/
    private String mChatId;
    /**
     * These two maps are keyed by the message's index in mDataList at send time less mHistoryCount.
     * handleResonseSendMessage and refreshItemProgress read them back by the row's index less
     * mHistoryCount to pick the row and its type.
     */
    private Map<Integer, String> mMessageContentMap;
    private Map<Integer, String> mMessageTypeMap;
    /** Older messages put in front of mDataList; a pending send keeps its row's index less this count. */
    private int mHistoryCount;
    /**
     * Local message store. It reads pages for this chat pair, adds rows only when absent, and
     * takes state updates keyed by either msgLocalId or msgId, depending on the method called.
     */
    private MessageContentDBDao mMessageDBDao;
    private String mMessageType;
    /**
     * Own chat account name, taken from MainActivity's account. It becomes the senderId of every
     * message sent here and the second key of the local page queries.
     */
    private String mUserId;
    /**
     * Title shown until the user-info request supplies a better name. It falls back to mChatId
     * when the intent bean carries no name.
     */
    private String mChatUserName;
    private LoadingView mLoadingView;
    /**
     * Time of the last row of the first local page after sorting, or 0 when there were no local
     * rows. startConnectServer uses it as the bound of the server pull only when its own one-row
     * query finds nothing.
     */
    private long mLastUpdateTime;
    /**
     * Rows the adapter draws. This class only adds rows, at the end or in front, and never removes
     * any, so a row's index less mHistoryCount stays the same while it waits for a reply.
     */
    private List<MessageContentBean>  mDataList;
    /**
     * Set by mConnection when the binder arrives and cleared on disconnect or in onDestroy. Sends
     * check it, so they fail at once instead of calling a service that is not bound.
     */
    private boolean mBound = false;
    /**
     * Instance taken from the binder. It stays null until onServiceConnected runs.
     */
    private SignalRService            mService;
    /**
     * Written by the connect thread from the result of startSignalR. The main thread reads it
     * before any send.
     */
    private boolean                   mIsServerEnable        = false;//消息服务器是否可用
    /**
     * Throttle for upload progress. The upload callback sends an intermediate progress message
     * only while this is true and clears it; the handler sets it again after drawing, so at most
     * one such step waits in the queue.
     */
    private boolean mIsUpdateProgressEnable = true;
    // 主线程Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONNECT_SERVER:// 连接服务器
                    break;
                case WHAT_UPDATE_HISTORY:// 加载完历史消息

                    // loadHistoryRecord and updateMessageData send this only after postRows has
                    // queued its insert, so the older rows are already in front when this runs.
                    int addNum = msg.arg1;//加载的历史消息条数
                    // Zero means no older rows came back. Returning here skips the refresh and
                    // keeps the scroll position.
                    if (addNum == 0) {
                        showToast(R.string.message_no_more_history);
                        return;
                    }
                    mAdapter.notifyDataSetChanged();
                    // 设置选中上次加载位置
                    mLv.setSelection(addNum);
                    break;

                case WHAT_UPDATE_RECENT:// 更新最新消息

                    notifyDataChanged();
                    mLoadingView.setVisible(false);// 隐藏掉loading
                    break;

                case WHAT_SEND_IMAGE_TRANSFER:// 图片消息上传中的进度
                    int progress = msg.arg1;
                    // arg2 carries the row's index less mHistoryCount as it was at upload start.
                    // Adding the current count finds the row even if older history was inserted in
                    // the meantime.
                    int index = msg.arg2 + mHistoryCount;
                    mDataList.get(index).sendLen = progress;
                    refreshItemProgress(index);
                    // Reopens the throttle so the upload callback can send its next progress step.
                    mIsUpdateProgressEnable = true;
                    break;

                case WHAT_SEND_IMAGE_END:// 图片消息上传结束
                    int i = msg.arg2 + mHistoryCount;
                    // The row stays in the sending state while the image message itself goes out.
                    updateMessageSendingState(i);
                    String strImpl = (String) msg.obj;
                    // The content is JSON with type img, an empty msg and href set to the upload
                    // reply text. The full index i is passed on, and sendMessageTextContent stores
                    // the message again under i less mHistoryCount.
                    String msgContent = JsonUtil.toJson("type", "img", "msg", "", "href", strImpl);
                    sendMessageTextContent(msgContent,MessageType.MESSAGE_IMAGE.type,i);
                    break;

                case WHAT_SERVICE_FAIL:// 服务端连接失败,或者被断开服务
                    // Reached when startSignalR fails. The locally loaded rows are still drawn and
                    // scrolled to the end.
                    showToast(R.string.message_server_unabled);
                    notifyDataChanged();
                    mLoadingView.setVisible(false);// 隐藏掉loading
                    break;
                case WHAT_NO_LATEST:// 没有新消息
                    // The toast shows only when neither local storage nor the server gave any row.
                    if (mDataList.size() == 0) {
                        showToast(R.string.message_no_data);// 当前无消息
                    }
                    notifyDataChanged();
                    mLoadingView.setVisible(false);// 隐藏掉loading
                    break;
                case WHAT_UPDATE_FAIL:// 更新聊天消息失败
                    showToast(R.string.message_data_error);
                    // obj is the boxed isHistory flag. A failed history pull keeps the scroll
                    // position, while a failed recent pull refreshes and jumps to the end.
                    if (!(boolean) msg.obj) {
                        notifyDataChanged();
                    }
                    mLoadingView.setVisible(false);// 隐藏掉loading
                    break;
                case WHAT_RESPONSE_SEND_MESSAGE:
                    String respJson = (String) msg.obj;
                    // Reply to a send. arg2 is the key stored by sendMessageTextContent, turned
                    // back into the row's current index.
                    int pos = msg.arg2 + mHistoryCount;
                    handleResonseSendMessage(respJson, pos);
                    break;
                case WHAT_SEND_IMAGE_FAIL:
                    // The upload failed, so the row at the key plus mHistoryCount is marked failed
                    // in memory and in the database.
                    int pos2 = msg.arg2 + mHistoryCount;
                    updateMessageFailStateAndRefresh(pos2);
                    break;
            }
        }
    };

    /**
     * 更新单条消息状态并刷新列表
     *
     * @param pos 操作消息位置
     */
    private void updateMessageFailStateAndRefresh(int pos) {
        MessageContentBean msg4px = mDataList.get(pos);
        // The row is set to failed, written with updateLoalMessageState keyed by msgLocalId, then
        // the list is redrawn and scrolled to the end.
        msg4px.msgState = MessageState.STATE_FAIL.state;
        mMessageDBDao.updateLoalMessageState(msg4px.msgState, msg4px.msgLocalId);
        notifyDataChanged();
    }

    /**
     * 更新单条消息状态
     * @param pos 操作消息位置
     */
    private void updateMessageFailState(int pos) {
        MessageContentBean msg4px = mDataList.get(pos);
        // Same state change, written through updateMessageState instead, and with no redraw.
        msg4px.msgState = MessageState.STATE_FAIL.state;
        mMessageDBDao.updateMessageState(msg4px.msgState, msg4px.msgLocalId);
    }

    /**
     * 更新单条消息状态
     * @param pos 操作消息位置
     */
    private void updateMessageSendingState(int pos) {
        MessageContentBean msg4px = mDataList.get(pos);
        // Called before each send so the stored row reads as sending until the reply arrives. New
        // rows are already built in this state, so here it is mainly written again through
        // updateLoalMessageState.
        msg4px.msgState = MessageState.STATE_SENDING.state;
        mMessageDBDao.updateLoalMessageState(msg4px.msgState, msg4px.msgLocalId);
    }

    /**
     * 处理服务器发送消息的响应
     *
     * @param respJson
     * @param pos 索引
     */
    private void handleResonseSendMessage(String respJson, int pos) {
        LogSuperUtil.i("message_chat", "sys time=" + DateUtil.getCurrDayAsFormat1());
        try {
            // The reply is a JSON object whose err field decides the outcome: 0 means success, -1
            // means not logged in, anything else means the send failed. A parse error or a missing
            // field also marks the row failed.
            JSONObject obj = new JSONObject(respJson);
            int err = obj.getInt("err");
            if (err == 0) {
                MessageContentBean msg = null;
                // The type saved under the row's key picks the branch. All three copy the server
                // id and time, restore the sent content from mMessageContentMap, mark success,
                // redraw the row and write it keyed by msgLocalId.
                if (MessageType.MESSAGE_TEXT.type.equals(mMessageTypeMap.get(pos - mHistoryCount))) {
                    msg = mDataList.get(pos);
                    msg.msgId = obj.getString("id");//服务器返回的id，本地目前不用
                    msg.content = mMessageContentMap.get(pos - mHistoryCount);
                    msg.time = obj.getLong("time");
                    msg.msgState = MessageState.STATE_SUCC.state;
                    refreshItemProgress(pos);
                    mMessageDBDao.updateMessageLocal(msg.msgId, msg.content, msg.time, msg.msgState, msg.msgLocalId);
                } else if (MessageType.MESSAGE_IMAGE.type.equals(mMessageTypeMap.get(pos - mHistoryCount))) {
                    msg = mDataList.get(pos);
                    msg.msgId = obj.getString("id");//服务器返回的id，本地目前不用
                    // For an image this is the JSON built in WHAT_SEND_IMAGE_END, so the stored
                    // row keeps the server href.
                    msg.content = mMessageContentMap.get(pos - mHistoryCount);
                    msg.time = obj.getLong("time");
                    msg.msgState = MessageState.STATE_SUCC.state;
                    refreshItemProgress(pos);
                    mMessageDBDao.updateMessageLocal(msg.msgId, msg.content, msg.time, msg.msgState, msg.msgLocalId);
                } else if (MessageType.MESSAGE_ARTICLE.type.equals(mMessageTypeMap.get(pos - mHistoryCount))) {
                    msg = mDataList.get(pos);
                    // 加入消息到本地db
                    msg.msgId = obj.getString("id");//服务器返回的id，本地目前不用
                    msg.content = mMessageContentMap.get(pos - mHistoryCount);
                    msg.time = obj.getLong("time");
                    msg.msgState = MessageState.STATE_SUCC.state;
                    refreshItemProgress(pos);
                    mMessageDBDao.updateMessageLocal(msg.msgId, msg.content, msg.time, msg.msgState, msg.msgLocalId);
                }
                // The updated row then feeds the recent-chat list and is posted on EventBus for
                // other screens.
                RecentChatManager.getInstance().addOrUpdateSendMsg2RecentChat(msg);
                EventBus.getDefault().post(new MessageSendEvent(msg));//刷新其他界面，如最近聊天，消息等
            } else if (err == -1) {
                // err -1 shows a login prompt, and the row is still marked failed.
                showToast(R.string.please_log_in);
                updateMessageFailStateAndRefresh(pos);
            } else {
                showToast(R.string.message_send_fail);
                updateMessageFailStateAndRefresh(pos);
            }
        } catch (Exception e) {
            updateMessageFailStateAndRefresh(pos);
            LogSuperUtil.i("message_chat", "e=" + e);
        }
    }

    private ImageView mIvAdd;
    private TextView mTvSend;
    private LinearLayout mLinAddOther;
    private LinearLayout mLinSelectPhoto;
    private LinearLayout mLinCamera;
    private LinearLayout mLinArticle;
    private RelativeLayout mRlBack;
    /**
     * Rebuilt from the current time on each send, and read by that send's worker thread as the
     * client message id.
     */
    private String mClientMsgId = "";
    private SwipeRefreshLayout mSwipe;
    /**
     * Message codes for mHandler. Some share values with the request codes, but they travel
     * through a different channel and never meet.
     */
    private static final int WHAT_CONNECT_SERVER = 17;
    private static final int WHAT_UPDATE_HISTORY = 18;
    private static final int WHAT_UPDATE_RECENT = 19;
    private static final int WHAT_SEND_IMAGE_TRANSFER = 20;
    private static final int WHAT_SEND_IMAGE_END = 21;
    private static final int WHAT_RESPONSE_SEND_MESSAGE = 22;
    private static final int WHAT_SERVICE_FAIL = 23;
    private static final int WHAT_UPDATE_FAIL = 24;
    private static final int WHAT_NO_LATEST = 25;
    private static final int WHAT_SEND_IMAGE_FAIL = 32;
    /**
     * Page size for local and server queries. A local history page shorter than this ends history
     * loading.
     */
    private static final int PAGE_COUNT = 15;//查询的条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        // initView must run first, because initData writes the title and sets the adapter, and
        // initListener hooks the views that both of them use.
        initView();
        initData();
        initListener();
        // Registered before any load, so incoming-message events reach onEventMainThread.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        boolean isUpdate = getIntent().getBooleanExtra(IS_UPDATE_MSG_STATE_READ, true);
        if (isUpdate) {
            updateCurrChatMessageStateRead();//更新当前聊天用户的消息状态为已读
        }
        // getUserDetailInfo needs mAdapter from initData to store avatar URLs.
        // getRecentMessageData starts the local load, which in turn binds the service.
        getUserDetailInfo();
        getRecentMessageData();
    }

    /**
     * 获取会话人员详细信息
     */
    private void getUserDetailInfo() {
        // 获取聊天用户的详细信息
        String mobileUrl = MessageServerUrl.URL_USER_INFO;
        // Both lookups post a JSON body holding a username to the same user-info URL, and their
        // callbacks set the title and avatars directly.
        String paramChatUser = JsonUtil.toJson("username", mChatId);
        OkHttpUtil.getInstance().post(mobileUrl, paramChatUser, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {

                LogSuperUtil.i("message_chat", "当前会话人mChatId=" + mChatId + ",详细信息result=" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String exist = obj.getString("exist");
                    // exist equal to 1 means a regular account. Its avatar goes to the adapter,
                    // and the title takes the first non-empty of realname, name and nickname, else
                    // the intent name. Example: realname empty and name set, so name wins.
                    if ("1".equals(exist)) {
                        String userImgUrl = obj.getString("imageurl");
                        mAdapter.setChatAvatarUrl(userImgUrl);
                        String realname = obj.getString("realname");
                        String name = obj.getString("name");
                        String nickname = obj.getString("nickname");

                        String showName = mChatUserName;
                        if (!TextUtils.isEmpty(realname)) {
                            showName = realname;
                        } else {
                            if (!TextUtils.isEmpty(name)) {
                                showName = name;
                            } else {
                                if (!TextUtils.isEmpty(nickname)) {
                                    showName = nickname;
                                }
                            }
                        }
                        mTvTitle.setText(showName);
                    } else {//否则，是专家用户
                        String url = MyLibraryServerAddr.url_scholar_info;
                        // Otherwise mChatId is looked up as an expert code. One row of the
                        // EXPERTNAME field is asked for, filtered by EXPERTCODE equal to the id.
                        String param = JsonUtil.toJson("fields", "EXPERTNAME", "query", "EXPERTCODE eq '" + mChatId + "'",
                                "order", "", "group", "", "start", "0", "length", "1");
                        OkHttpUtil.getInstance().post(url, param, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onSucc(String result) {
                                try {
                                    JournalListBean journalInfo = GsonUtils.fromJson(result, JournalListBean.class);
                                    if (journalInfo != null) {
                                        // Count 0 means no expert matched, and the title keeps the
                                        // intent name.
                                        if (journalInfo.Count == 0) {
                                            return;
                                        }
                                        // Only the first row's cells are scanned, and the first
                                        // EXPERTNAME cell sets the title.
                                        for (JournalListBean.JournalInfo info : journalInfo.Rows.get(0).Cells) {
                                            if ("EXPERTNAME".equals(info.Name)) {
                                                mTvTitle.setText(info.Value);
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogSuperUtil.e("message_chat", "e=" + e);
                                }
                            }

                            @Override
                            public void onFail(String strErrorInfo) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String strErrorInfo) {
            }
        });
        // 获取我的头像
        String paramMyUser = JsonUtil.toJson("username", mUserId);
        // The second request fetches only the own account's avatar. A non-1 exist leaves the
        // adapter unchanged.
        OkHttpUtil.getInstance().post(mobileUrl, paramMyUser, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String exist = obj.getString("exist");
                    if ("1".equals(exist)) {
                        String userImgUrl = obj.getString("imageurl");
                        mAdapter.setMyAvatarUrl(userImgUrl);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String strErrorInfo) {
            }
        });
    }

    /**
     * Puts rows into mDataList on the main thread and tells the adapter: older ones go in front of a
     * list that holds rows, counted in mHistoryCount; the others go at its end.
     */
    private void postRows(final List<MessageContentBean> rows, final boolean older) {
        // Posting keeps every list change on the main thread, where the adapter reads the list.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The count grows only when rows already exist; an empty list gets older rows
                // appended, as no pending index needs shifting. Example: 3 rows and a send keyed
                // 2; 15 older rows arrive, the count becomes 15 and key 2 maps to index 17.
                if (older && mDataList.size() > 0) {
                    mDataList.addAll(0, rows);
                    mHistoryCount += rows.size();
                } else {
                    mDataList.addAll(rows);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取本地存储的近期聊天数据
     */
    private void getRecentMessageData() {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // 获取本地最新的消息
                List<MessageContentBean> newDatas = mMessageDBDao.getRecentMessageList(mChatId, mUserId, PAGE_COUNT);
                // Runs on the AsyncTask thread. The newest PAGE_COUNT rows for this pair get their
                // states repaired and sorted, then are handed to postRows.
                updateMessageStateFixBug(newDatas);
                // 对list按时间排序
                Collections.sort(newDatas, new MessageComparator(1));
                postRows(newDatas, false);

                // mLastUpdateTime takes the time of the last sorted row. With no local rows it
                // stays 0.
                int recentSize = newDatas.size();
                if (recentSize > 0) {
                    mLastUpdateTime = newDatas.get(recentSize - 1).time;
                }

                return null;
            }

            // 更新结果
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Binding starts only after the local load, so the server pull in
                // startConnectServer comes later and its rows are appended after the local ones.
                bindService();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * 向服务器请求消息
     *
     * @param time      起始时间
     * @param lastTime  结束时间
     * @param isSort    是否对获取的消息排序
     * @param isHistory 是否为加载历史消息
     */
    private void updateMessageData(long time, long lastTime, boolean isSort, boolean isHistory) {
        // Called from startConnectServer's thread and from the history AsyncTask; it blocks on
        // QueryChatMessage, passing time and lastTime as the range and PAGE_COUNT as the limit.
        LogSuperUtil.i("message_chat", "111-从服务器更新历史消息", 1);
        String jsonData = mService.QueryChatMessage(mChatId, 0, time, lastTime, PAGE_COUNT, true);
        LogSuperUtil.d("message_chat", "111-load history record=" + jsonData);
        if (jsonData != null) {
            try {
                JSONObject obj = new JSONObject(jsonData);
                // 得到消息总数
                int count = obj.getInt("numberOfRecord");
                // numberOfRecord above 0 means the record array holds rows. Each row gives id, t
                // as receiver, f as sender, msg, time and recall.
                if (count > 0) {
                    JSONArray array = obj.getJSONArray("record");
                    List<MessageContentBean> datas = new ArrayList<MessageContentBean>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject msgObj = array.getJSONObject(i);
                        MessageContentBean msg = new MessageContentBean();
                        msg.msgId = msgObj.getString("id");
                        msg.receiverId = msgObj.getString("t");
                        msg.senderId = msgObj.getString("f");

                        msg.content = msgObj.getString("msg");
                        // The service derives the message type from the content text.
                        msg.msgType = mService.getMessageType(msg.content);
                        msg.time = msgObj.getLong("time");

                        // A sender equal to the partner marks the row as received. Any other
                        // sender is treated as the user's own.
                        if (mChatId.equals(msg.senderId)) {
                            msg.sendType = SendType.OTHER_SEND.type;
                        } else {
                            msg.sendType = SendType.MIME_SEND.type;
                        }
                        // Server rows are stored as read or recalled, never as unread.
                        boolean recall = msgObj.getBoolean("recall");
                        if (recall) {
                            msg.msgState = MessageState.STATE_RECALL.state;
                        } else {
                            msg.msgState = MessageState.STATE_READ.state;
                        }
                        LogSuperUtil.i("message_chat", "111-更新下来的消息contentBean=" + msg);
                        datas.add(msg);
                    }
                    if (isSort) {
                        // 对list按时间排序
                        Collections.sort(datas, new MessageComparator(1));
                    }

                    // 保存历史消息到数据库
                    saveMessageList2DB(datas);
                    // History rows go in front, and the follow-up message carries their count for
                    // the scroll position. Recent rows go at the end, and the follow-up hides the
                    // loading view.
                    if (isHistory) {
                        postRows(datas, true);
                        Message message = this.mHandler.obtainMessage();
                        message.arg1 = datas.size();
                        message.what = WHAT_UPDATE_HISTORY;
                        this.mHandler.sendMessage(message);
                    } else {
                        postRows(datas, false);
                        this.mHandler.sendEmptyMessage(WHAT_UPDATE_RECENT);
                    }
                } else if (isHistory) {// =0，没有更多历史消息
                    // No server history either, so further pulls stop. Nothing in this class sets
                    // the flag back to true.
                    mIsMoreHistory = false;
                    Message message = this.mHandler.obtainMessage();
                    message.arg1 = 0;
                    message.what = WHAT_UPDATE_HISTORY;
                    this.mHandler.sendMessage(message);
                } else {//更新无消息
                    this.mHandler.sendEmptyMessage(WHAT_NO_LATEST);
                }
            } catch (Exception e) {
                LogSuperUtil.e("message_chat", "e=" + e);
                // obj is the boxed isHistory flag, read back in WHAT_UPDATE_FAIL.
                this.mHandler.sendMessage(this.mHandler.obtainMessage(WHAT_UPDATE_FAIL, isHistory));
            }
        } else {
            LogSuperUtil.e("message_chat", "jsonData=" + jsonData);
            this.mHandler.sendMessage(this.mHandler.obtainMessage(WHAT_UPDATE_FAIL, isHistory));
        }
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the add icon and any text shows send, so send is never
                // offered for empty input. Clearing the box after a send brings the icon back
                // through here too.
                String strContent = s.toString();
                if (TextUtils.isEmpty(strContent)) {
                    mIvAdd.setVisibility(View.VISIBLE);
                    mTvSend.setVisibility(View.GONE);
                } else {
                    mIvAdd.setVisibility(View.GONE);
                    mTvSend.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvSend.setOnClickListener(this);
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                mLinAddOther.setVisibility(View.GONE);
                // Returning false lets the list still handle the touch and scroll.
                return false;
            }
        });

        mLinRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 布局被压缩（如弹出软键盘）时列表随之滚动
                if (oldBottom > bottom) {
                    // Example: bottom goes from 1800 to 1000, so the list scrolls by 800 pixels
                    // and its last rows stay above the keyboard.
                    mLv.scrollListBy(oldBottom - bottom);
                }
            }
        });
        mLinRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                mLinRootView.getWindowVisibleDisplayFrame(r);
            }
        });
        mLinAddOther.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                // When the panel grows, the growth is kept in mLinOtherHeight and the list scrolls
                // by it. On any other change the list scrolls by the last kept value again, which
                // is 0 before the panel first grew.
                if (oldBottom < bottom) {
                    mLinOtherHeight = bottom - oldBottom;
                    mLv.scrollListBy(mLinOtherHeight);
                } else {
                    mLv.scrollListBy(mLinOtherHeight);
                }
            }
        });
        mLinAddOther.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                mLinAddOther.getWindowVisibleDisplayFrame(r);
            }
        });
        mLinSelectPhoto.setOnClickListener(this);
        mLinCamera.setOnClickListener(this);
        mLinArticle.setOnClickListener(this);

        // 下拉刷新
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down loads one older page. loadHistoryRecord stops the refresh spinner
                // itself.
                loadHistoryRecord();
            }
        });
    }

    private int mLinOtherHeight;

    private void initData() {

        // The own account name is read first. The MessageUserBean under KEY_USER_DATA must be
        // present, since its userId is read without a check.
        mUserId = MainActivity.getMyCnkiAccount().getChatUserName();
        mDataList = new ArrayList<MessageContentBean>();
        // The adapter wraps mDataList itself, so list edits show after notifyDataSetChanged.
        mAdapter = new MessageChatAdapter(this, mDataList);
        MessageUserBean messageUserBean = (MessageUserBean) getIntent().getSerializableExtra(KEY_USER_DATA);

        LogSuperUtil.i("message_chat", "当前回话对象userBean=" + messageUserBean);
        mChatId = messageUserBean.userId;
        mChatUserName = messageUserBean.userName;
        if (mChatUserName == null) {
            mChatUserName = mChatId;
        }
        mTvTitle.setText(mChatUserName);
        mLv.setAdapter(mAdapter);
        mMessageDBDao = new MessageContentDBDao(mContext);
        mMessageContentMap = new HashMap<Integer, String>();
        mMessageTypeMap = new HashMap<Integer, String>();
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(mContext, SignalRService.class);
        // BIND_AUTO_CREATE creates the service if needed. mConnection then starts the server
        // connection.
        bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /* 是否还有更多历史消息 */
    private boolean mIsMoreHistory = true;

    /**
     * 加载历史消息
     */
    private void loadHistoryRecord() {
        // An empty list gives no earliest time to page from. mIsMoreHistory is false after a short
        // local page or an empty server reply.
        if (mDataList.size() == 0 || !mIsMoreHistory) {
            showToast(R.string.message_no_more_history);
            mSwipe.setRefreshing(false);
            return;
        }
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // 1.获取本地存储的历史消息
                // 本地存储的最早消息时间
                long earlyDataTime = mDataList.get(0).time;

                // Local rows older than the first shown row, up to PAGE_COUNT of them.
                List<MessageContentBean> historyList = mMessageDBDao
                        .getHistoryMessageList(mChatId, mUserId, earlyDataTime, PAGE_COUNT);
                updateMessageStateFixBug(historyList);
                // 假如长度小于PAGE_COUNT
                // ，说明往后的数据都已经拿完了，不继续请求了
                int historySize = historyList.size();
                // Example: 7 rows found, fewer than 15, so later pulls stop. Exactly 15 keeps
                // paging, and 0 goes to the server instead.
                if (historySize > 0 && historySize < PAGE_COUNT) {
                    mIsMoreHistory = false;
                }

                // 2.本地查询不到数据就请求服务器获取数据
                if (historySize == 0) {
                    // The server pull uses the earliest local time and 0 as its range, and posts
                    // its own rows and WHAT_UPDATE_HISTORY.
                    updateMessageData(earlyDataTime, 0L, true, true);
                } else {
                    Collections.sort(historyList, new MessageComparator(1));
                    postRows(historyList, true);
                    // Sent after postRows' Runnable on the same queue, so the selection index
                    // already sees the inserted rows.
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = historyList.size();
                    msg.what = WHAT_UPDATE_HISTORY;
                    mHandler.sendMessage(msg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LogSuperUtil.i("message_chat", "加载历史消息完毕");
                // Stops the spinner once doInBackground returns. The rows may still be waiting in
                // mHandler's queue.
                mSwipe.setRefreshing(false);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * 修复消息状态异常：将自己发送的消息更新为成功状态
     *
     * @param newDatas
     */
    private void updateMessageStateFixBug(List<MessageContentBean> newDatas) {
        // Only the user's own rows change, both in place and in the database. With a DB version
        // below 3, any non-success state is forced to success and written by msgLocalId; otherwise
        // only unread rows are, written with msgId.
        for (int i = 0; i < newDatas.size(); i++) {
            MessageContentBean msgBean = newDatas.get(i);
            if (SendType.MIME_SEND.type.equals(msgBean.sendType)) {
                // 数据库版本低于3时，初始化消息状态
                if (mMessageDBDao.getDBVersion() < 3 && !MessageState.STATE_SUCC.state.equals(msgBean.msgState)) {
                    msgBean.msgState = MessageState.STATE_SUCC.state;
                    mMessageDBDao.updateMessageState(msgBean.msgState, msgBean.msgLocalId);
                } else if (MessageState.STATE_UNREAD.state.equals(msgBean.msgState)) {// 将自己发送的为未读的更新为成功状态
                    msgBean.msgState = MessageState.STATE_SUCC.state;
                    mMessageDBDao.updateMessageState(msgBean.msgState, msgBean.msgId);
                }
            }
        }
    }

    /**
     * 直接隐藏软键盘
     */
    private void hideInputMethod() {
        KeyBoardUtils.closeKeybord(mEtContent, this.mContext);
    }

    private void initView() {
        mRlBack = ((RelativeLayout) findViewById(R.id.rl_back_message_chat));

        mTvTitle = (TextView) findViewById(R.id.tv_title_message_chat);
        mLinAddOther = (LinearLayout) findViewById(R.id.lin_add_other_message_chat);
        mLinAddOther.setVisibility(View.GONE);
        mIvAdd = (ImageView) findViewById(R.id.iv_add_message_chat);
        mTvSend = (TextView) findViewById(R.id.tv_send_message_chat);
        mTvSend.setVisibility(View.GONE);
        mEtContent = (EditText) findViewById(R.id.et_content_message_chat);
        mLv = (CustomListView) findViewById(R.id.lv_message_chat);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_message_chat);
        mLinRootView = (LinearLayout) findViewById(R.id.lin_root_message_chat);
        // The root view behind the layout gets the gray background. The send button and the extra
        // panel start hidden until text or the add icon shows them.
        mLinRootView.getRootView().setBackgroundColor(getResources().getColor(R.color.gray_f5));
        mLinSelectPhoto = (LinearLayout) findViewById(R.id.lin_select_photo_message_chat);
        mLinCamera = (LinearLayout) findViewById(R.id.lin_camera_message_chat);
        mLinArticle = (LinearLayout) findViewById(R.id.lin_article_message_chat);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_message_chat);
    }

    private LinearLayout mLinRootView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back_message_chat) {
            finish();
        } else if (id == R.id.iv_add_message_chat) {
            hideInputMethod();
            // The add icon toggles the panel of photo, camera and article actions, after closing
            // the keyboard.
            if (mLinAddOther.isShown()) {
                mLinAddOther.setVisibility(View.GONE);
            } else {
                mLinAddOther.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_send_message_chat) {// 发送文本消息

            // When the service check fails, the text stays in the box. On success the row is added
            // and sent, and the box is cleared.
            if (isMessageServiceEnable()) {
                // 加入消息到本地db
                String textContent = mEtContent.getText().toString();
                addLocalTextMessage(textContent);

                mTvSend.setVisibility(View.GONE);
                mIvAdd.setVisibility(View.VISIBLE);
                // 发送后清空
                mEtContent.setText("");
            }
        } else if (id == R.id.lin_select_photo_message_chat) {// 发送本地照片

            if (isMessageServiceEnable()) {
                toSelectPhoto();
                mLinAddOther.setVisibility(View.GONE);
            }
        } else if (id == R.id.lin_camera_message_chat) {// 发送相机照片

            if (isMessageServiceEnable()) {
                toCapture();
                mLinAddOther.setVisibility(View.GONE);
            }
        } else if (id == R.id.lin_article_message_chat) {// 发送文章

            if (isMessageServiceEnable()) {
                mLinAddOther.setVisibility(View.GONE);
                toSelectArticle();
            }
        }
    }

    private String mStrCameraResult;
    /**
     * Any message here sends the photo at mStrCameraResult as an image message. The message code
     * is not read.
     */
    private Handler mHandlerCamera = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleResultImage(mStrCameraResult);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The photo picker can answer with RESULT_CODE_TAKE_PHOTO to switch to the camera, or with
        // RESULT_CODE_SELECT_PHOTO and a path list.
        if (requestCode == REQUEST_CODE_SELECT_PHOTO) {// 从照片文件夹获取到结果
            if (resultCode == RESULT_CODE_TAKE_PHOTO) {// 拍照
                toCapture();
            } else if (resultCode == RESULT_CODE_SELECT_PHOTO) {// 添加
                if (data == null) {
                    return;
                }
                handleResultSelectPhoto(data);
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // 从拍照界面返回结果
            File file = new File(mStrCameraResult);
            // Only a non-empty file at the path chosen in toCapture is sent, one second later
            // through mHandlerCamera. An absent or empty file sends nothing.
            if (file.exists() && file.length() > 0) {
                // 发送消息事件
                mHandlerCamera.sendEmptyMessageDelayed(11, 1000);
            }
        } else if (requestCode == REQUEST_CODE_ARTICLE) {
            if (data != null) {
                // The article picker returns a CNKIArticleBean under key_cnki_article_bean. Null
                // data means no article was picked.
                CNKIArticleBean bean = (CNKIArticleBean) data.getSerializableExtra("key_cnki_article_bean");
                LogSuperUtil.i("cnkiarticles", "bean=" + bean.toString());
                addLocalArticleMessage(bean);
            } else {
                LogSuperUtil.i("cnkiarticles", "没有发送文章");
            }
        }
    }

    /**
     * 添加本地文章消息
     *
     * @param bean 文章实体类
     */
    private void addLocalArticleMessage(CNKIArticleBean bean) {
        MessageContentBean msg = new MessageContentBean();
        msg.msgId = "";//本地为空
        msg.receiverId = mChatId;
        msg.senderId = mUserId;

        // The adapter turns the article into the message text, and that text is also what the
        // server receives.
        msg.content = mAdapter.getAritcleContent(bean);

        // The time is whole seconds turned into milliseconds. msgLocalId comes from the exact
        // clock and is the key later state writes use.
        msg.time = CommonUtils.getCurrentTimeAsSecond() * 1000L;
        msg.sendType = SendType.MIME_SEND.type;
        msg.msgType = MessageType.MESSAGE_ARTICLE.type;
        msg.msgState = MessageState.STATE_SENDING.state;
        msg.msgLocalId = System.currentTimeMillis();
        addNewMessage2List(msg);
        saveMessage2DB(msg);
        // The row was just appended, so its index is the last one. sendMessageTextContent keys it
        // by that index less mHistoryCount.
        int pos = mDataList.size() - 1;
        updateMessageSendingState(pos);
        sendMessageTextContent(msg.content, MessageType.MESSAGE_ARTICLE.type, pos);
    }

    /**
     * 处理图片返回
     *
     * @param strImage 图片绝对路径
     */
    private void handleResultImage(String strImage) {

        // Runs on the main thread for each picked or captured image, and compresses it before
        // anything is added to the list.
        String userCompressImgDir = MainActivity.getMyCnkiAccount().getUserImgCompressDir();
        LogSuperUtil.i("message_chat", "图片源路径=" + strImage + ",图片压缩目录=" + userCompressImgDir);
        String picName = BitmapUtil.getPicName(strImage);
        String tempImgName = BitmapUtil.getPicCompressName(picName);
        String destImagePath = userCompressImgDir + File.separator + tempImgName;
        LogSuperUtil.i("message_chat", "压缩后图片路径=" + destImagePath + ",picName=" + tempImgName);
        // The source is compressed into the user's compress directory, with 560 by 560 and 2 MB
        // passed as limits. The returned pixel size is then scaled by the adapter for display.
        Pair<Integer, Integer> pair = BitmapUtil.compressPicture(strImage, destImagePath, 560, 560, 2L * 1024 * 1024);
        Pair<Integer, Integer> pairCompress = mAdapter.calculateSize(pair.first, pair.second);

        final MessageContentBean contentBean = new MessageContentBean();
        contentBean.imgUrlLocal = destImagePath;// 本地图片存储路径压缩后的路径
        contentBean.imgWidth = pairCompress.first;
        contentBean.imgHeight = pairCompress.second;
        contentBean.msgId = "";//本地为空
        contentBean.receiverId = mChatId;
        contentBean.senderId = mUserId;
        contentBean.content = "";
        contentBean.time = CommonUtils.getCurrentTimeAsSecond() * 1000L;
        contentBean.sendType = SendType.MIME_SEND.type;
        contentBean.msgType = MessageType.MESSAGE_IMAGE.type;
        contentBean.msgState = MessageState.STATE_SENDING.state;// 图片还没发送成功，所以这里的图片消息都是sending
        contentBean.msgLocalId = System.currentTimeMillis();
        // The row is shown at once with empty content. The upload reply supplies the real content
        // later.
        addNewMessage2List(contentBean);
        saveMessage2DB(contentBean);

        // The new image row was just appended, so its index is the last one. Every callback of
        // this upload reports that index less mHistoryCount, which the handler adds back. Its type
        // is stored now, so refreshItemProgress shows the upload's progress.
        final int index = mDataList.size() - 1 - mHistoryCount;
        mMessageTypeMap.put(index, MessageType.MESSAGE_IMAGE.type);
        String userId = MainActivity.getMyCnkiAccount().getChatUserName();
        String token = UserInfoUtil.getUserToken();
        // Upload callbacks change only contentBean and the throttle flag directly. List and view
        // updates go through mHandler, with the index in arg2.
        FileUpload upload = new FileUpload();
        upload.doUpload(userId, token, MessageServerUrl.URL_UPLOAD_PIC, destImagePath, "img",
                new CountingHttpEntity.ProgressListener() {

                    @Override
                    public void transferred(int transferredBytes) {

                        Message msg = mHandler.obtainMessage();
                        msg.what = WHAT_SEND_IMAGE_TRANSFER;
                        // A step is reported once more than a tenth of the file has gone since the
                        // last drawn value. Example: total 100000, drawn 0, sent 12000; 12000
                        // beats 10000, so it is reported if the throttle is open.
                        boolean isCondition1 = (transferredBytes - contentBean.sendLen > contentBean.totalLen * 0.1f);
                        boolean isEqual = (transferredBytes == contentBean.totalLen);
                        LogSuperUtil.i("message_chat_transf", "传送门，" + "sendLen=" + contentBean.sendLen + ",tr="
                                                                 + transferredBytes + ",totalLen=" + contentBean.totalLen
                                                                 + ",isEnoughMore=" + isCondition1 + ",isEqual="
                                                                 + isEqual);
                        // The final count is sent whatever the throttle says, so the row can reach
                        // its full value.
                        if (isEqual) {
                            mIsUpdateProgressEnable = false;
                            msg.arg1 = transferredBytes;
                            msg.arg2 = index;
                            LogSuperUtil.i("message_chat_transf", "传送完毕，transferedBytes=" + transferredBytes);
                            mHandler.sendMessage(msg);
                        } else if (isCondition1) {
                            if (mIsUpdateProgressEnable) {
                                mIsUpdateProgressEnable = false;
                                msg.arg1 = transferredBytes;
                                msg.arg2 = index;
                                LogSuperUtil.d("message_chat_transf", "持续传送中，transferedBytes=" + transferredBytes);
                                mHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void transferEnd(int statusCode, String jsonResult) {

                        LogSuperUtil.i("message_chat", "statusCode=" + statusCode + ",entity=" + jsonResult);
                        // Status 200 passes the reply body on as the image's href after a
                        // one-second delay. Any other status marks the row failed.
                        if (statusCode == 200) {// 200为成功标志，msg中的obj即服务器返回的图片url
                            Message msg = mHandler.obtainMessage();
                            msg.what = WHAT_SEND_IMAGE_END;
                            msg.obj = jsonResult;
                            msg.arg2 = index;
                            mHandler.sendMessageDelayed(msg, 1000);

                        } else {
                            LogSuperUtil.e("message_chat", "图片上传失败");
                            // 图片上传失败
                            Message msg = mHandler.obtainMessage();
                            msg.what = WHAT_SEND_IMAGE_FAIL;
                            msg.arg2 = index;
                            mHandler.sendMessage(msg);

                        }
                    }

                    @Override
                    public void transferBegin(int allBytes) {

                        // totalLen is needed by the tenth-step test and the percent shown in
                        // refreshItemProgress.
                        contentBean.totalLen = allBytes;
                        LogSuperUtil.i("message_chat", "allBytes=" + allBytes);
                    }
                });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 处理对返回的照片结果
     *
     * @param data
     */
    private void handleResultSelectPhoto(Intent data) {
        // Each path in path_list becomes its own image row and upload.
        ArrayList<String> paths = data.getStringArrayListExtra("path_list");
        for (int i = 0; i < paths.size(); i++) {
            String strImage = paths.get(i);
            handleResultImage(strImage);
        }
    }

    /**
     * 更新文件传输进度
     *
     * @param progress
     */
    private void updateProgress(float progress) {

    }

    /**
     * 将新的消息加入消息列表
     *
     * @param msg
     */
    private void addNewMessage2List(MessageContentBean msg) {
        // Appends at the end and scrolls to it. Used by local sends and by incoming events, both
        // on the main thread.
        mDataList.add(msg);
        notifyDataChanged();
    }

    /**
     * 保存信息到数据库中
     *
     * @param msg
     */
    private void saveMessage2DB(MessageContentBean msg) {
        // The DAO adds the row only when it is absent, so repeated pulls do not store a row twice.
        mMessageDBDao.addMessageContentBeanIfNotExist(msg);
    }

    private void saveMessageList2DB(List<MessageContentBean> messageList) {
        for (int i = 0; i < messageList.size(); i++) {
            saveMessage2DB(messageList.get(i));
        }
    }

    /**
     * 添加本地文本消息 并且发送
     *
     * @param content 文本内容
     */
    private void addLocalTextMessage(String content) {
        MessageContentBean msg = new MessageContentBean();
        msg.msgId = "";//本地为空
        msg.receiverId = mChatId;
        msg.senderId = mUserId;
        msg.content = content;
        msg.time = CommonUtils.getCurrentTimeAsSecond() * 1000L;
        msg.sendType = SendType.MIME_SEND.type;
        msg.msgType = MessageType.MESSAGE_TEXT.type;
        msg.msgState = MessageState.STATE_SENDING.state;// 本地发送存储为发送中
        msg.msgLocalId = System.currentTimeMillis();
        addNewMessage2List(msg);
        saveMessage2DB(msg);
        // Same order as for articles: append, store, then send by the last index.
        int pos = mDataList.size() - 1;
        updateMessageSendingState(pos);
        sendMessageTextContent(content, MessageType.MESSAGE_TEXT.type, pos);
    }

    // 跳转选则照片
    private void toSelectPhoto() {
        Intent intent = new Intent(this.mContext, PhotoSelectActivity.class);
        this.startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
    }

    // 跳转拍照
    private void toCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        String strCameraDirImpl = MainActivity.getMyCnkiAccount().getUserCameraDir();
        String strDate = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        mStrCameraResult = strCameraDirImpl + File.separator + strDate;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(strCameraDirImpl, strDate)));
        this.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    // 跳转文章列表
    private void toSelectArticle() {
        Intent intent = new Intent(this.mContext, CNKIArticlesActivity.class);
        this.startActivityForResult(intent, REQUEST_CODE_ARTICLE);
    }

    // 建立与服务器的连接
    private void startConnectServer() {
        new Thread() {
            @Override
            public void run() {

                // 1.建立长连接
                mIsServerEnable = mService.startSignalR();
                if (mIsServerEnable) {
                    // 2.从服务器获取近期尚未获取的消息
                    // 得到当前时间
                    long time = CommonUtils.getCurrentTimeAsSecond() * 1000L;
                    // 本地存储的最新消息
                    List<MessageContentBean> msgList = mMessageDBDao.getRecentMessageList(mChatId, mUserId, 1);
                    // The newest stored row, read again from the database, gives the older bound
                    // of the pull, which reaches up to the current time. mLastUpdateTime is used
                    // only when no row is found.
                    long recentTime = mLastUpdateTime;
                    if (msgList.size() > 0) {
                        recentTime = msgList.get(0).time;
                    }
                    updateMessageData(time, recentTime, true, false);
                } else {
                    // 登录消息服务器失败
                    LogSuperUtil.i("message_chat", "消息服务器登录失败");
                    mHandler.sendEmptyMessage(WHAT_SERVICE_FAIL);
                }
            }
        }.start();
    }

    /**
     * 发送文本内容给对应用户
     *
     * @param content  发送文本
     * @param position 当前消息索引
     */
    private void sendMessageTextContent(final String content, String messageType, final int position) {
        // Both failures mark the row failed right away, so no thread starts and no reply will
        // come.
        if (!mIsServerEnable) {
            showToast(R.string.message_server_unabled);
            updateMessageFailStateAndRefresh(position);
            return;
        }
        if (!mBound) {
            showToast(R.string.message_service_disconnected);
            updateMessageFailStateAndRefresh(position);
            LogSuperUtil.i("message_chat", "服务断开");
            return;
        }
        // The content and type are stored under the list index less mHistoryCount before the thread
        // starts, so the response handler can match the reply to its row after older messages came in.
        final int key = position - mHistoryCount;
        mMessageContentMap.put(key, content);
        mMessageTypeMap.put(key, messageType);
        LogSuperUtil.i("message_chat", "调用服务去发送消息的文本内容");
        // A new client id per send, built from the current time.
        mClientMsgId = "client_msg_id" + System.currentTimeMillis();

        new Thread() {
            @Override
            public void run() {

                // Blocking service call. The raw reply string goes to the handler, where a reply
                // that does not parse marks the row failed.
                String respJson = mService.sendMessage_To(mChatId, 0, content, mClientMsgId);
                LogSuperUtil.i("message_chat", "respJson=" + respJson);
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_RESPONSE_SEND_MESSAGE;
                msg.obj = respJson;
                msg.arg2 = key;//消息全局索引
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private boolean isMessageServiceEnable() {
        // Same two checks as sendMessageTextContent, but run before any row is created, so a
        // refused action leaves nothing behind.
        if (!mIsServerEnable) {
            showToast(R.string.message_server_unabled);
            return false;
        }
        if (!mBound) {
            showToast(R.string.message_service_disconnected);
            return false;
        }
        return true;
    }

    /**
     * 更新当前聊天用户id的消息状态为read
     */
    private void updateCurrChatMessageStateRead() {
        // Called in onCreate before the first local load.
        mMessageDBDao.updateMessageStateRead(mChatId);
    }

    //-----------------------------------------------------
    //消息服务
    /**
     * 绑定service时的connection
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only for a service in this process that returns LocalBinder. The
            // server connection starts from here.
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder) service;
            mService = binder.getService();// 获取服务实例

            mBound = true;
            startConnectServer();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            LogSuperUtil.i("message_chat", "ServiceDisconnected");
            // Later sends then fail with the disconnected toast. mService is kept.
            mBound = false;
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinds only while bound, since unbindService throws for a connection that is not
        // registered.
        if (mBound) {
            LogSuperUtil.i("message_chat", "to unbindService");
            unbindService(mConnection);
            mBound = false;
        } else {
            LogSuperUtil.e("message_chat", "fail to unbindService");
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiveUnstickyEvent event) {
        LogSuperUtil.i("message_chat", "收到新消息事件");
        MessageContentBean msgBean = event.getMessage();
        // 收到消息，立马置为已读
        mMessageDBDao.updateMessageState(MessageState.STATE_READ.state, msgBean.msgId);

        // 统计未读消息
        int count = mMessageDBDao.queryMessageCount(MessageState.STATE_UNREAD);
        CnkiApplication.chatMsgCount = count;
        // 通知其他界面消息已读
        EventBus.getDefault().post(new MessageChatReadEvent(msgBean));

        String senderId = msgBean.senderId;
        String friendId = msgBean.receiverId;
        // Only rows sent by the current partner are listed. Events from other senders are still
        // marked read above.
        if (mChatId.equals(senderId)) {
            LogSuperUtil.e("message_chat", "add2list");
            addNewMessage2List(msgBean);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * 更新聊天当前消息的进度条
     *
     * @param position 为消息的全局索引
     */
    private void refreshItemProgress(int position) {
        int firstPos = mLv.getFirstVisiblePosition();
        int lastPos = mLv.getLastVisiblePosition();
        // Only a row on screen is touched, and its view is the child at position less the first
        // visible position. Example: first visible 10 and row 12, so child 2.
        if (position >= firstPos && position <= lastPos) {

            View item = mLv.getChildAt(position - firstPos);

            MessageContentBean bean = mDataList.get(position);
            // The row's type comes from mMessageTypeMap by its key, not from the bean, so only
            // rows sent from this screen match.
            if (MessageType.MESSAGE_TEXT.type.equals(mMessageTypeMap.get(position - mHistoryCount))) {

                mAdapter.updateMineTextItem(position, item);

            } else if (MessageType.MESSAGE_IMAGE.type.equals(mMessageTypeMap.get(position - mHistoryCount))) {
                // 获取当前进度
                float progress = 0.0f;
                long total = bean.totalLen;
                if (total > 0) {
                    // Example: 45000 of 100000 bytes gives 0.45, which is 45 after scaling and is
                    // formatted by keepDecimal with 0 places plus a percent sign. A zero total
                    // shows 0.
                    progress = bean.sendLen * 1.0f / (total * 1.0f);
                }
                progress = progress * 100.0f;
                String strPercent = MathUtil.keepDecimal(progress, 0);
                String strShowPercent = strPercent + "%";
                LogSuperUtil.i("message_chat", "progress=" + strShowPercent);
                TextView tvPercent = (TextView) item.findViewById(R.id.tv_percent_item_message_chat_image_mine);
                tvPercent.setText(strShowPercent);
                String msgState = bean.msgState;
                // 图片已经不在发送中
                if (!MessageState.STATE_SENDING.state.equals(msgState)) {
                    LogSuperUtil.i("message_chat", "成功发送了=" + bean.toString());
                    tvPercent.setVisibility(View.INVISIBLE);
                }
            } else if (MessageType.MESSAGE_ARTICLE.type.equals(mMessageTypeMap.get(position - mHistoryCount))) {
                mAdapter.updateMineArticleItem(position, item);
            }
        } else {
            LogSuperUtil.d("message_chat", "啊哦");
            LogSuperUtil.i("message_chat", "position=" + position + ",firstVisiblePos=" + firstPos + ",lastVisiblePos="
                                              + lastPos);
            // 滑动到最后一条
            scroll2Bottom();
        }
    }

    /**
     * 刷新adapter的数据
     */
    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
        // 保证处于最底部
        scroll2Bottom();
    }

    /**
     * 滑动到最后一条
     */
    private void scroll2Bottom() {
        // An empty list has no row to select.
        if (mDataList.size() > 0) {
            mLv.setSelection(mDataList.size() - 1);
        }
    }

    /**
     * 判断其是否可见
     *
     * @param position
     * @return
     */
    public boolean isPositionVisible(int position) {
        // Same range test as refreshItemProgress, run on the list's current first and last visible
        // positions.
        int firstPos = mLv.getFirstVisiblePosition();
        int lastPos = mLv.getLastVisiblePosition();
        if (position >= firstPos && position <= lastPos) {
            return true;
        } else {
            return false;
        }
    }
}
