/*
 * Stand-in for the chat kit's conversation list under com.hx.huanxin.ui (the Easemob demo's
 * ConversationListFragment, which no registry serves): the conversations of the chat client,
 * newest first, each with its last message and unread count; a tap opens ChatActivity.
 */
package com.hx.huanxin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversations.get(position);
                ChatActivity.startChat(getActivity(), conversation.getUserName(),
                        conversation.getType() == EMConversation.EMConversationType.Chat ? 1 : 2);
            }
        });
        refresh();
        return listView;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.clear();
        for (EMConversation conversation : conversations) {
            int unread = conversation.getUnreadMsgCount();
            // Each row shows the conversation's raw id. The kit's conversation list shows the
            // nickname from the user profile provider for a one-to-one chat; this stub does not
            // look it up, unlike ChatActivity's nick.
            adapter.add(conversation.getUserName() + ": " + conversation.getLastMessage().getText()
                    + (unread > 0 ? " (" + unread + ")" : ""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
