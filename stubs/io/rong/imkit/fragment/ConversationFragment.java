/*
 * Stand-in for the RongCloud IM kit's conversation view (io.rong.imkit.fragment, which no registry
 * serves): the part of a chat screen that shows one conversation, the one of the screen's
 * rong://.../conversation/<type>?targetId= link. Its messages (kept by RongIM on the device), each
 * drawn by the cell provider registered for its content (registerMessageTemplate) or as text; a tap
 * goes to the conversation behaviour listener, then to the cell provider. The input sends a
 * TextMessage through RongIM; "+" shows the input extensions of the conversation type. The list is
 * read again after each message sent (RongIM's message observers) and when the screen resumes.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a plain message list and a text bar in code, and shows only the messages RongIM keeps in
 * this process. Unlike the RongCloud kit's conversation view, it has no voice or emoji input and
 * loads no history from a server.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private LinearLayout extensions;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        final Context context = getActivity();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click(view, position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        extensions = new LinearLayout(context);
        extensions.setVisibility(View.GONE);
        LinearLayout bar = new LinearLayout(context);
        Button plus = new Button(context);
        plus.setId(android.R.id.button2);
        plus.setText("+");
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        bar.addView(plus);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        root.addView(extensions);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExtensions();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                input.setText("");
                RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, null, null);
            }
        });
        RongIM.addMessageObserver(refresher);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.removeMessageObserver(refresher);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reads the conversation's messages again. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        messages.clear();
        messages.addAll(RongIM.getInstance().getMessages(type, targetId));
        adapter.notifyDataSetChanged();
    }

    /** The extensions the conversation type has now (chat screens set them after the view is made). */
    private void toggleExtensions() {
        if (extensions.getVisibility() == View.VISIBLE) {
            extensions.setVisibility(View.GONE);
            return;
        }
        extensions.removeAllViews();
        InputProvider.ExtendProvider[] providers = RongIM.getInputExtensionProviders(type);
        if (providers != null) {
            for (final InputProvider.ExtendProvider provider : providers) {
                Button button = new Button(getActivity());
                button.setText(provider.obtainPluginTitle(getActivity()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        extensions.setVisibility(View.GONE);
                        provider.onPluginClick(v);
                    }
                });
                extensions.addView(button);
            }
        }
        extensions.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private void click(View view, int position) {
        Message message = messages.get(position);
        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
        if (listener != null && listener.onMessageClick(getActivity(), view, message)) {
            return;
        }
        IContainerItemProvider.MessageProvider provider = providerOf(message);
        if (provider != null) {
            provider.onItemClick(view, position, message.getContent(), UIMessage.obtain(message));
        }
    }

    /** The cell provider registered for the message's content, or null. */
    static IContainerItemProvider.MessageProvider providerOf(Message message) {
        for (IContainerItemProvider.MessageProvider provider : RongIM.getMessageTemplates()) {
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            if (tag != null && tag.messageContent().isInstance(message.getContent())) {
                return provider;
            }
        }
        return null;
    }

    /** A sender's name as the kit knows it (cache, then the user provider), else the id. */
    static String nameOf(String userId) {
        UserInfo user = userId == null ? null : RongUserInfoManager.getInstance().getUserInfo(userId);
        return user != null && user.getName() != null ? user.getName() : String.valueOf(userId);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = providerOf(message);
            if (provider != null) {
                View view = provider.newView(parent.getContext(), parent);
                provider.bindView(view, position, message.getContent(), UIMessage.obtain(message));
                return view;
            }
            TextView text = new TextView(parent.getContext());
            text.setPadding(16, 12, 16, 12);
            String body = message.getContent() instanceof TextMessage
                    ? ((TextMessage) message.getContent()).getContent() : "";
            text.setText(nameOf(message.getSenderUserId()) + ": " + body);
            return text;
        }
    }
}
