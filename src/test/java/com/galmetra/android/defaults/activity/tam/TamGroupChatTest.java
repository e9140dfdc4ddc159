package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.eim.ui.EimMainActivity;
import com.galmetra.android.defaults.activity.push.ctrl.PushMsgHandler;
import com.galmetra.android.defaults.activity.ry.service.RyService;
import com.galmetra.android.defaults.activity.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

/**
 * An activity's group chat from the start (the login, the index, which starts the IM service):
 * the activities tile (线下活动), the activity in progress, its group chat (EimChatActivity holding
 * the IM kit's conversation), where the user writes; the chat list tile (即时交流) opens the chat
 * list (EimMainActivity), whose row opens the chat again, with its activity's management for the
 * owner. A push of published material tapped
 * while the app runs (PushMsgHandler) opens the group chat too.
 */
@RunWith(RobolectricTestRunner.class)
public class TamGroupChatTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /** The index's IM service connected; the page that the app tile of that name opens. */
    private Intent tile(String name) throws Exception {
        for (Intent service; (service = shadowOf(start.index).getNextStartedService()) != null; ) {
            if (RyService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(RyService.class, service).create().startCommand(0, 1);
                AppStart.waitFor(RongIM::isConnected);
            }
        }
        return start.tile(name);
    }

    /** Writes the text in the chat's conversation and sends it; the conversation's list. */
    private static ListView write(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(android.R.id.edit)).setText(text);
        chat.findViewById(android.R.id.button1).performClick();
        ListView messages = chat.findViewById(android.R.id.list);
        AppStart.waitFor(() -> messages.getCount() > 0
                && AppStart.text(messages.getAdapter().getView(messages.getCount() - 1, null, messages), "张三: " + text) != null);
        return messages;
    }

    private EimChatActivity groupChatOfTheActivityInProgress() throws Exception {
        TamMainFragment main = Robolectric.buildActivity(TamMainFragment.class, tile("线下活动")).setup().get();
        TamStart.loaded(main, R.id.tam_main_listview);
        TbcListView list = (TbcListView) main.findViewById(R.id.tam_main_listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return Robolectric.buildActivity(EimChatActivity.class, TamStart.next(main)).setup().get();
    }

    @Test
    public void aMemberWritesInTheGroupChatAndSeesTheMessage() throws Exception {
        EimChatActivity chat = groupChatOfTheActivityInProgress();
        int before = RongIM.getInstance().getMessages(io.rong.imlib.model.Conversation.ConversationType.GROUP, "g-act1").size();

        write(chat, "下午两点在二楼集合");
        assertEquals(before + 1, RongIM.getInstance().getMessages(
                io.rong.imlib.model.Conversation.ConversationType.GROUP, "g-act1").size());
        assertEquals("", ((EditText) chat.findViewById(android.R.id.edit)).getText().toString());
    }

    @Test
    public void theChatListTileListsTheGroupAndItsRowOpensTheChat() throws Exception {
        write(groupChatOfTheActivityInProgress(), "请带好安全帽");

        Intent open = tile("即时交流");
        assertEquals(EimMainActivity.class.getName(),
                start.index.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        EimMainActivity chats = Robolectric.buildActivity(EimMainActivity.class, open).setup().get();
        ListView rows = chats.findViewById(android.R.id.list);
        assertEquals("班组安全生产训练营\n请带好安全帽", rows.getAdapter().getItem(0));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent chat = AppStart.nextPage(chats);
        assertEquals("g-act1", chat.getData().getQueryParameter("targetId"));
        assertEquals(EimChatActivity.class.getName(),
                start.index.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        EimChatActivity again = Robolectric.buildActivity(EimChatActivity.class, chat).setup().get();
        ListView messages = again.findViewById(android.R.id.list);
        AppStart.waitFor(() -> messages.getCount() > 0 && AppStart.text(messages.getAdapter()
                .getView(messages.getCount() - 1, null, messages), "张三: 请带好安全帽") != null);
        // the chat finds its activity by the group's id: the owner (zhangsan) manages it there too
        AppStart.waitFor(() -> again.findViewById(R.id.tam_manage_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tam_manage_btn).getVisibility());
        assertFalse(ShadowToast.showedToast("活动不存在"));
        // and asks the server for the group (the activity's name and members) for its cache
        AppStart.waitFor(() -> RongUserInfoManager.getInstance().getGroupInfo("g-act1") != null);
        assertEquals("班组安全生产训练营", RongUserInfoManager.getInstance().getGroupInfo("g-act1").getName());
    }

    @Test
    public void aPushOfPublishedMaterialTappedWhileTheAppRunsOpensTheGroupChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));  // the index's task
        new PushMsgHandler().handleMessage(app, new UMessage(new JSONObject("{\"body\":{\"title\":\"新资料\",\"text\":\"x\"},"
                + "\"extra\":{\"messageType\":\"PUBLISH_MATERIAL\",\"activityId\":\"act1\",\"groupId\":\"g-act1\"}}")));

        Intent chat = AppStart.nextPage(start.index);
        assertEquals("g-act1", chat.getData().getQueryParameter("targetId"));
        assertEquals(EimChatActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("班组安全生产训练营", Robolectric.buildActivity(EimChatActivity.class, chat).setup().get()
                .<android.widget.TextView>findViewById(R.id.eim_chat_title_tv).getText().toString());
    }
}
