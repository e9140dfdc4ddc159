/*
 * Stand-in for the RongCloud IM kit's conversation list (io.rong.imkit.fragment, which no registry
 * serves): the conversations that RongIM keeps on the device, the latest first, each with its
 * title (the group, discussion or user as the kit knows it) and its latest message's summary (the
 * text, or the cell provider's summary); a tap opens the conversation (RongIM.startConversation).
 */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each conversation shows as one plain text row of title and latest summary, with no portrait,
 * time or unread count, unlike the RongCloud kit's list.
 */
public class ConversationListFragment extends Fragment {

    private final List<Conversation> conversations = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), titles.get(position));
            }
        });
        refresh();
        // the screen's <fragment> id goes to the returned view: the list keeps its own
        android.widget.FrameLayout root = new android.widget.FrameLayout(getActivity());
        root.addView(list);
        return root;
    }

    /**
     * The rows are rebuilt only when the view is made and on resume. The kit's own list also
     * updates as messages arrive, but this stub does not.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(RongIM.getInstance().getConversationList());
        titles.clear();
        adapter.clear();
        for (Conversation conversation : conversations) {
            String title = titleOf(conversation);
            titles.add(title);
            Message last = conversation.getLatestMessage();
            CharSequence summary = "";
            IContainerItemProvider.MessageProvider provider = ConversationFragment.providerOf(last);
            if (last.getContent() instanceof TextMessage) {
                summary = ((TextMessage) last.getContent()).getContent();
            } else if (provider != null) {
                summary = provider.getContentSummary(last.getContent());
            }
            adapter.add(title + "\n" + summary);
        }
    }

    private static String titleOf(Conversation conversation) {
        String id = conversation.getTargetId();
        switch (conversation.getConversationType()) {
            case GROUP:
                Group group = RongUserInfoManager.getInstance().getGroupInfo(id);
                if (group == null && RongIM.groupInfoProvider() != null) {
                    group = RongIM.groupInfoProvider().getGroupInfo(id);
                }
                return group != null && id.equals(group.getId()) && group.getName() != null ? group.getName() : id;
            case DISCUSSION:
                Discussion discussion = RongIM.getInstance().getDiscussion(id);
                return discussion != null && discussion.getName() != null ? discussion.getName() : id;
            default:
                return ConversationFragment.nameOf(id);
        }
    }
}
