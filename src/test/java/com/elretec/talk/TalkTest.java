package com.elretec.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.activity.GroupFileListActivity;
import com.elretec.talk.activity.AddFriendActivity;
import com.elretec.talk.activity.ApplyFriendVerifyActivity;
import com.elretec.talk.activity.EditGroupNoticeActivity;
import com.elretec.talk.activity.GroupUserListActivity;
import com.elretec.talk.activity.ManagerGroupActivity;
import com.elretec.talk.activity.ReviewApplyGroupListActivity;
import com.elretec.talk.activity.TalkMainActivity;
import com.elretec.talk.activity.UserDetailActivity;
import com.elretec.talk.fragment.MyImGroupListFragment;
import com.elretec.util.ElretecServer;
import com.hx.huanxin.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The study circles (学习圈), opened from their tile in the app square (MobileAppUtil,
 * http://native_xxq), logged in as 张三 (u1001): my circles, a circle's detail, posting in its
 * chat, its members and its files.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    private com.google.gson.JsonObject saved;

    @Before
    public void setUp() throws Exception {
        ElretecServer.startAndLogin("zhangsan", "Abc12345");
        saved = stub.server.StubServer.data("elretec_talk").deepCopy();
    }

    @After
    public void tearDown() {
        // the circles and requests that a test changed, as they were
        com.google.gson.JsonObject data = stub.server.StubServer.data("elretec_talk");
        saved.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The list under root once it shows count rows (the loading view stands in its place until then). */
    private static RecyclerView list(View root, int count) throws Exception {
        ElretecServer.waitFor(() -> root.findViewById(R.id.listView) != null
                && ((RecyclerView) root.findViewById(R.id.listView)).getAdapter().getItemCount() == count);
        return root.findViewById(R.id.listView);
    }

    private TalkMainActivity openTalk() throws Exception {
        Intent started = ElretecServer.openTile("http://native_xxq");
        assertEquals(TalkMainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TalkMainActivity.class, started).setup().get();
    }

    /** 配电技术交流圈 (g1), where 张三 is a member, from my circles. */
    private GroupDetailActivity openCircle() throws Exception {
        TalkMainActivity talk = openTalk();
        ElretecServer.waitFor(() -> MyImGroupListFragment.instance != null && MyImGroupListFragment.instance.getView() != null);
        row(list(MyImGroupListFragment.instance.getView(), 2), 1).performClick();
        GroupDetailActivity circle = next(talk, GroupDetailActivity.class);
        ElretecServer.waitFor(() -> text(circle.getWindow().getDecorView(), R.id.notice).equals("每周五分享一个案例"));
        return circle;
    }

    @Test
    public void myCirclesListTheOnesIBelongToNewestFirst() throws Exception {
        openTalk();
        ElretecServer.waitFor(() -> MyImGroupListFragment.instance != null && MyImGroupListFragment.instance.getView() != null);
        RecyclerView circles = list(MyImGroupListFragment.instance.getView(), 2);

        assertEquals("新员工成长圈", text(row(circles, 0), R.id.name));
        assertEquals("配电技术交流圈", text(row(circles, 1), R.id.name));
        assertEquals("官方", text(row(circles, 1), R.id.official));
    }

    /** 新员工成长圈 (g2), which 张三 manages, from my circles. */
    private GroupDetailActivity myCircle() throws Exception {
        TalkMainActivity talk = openTalk();
        ElretecServer.waitFor(() -> MyImGroupListFragment.instance != null && MyImGroupListFragment.instance.getView() != null);
        row(list(MyImGroupListFragment.instance.getView(), 2), 0).performClick();
        GroupDetailActivity circle = next(talk, GroupDetailActivity.class);
        ElretecServer.waitFor(() -> text(circle.getWindow().getDecorView(), R.id.name).equals("新员工成长圈"));
        return circle;
    }

    /** The circle's management page, from its manager entry. */
    private static ManagerGroupActivity manage(GroupDetailActivity circle) throws Exception {
        circle.findViewById(R.id.manager_tv).performClick();
        ManagerGroupActivity manage = next(circle, ManagerGroupActivity.class);
        ElretecServer.waitFor(() -> text(manage.getWindow().getDecorView(), R.id.name_tv).equals("新员工成长圈"));
        return manage;
    }

    @Test
    public void aManagerEditsTheCirclesNotice() throws Exception {
        GroupDetailActivity circle = myCircle();
        ManagerGroupActivity manage = manage(circle);
        manage.findViewById(R.id.to_notice_lay).performClick();
        EditGroupNoticeActivity edit = next(manage, EditGroupNoticeActivity.class);
        ((EditText) edit.findViewById(R.id.notice_edit)).setText("每周一交流学习心得");
        edit.findViewById(R.id.parentGroup).performClick();
        ElretecServer.waitFor(edit::isFinishing);

        // read back: the circle's detail opened again
        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, circle.getIntent()).setup().get();
        ElretecServer.waitFor(() -> text(again.getWindow().getDecorView(), R.id.notice).equals("每周一交流学习心得"));
        assertEquals("每周一交流学习心得", text(again.getWindow().getDecorView(), R.id.notice));
    }

    @Test
    public void aManagerAgreesToAJoinRequestAndTheUserIsAMember() throws Exception {
        GroupDetailActivity circle = myCircle();
        ManagerGroupActivity manage = manage(circle);
        manage.findViewById(R.id.to_reviewApplyImgroup_lay).performClick();
        ReviewApplyGroupListActivity requests = next(manage, ReviewApplyGroupListActivity.class);
        RecyclerView list = list(requests.getWindow().getDecorView(), 1);
        assertEquals("我是: 王五\n我是新来的王五，想加入学习", text(row(list, 0), R.id.reason_tv));
        row(list, 0).findViewById(R.id.agree_tv).performClick();
        ElretecServer.waitFor(() -> text(row(list, 0), R.id.result_tv).equals("已同意"));
        assertEquals("已同意", text(row(list, 0), R.id.result_tv));

        // read back: the circle's members, the new one among them (then the add button)
        circle.findViewById(R.id.to_contacts_lay).performClick();
        GroupUserListActivity members = next(circle, GroupUserListActivity.class);
        RecyclerView rows = list(members.getWindow().getDecorView(), 3);
        assertEquals("王五", text(row(rows, 1), R.id.trueName));
    }

    @Test
    public void aUserFoundByNameIsAskedToBeAFriend() throws Exception {
        TalkMainActivity talk = openTalk();
        // the message tab's header menu: 添加好友
        View[] header = new View[1];
        ElretecServer.waitFor(() -> {
            for (android.support.v4.app.Fragment f : talk.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.elretec.talk.fragment.TalkMessageFragment && f.getView() != null) {
                    header[0] = f.getView().findViewById(R.id.head_operate);
                }
            }
            return header[0] != null;
        });
        header[0].performClick();
        shadowOf(talk.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu2_lay).performClick();
        AddFriendActivity add = next(talk, AddFriendActivity.class);

        ((EditText) add.findViewById(R.id.et_search)).setText("李");
        add.findViewById(R.id.searched_title_lay).performClick();
        RecyclerView found = list(add.getWindow().getDecorView(), 1);
        assertEquals("李四", text(row(found, 0), R.id.title));
        row(found, 0).performClick();
        UserDetailActivity user = next(add, UserDetailActivity.class);
        ElretecServer.waitFor(() -> text(user.getWindow().getDecorView(), R.id.trueName_tv).equals("李四"));
        assertEquals("加为好友", text(user.getWindow().getDecorView(), R.id.btn_friend));

        user.findViewById(R.id.btn_friend).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ElretecServer.waitFor(() -> shadowOf(user).peekNextStartedActivity() != null);
        ApplyFriendVerifyActivity apply = next(user, ApplyFriendVerifyActivity.class);
        ((EditText) apply.findViewById(R.id.title)).setText("我是张三，一起交流配电技术");
        apply.findViewById(R.id.parentGroup).performClick();
        ElretecServer.waitFor(apply::isFinishing);

        // kept for 李四, once
        com.google.gson.JsonObject kept = stub.server.StubServer.data("elretec_talk").getAsJsonArray("friendApplies").get(0).getAsJsonObject();
        assertEquals("u1002", kept.get("toUserId").getAsString());
        assertEquals("我是张三，一起交流配电技术", kept.get("title").getAsString());
    }

    @Test
    public void aCircleShowsItsDetailToAMember() throws Exception {
        GroupDetailActivity circle = openCircle();

        assertEquals("配电技术交流圈", text(circle.getWindow().getDecorView(), R.id.name));
        assertEquals("专业圈", text(circle.getWindow().getDecorView(), R.id.emImGroupClass));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_talk).getVisibility());
        assertEquals(View.GONE, circle.findViewById(R.id.btn_applyjoingroup).getVisibility());
    }

    @Test
    public void postingGoesToTheCirclesChat() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.btn_talk).performClick();
        ChatActivity chat = next(circle, ChatActivity.class);

        ((EditText) chat.findViewById(android.R.id.edit)).setText("本周案例：电缆终端头放电");
        chat.findViewById(android.R.id.button1).performClick();

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("em_g1");
        EMMessage last = conversation.getAllMessages().get(conversation.getAllMessages().size() - 1);
        assertEquals("本周案例：电缆终端头放电", last.getText());
    }

    @Test
    public void aCirclesMembersShowWhoManagesIt() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.to_contacts_lay).performClick();
        GroupUserListActivity members = next(circle, GroupUserListActivity.class);

        // the two members, then the add button
        RecyclerView list = list(members.getWindow().getDecorView(), 3);
        assertEquals("李四", text(row(list, 0), R.id.trueName));
        assertEquals("管理员", text(row(list, 0), R.id.manager_tv));
        assertEquals("", text(row(list, 1), R.id.manager_tv));
    }

    @Test
    public void aCirclesFilesListTheNewestUploadFirst() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.to_filelist_lay).performClick();
        GroupFileListActivity files = next(circle, GroupFileListActivity.class);

        RecyclerView list = list(files.getWindow().getDecorView(), 2);
        assertEquals("巡视记录表.xlsx", text(row(list, 0), R.id.uploadFileName));
        assertEquals("张三 于2024-04-05 16:30:00 上传", text(row(list, 0), R.id.upload_info));
    }

    @Test
    public void joiningACircleFromTheFindTabStoresTheRequest() throws Exception {
        com.google.gson.JsonObject data = stub.server.StubServer.data("elretec_talk");
        com.google.gson.JsonArray saved = data.getAsJsonArray("applies").deepCopy();
        try {
            TalkMainActivity talk = openTalk();
            RecyclerView[] found = new RecyclerView[1];
            ElretecServer.waitFor(() -> {
                for (android.support.v4.app.Fragment tab : talk.getSupportFragmentManager().getFragments()) {
                    for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                        if (f instanceof com.elretec.talk.fragment.SearchImGroupListFragment && f.getView() != null
                                && f.getView().findViewById(R.id.listView) != null) {
                            found[0] = f.getView().findViewById(R.id.listView);
                        }
                    }
                }
                return found[0] != null && found[0].getAdapter().getItemCount() == 3;
            });
            // the newest first: 检修班组圈 (g3), where 张三 is no member
            row(found[0], 0).performClick();
            GroupDetailActivity circle = next(talk, GroupDetailActivity.class);
            ElretecServer.waitFor(() -> text(circle.getWindow().getDecorView(), R.id.name).equals("检修班组圈"));
            assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_applyjoingroup).getVisibility());

            circle.findViewById(R.id.btn_applyjoingroup).performClick();
            com.elretec.talk.activity.ApplyGroupVerifyActivity apply = next(circle, com.elretec.talk.activity.ApplyGroupVerifyActivity.class);
            ((EditText) apply.findViewById(R.id.applyinfo_edt)).setText("我是检修一班的张三");
            apply.findViewById(R.id.btn_applyjoingroup).performClick();

            ElretecServer.waitFor(apply::isFinishing);
            com.google.gson.JsonObject stored = data.getAsJsonArray("applies").get(data.getAsJsonArray("applies").size() - 1).getAsJsonObject();
            assertEquals("g3", stored.get("imgroupId").getAsString());
            assertEquals("u1001", stored.get("userId").getAsString());
            assertEquals("我是检修一班的张三", stored.get("title").getAsString());
        } finally {
            data.add("applies", saved);
        }
    }
}
