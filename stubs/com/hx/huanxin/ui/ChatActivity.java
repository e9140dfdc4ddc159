/*
 * Stand-in for the chat kit's chat screen under com.hx.huanxin.ui (the Easemob demo's
 * ChatActivity, which no registry serves): the messages of one conversation from the chat client,
 * and a box to send a text, each message under its sender's name (the kit's user profiles). No chat
 * server delivers it; the message stays in the conversation.
 */
package com.hx.huanxin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hx.huanxin.HuanxinHelper;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import core.AppContext;

import java.util.HashSet;
import java.util.Set;

public class ChatActivity extends Activity {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /** chatType 1: one-to-one, 2: group. */
    public static final int CHATTYPE_SINGLE = 1;

    private String toChatUsername;
    private EMConversation.EMConversationType type;
    private ArrayAdapter<String> adapter;
    /** Senders whose profile was asked for once. */
    private final Set<String> asked = new HashSet<String>();

    public static void startChat(Context context, String userId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        context.startActivity(intent);
    }

    /** The group screen's name for startChat. */
    public static void toActivity(Context context, String userId, int chatType) {
        startChat(context, userId, chatType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUsername = getIntent().getStringExtra(EXTRA_USER_ID);
        type = getIntent().getIntExtra(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE) == CHATTYPE_SINGLE
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
        setTitle(toChatUsername);
        if (getApplication() instanceof AppContext) {
            ((AppContext) getApplication()).addActivity(this);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        setContentView(root);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(new EMMessage(EMClient.getInstance().getCurrentUser(),
                        toChatUsername, text, System.currentTimeMillis()), type);
                input.setText("");
                refresh();
            }
        });
        refresh();
    }

    /**
     * The list is rebuilt only when the screen is created, after a send, and when a fetched
     * profile arrives. The kit's chat screen listens for incoming messages and redraws on them;
     * nothing here does, so a message that arrives while the screen is open is not shown until one
     * of those three events.
     */
    private void refresh() {
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            for (EMMessage message : conversation.getAllMessages()) {
                adapter.add(nick(message.getFrom()) + ": " + message.getText());
            }
        }
    }

    /**
     * A sender's name from the kit's user profiles (as EaseUI names a message's sender), else its
     * account; a profile not known yet is asked for, and the messages shown again when it comes.
     */
    private String nick(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        if (user != null && !TextUtils.isEmpty(user.getNick())) {
            return user.getNick();
        }
        if (provider != null && asked.add(username)) {
            HuanxinHelper.getInstance().getUserManager().fetchUser(username, new EMValueCallBack<EaseUser>() {
                @Override
                public void onSuccess(EaseUser value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }

                @Override
                public void onError(int error, String errorMsg) {
                }
            });
        }
        return username;
    }

    @Override
    protected void onDestroy() {
        if (getApplication() instanceof AppContext) {
            ((AppContext) getApplication()).removeActivity(this);
        }
        super.onDestroy();
    }
}
