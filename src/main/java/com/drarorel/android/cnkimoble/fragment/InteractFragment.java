/*
 * createView inflates the layout, and initView binds an InteractAdapter to mList and opens a chat
 * on tap. initData then registers with EventBus and runs the first refresh. refresh and both event
 * handlers rebuild mList in place from RecentChatDBDao and tell the adapter, and onDestroy
 * unregisters.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.adapter.InteractAdapter;
import com.drarorel.android.cnkimoble.bean.RecentContactBean;
import com.drarorel.android.cnkimoble.message.MessageChatActivity;
import com.drarorel.android.cnkimoble.message.MessageChatReadEvent;
import com.drarorel.android.cnkimoble.message.MessageReceiveEvent;
import com.drarorel.android.cnkimoble.message.MessageUserBean;
import com.drarorel.android.cnkimoble.message.RecentChatDBDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The chats tab of the message screen: the recent chats, the latest first, from the recent chats
 * table; a tap opens the chat. The list is read again when a message comes in or is read.
 */
public class InteractFragment extends BaseFragment {
    private ListView mListView;
    /**
     * The list is final and shared with the adapter, so refresh must clear and refill this same
     * instance; assigning a new list would leave the adapter showing the old one.
     */
    private final ArrayList<RecentContactBean> mList = new ArrayList<RecentContactBean>();
    private InteractAdapter mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_interact, container, attachToRoot);
    }

    @Override
    protected void initView() {
        mListView = getViewById(R.id.lv_interact);
        mAdapter = new InteractAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, and only the contact's userId and userName are
                // copied into the user bean handed to the chat screen.
                RecentContactBean contact = mList.get(position);
                MessageUserBean user = new MessageUserBean();
                user.userId = contact.userId;
                user.userName = contact.userName;
                Intent intent = new Intent(mActivity, MessageChatActivity.class);
                intent.putExtra(MessageChatActivity.KEY_USER_DATA, user);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The check keeps a repeated initData from registering the same fragment twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh();
    }

    @Override
    public void refresh() {
        mList.clear();
        // queryAll runs on the calling thread, and both handlers are set to MAIN, so every reload
        // reads the database on the main thread.
        mList.addAll(new RecentChatDBDao(mActivity).queryAll());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Neither handler reads its event; any received or read message simply reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiveEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageChatReadEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
