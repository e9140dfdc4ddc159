/*
 * Shows the logged-in user's messages from the MessageModel held by PreService, in a
 * pull-to-refresh RecyclerView whose rows can be dragged or swiped. onCreate binds to PreService
 * and queues work in mMission, which the connection callback runs once the service is available.
 * Data reaches onEventMainThread(MessageBean) in two ways: as an EventBus post after an audit
 * reply, or as a direct call with the model's current bean. That method groups, sorts and flags
 * the entries before handing them to the adapter. A refresh sends a new request only when the
 * model's state is GOTTEN, and deletions go through the model so they are persisted.
 */
package com.drarorel.android.cnkimobile.person.message;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.HasNewMessage;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.calrilor.pullrefreshview.layout.BaseFooterView;
import com.calrilor.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMessageActivity extends BaseActivity implements BaseHeaderView.OnRefreshListener,
        BaseFooterView.OnLoadListener, View.OnClickListener, OnDeleteMessageListener {

    private ImageView mBack;

    private RecyclerView mListView;

    private ImageView mNoData;

    private BaseHeaderView mHeaderView;

    private BaseFooterView mFooterView;

    private PreService mService;



    private MessageAdapter mAdapter;

    /**
     * Mission codes held in mMission. MESSAGE asks the model for organisation replies, and GETDATA
     * renders the model's bean if its state is already GOTTEN.
     */
    public static final int MESSAGE = 1;

    public static final int GETDATA = 2;

    /**
     * A set, so queuing GETDATA again before connection adds nothing. Entries are never removed,
     * so they run again on every reconnection.
     */
    private Set<Integer> mMission;

    private MessageOrder mMessageOrder;

    public Service getService() {
        return mService;
    }


    private class MyConn implements ServiceConnection {

        /**
         * Runs on the main thread once binding completes, and executes each queued mission in set
         * iteration order.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLog.v(TAG, "onServiceConnected");
            mService = ((PreService.PreServiceBind) service).getService();
            Iterator<Integer> iterator = mMission.iterator();
            while (iterator.hasNext()) {
                int mission = iterator.next();
                switch (mission) {
                    case MESSAGE:
                        mService.getMessageModel().getOrgReply();
                        MyLog.v(TAG, "MESSAGE");
                        break;
                    case GETDATA:
                        MessageBean messageBean = mService.getMessageModel().getMessageBean();
                        MyLog.v(TAG, "GETDATA");
                        // Nothing is rendered if the model has not yet had a reply; the list then
                        // waits for a MessageBean post.
                        if (MessageModel.GOTTEN == mService.getMessageModel().mState) {
                            MyLog.v(TAG, "GOTTEN");
                            onEventMainThread(messageBean);
                        }
                        break;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that the methods which check mService for null skip model calls until the
            // service reconnects.
            mService = null;
        }
    }

    private MyConn mConn;

    public MyMessageActivity() {
        mMission = new HashSet<Integer>();
        mMessageOrder = new MessageOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_mymessage);

        mBack = (ImageView) getViewbyId(R.id.message_back);
        mListView = (RecyclerView) getViewbyId(R.id.message_list);
        mHeaderView = (BaseHeaderView) getViewbyId(R.id.message_header);
        mFooterView = (BaseFooterView) getViewbyId(R.id.message_footer);
        mFooterView.setOnLoadListener(this);
        mHeaderView.setOnRefreshListener(this);
        mNoData = (ImageView) getViewbyId(R.id.message_nodata_img);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new MessageAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnDeleteMessageListener(this);
        mListView.addItemDecoration(new DividerItemDecoration(this, 1));

        mListView.setItemAnimator(new DefaultItemAnimator());

        ItemTouchHelper.Callback callback = new SimpleTouchHelperCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mListView);


        mBack.setOnClickListener(this);

        mConn = new MyConn();
        // Binding completes asynchronously, so mService is still null right after this call in a
        // new activity and GETDATA is queued for onServiceConnected.
        bindService(new Intent(this, PreService.class), mConn, BIND_AUTO_CREATE);
        if (null == mService) {
            mMission.add(GETDATA);
        } else {
            MessageBean messageBean = mService.getMessageModel().getMessageBean();
            if (MessageModel.GOTTEN == mService.getMessageModel().mState) {
                onEventMainThread(messageBean);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back:
                // Persists the model, including any deletions, before the activity closes.
                if (mService != null)
                    mService.getMessageModel().saveMessageToLocal();
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService and register calls made in onCreate.
        unbindService(mConn);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDeleteMessageListener(MessageBean.MessageInfo messageInfo, String username) {
        if (null != mService) {
            mService.getMessageModel().refreshMessage(messageInfo, username);
            onEventMainThread(mService.getMessageModel().getMessageBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBean messageBean) {
        MyLog.v("MyMessage", "onEventMainThread(MessageBean bean)");
        // Clears the new-message indicator for every HasNewMessage subscriber, even when nothing
        // ends up shown.
        EventBus.getDefault().post(new HasNewMessage(false));
        // Every early return stops the header refresh so the pull-to-refresh spinner does not stay
        // active.
        if (messageBean == null) {
            MyLog.v(TAG, "bean == null");

            mHeaderView.stopRefresh();
            return;
        }
        if (messageBean.messages == null) {
            mHeaderView.stopRefresh();
            return;
        } else {
            if (!MyCnkiAccount.getInstance().isLogin()) {
                mHeaderView.stopRefresh();
                return;
            }
            String userName = MyCnkiAccount.getInstance().getUserName();
            if (TextUtils.isEmpty(userName)) {
                mHeaderView.stopRefresh();
                return;
            }
            ArrayList<MessageBean.MessageInfo> messageInfoArrayList = null;
            // Only the first cell whose username equals the logged-in name is shown. A name with
            // no cell leaves the adapter's current list in place.
            for (int i = 0; i < messageBean.messages.size(); i++) {
                if (userName.equals(messageBean.messages.get(i).username)) {
                    messageInfoArrayList = messageBean.messages.get(i).list;
                    break;
                }
            }
            if (messageInfoArrayList == null) {
                mHeaderView.stopRefresh();
                return;
            }
            // Group messages by time, newest time first
            TreeMap<String, List<MessageBean.MessageInfo>> treeMap =
                    new TreeMap<String, List<MessageBean.MessageInfo>>(new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            return rhs.compareTo(lhs);
                        }
                    });
            MyLog.v(TAG,"list.size = "+messageInfoArrayList.size());
            // Each entry first gets showtime false and showdivider true. Its group is re-sorted by
            // MessageOrder after every insertion, newest ordertime first.
            for (MessageBean.MessageInfo messageInfo : messageInfoArrayList) {
                if (treeMap.containsKey(messageInfo.time)) {
                    ArrayList<MessageBean.MessageInfo> messageInfos = (ArrayList<MessageBean.MessageInfo>) treeMap.get(messageInfo.time);
                    messageInfo.showtime = false;
                    messageInfo.showdivider = true;
                    messageInfos.add(messageInfo);
                    Collections.sort(messageInfos, mMessageOrder);
                } else {
                    messageInfo.showtime = false;
                    messageInfo.showdivider = true;
                    ArrayList<MessageBean.MessageInfo> messageInfos = new ArrayList<MessageBean.MessageInfo>();
                    messageInfos.add(messageInfo);
                    treeMap.put(messageInfo.time, messageInfos);
                    Collections.sort(messageInfos, mMessageOrder);
                }
            }

            ArrayList<MessageBean.MessageInfo> messageInfos = new ArrayList<MessageBean.MessageInfo>();

            Set<String> timeArray = treeMap.keySet();
            // Groups are flattened in key order. In each group the first entry shows the time and
            // the last has no divider; the flags are set after addAll but on the same objects.
            // Example: key B with one entry and key A with entries x and y (x newer), B sorting
            // above A, give [B, x, y]. B shows its time with no divider, x shows its time with a
            // divider, and y shows neither.
            for (String time : timeArray) {
                messageInfos.addAll(treeMap.get(time));
                if (treeMap.get(time) != null && treeMap.get(time).size() > 0) {
                    treeMap.get(time).get(treeMap.get(time).size() - 1).showdivider = false;
                    treeMap.get(time).get(0).showtime = true;
                }
            }

            // An empty result still reaches setData, so rows that were removed disappear.
            if (messageInfos.size() > 0)
                mNoData.setVisibility(View.GONE);
            else {
                mNoData.setVisibility(View.VISIBLE);
                mHeaderView.stopRefresh();
            }
            mAdapter.setData(messageInfos);
            mAdapter.setUserName(userName);
            mAdapter.notifyDataSetChanged();
            mHeaderView.stopRefresh();
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // There is no paging, so every load request is stopped immediately.
        baseFooterView.stopLoad();
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        if (mService == null) {
            // Before connection a refresh only queues GETDATA.
            mMission.add(GETDATA);
        } else {
            mService.getMessageModel().getMessageBean();
            // A new audit request goes out only after an earlier reply has arrived; in NONE or
            // GETTING the spinner stops at once. After getAuditMsg, the spinner is stopped when
            // the reply leads the model to post its bean.
            if (MessageModel.GOTTEN == mService.getMessageModel().mState) {
                mService.getMessageModel().getAuditMsg();
            } else {
                baseHeaderView.stopRefresh();
            }
        }
    }

    private class MessageOrder implements Comparator<MessageBean.MessageInfo> {
        @Override
        public int compare(MessageBean.MessageInfo lhs, MessageBean.MessageInfo rhs) {
            // Compares raw server times in descending order, ignoring case. The year-first format
            // makes text order match time order.
            return rhs.ordertime.compareToIgnoreCase(lhs.ordertime);
        }
    }


}
