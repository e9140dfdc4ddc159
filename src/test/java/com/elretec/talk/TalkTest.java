/*
 * Robolectric tests of the study-circle screens, run through a Login rule against the stub
 * server's elretec_talk data, with many results read back from that JSON. Navigation is chained:
 * openTalk reaches TalkMainActivity from the start tile, and after each click that starts a
 * screen, ElretecServer.next returns the activity of the given class started from the current one.
 * page finds a tab's fragment once its view exists, while classMenu and level wait for the find
 * tab's filter menus and the class picker to fill. Helpers such as myCircleData and
 * wangWuJoinsMyCircle edit the stored groups directly before a screen opens. Tests pick circles by
 * their index in the groups array rather than by id.
 */
package com.elretec.talk;

import static com.elretec.util.ElretecServer.list;
import static com.elretec.util.ElretecServer.next;
import static com.elretec.util.ElretecServer.row;
import static com.elretec.util.ElretecServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.activity.GroupFileListActivity;
import com.elretec.talk.activity.AddFriendActivity;
import com.elretec.talk.activity.ApplyFriendVerifyActivity;
import com.elretec.talk.activity.EditGroupNoticeActivity;
import com.elretec.talk.activity.GroupUserListActivity;
import com.elretec.talk.activity.ManagerGroupActivity;
import com.elretec.talk.activity.ReviewApplyGroupListActivity;
import com.elretec.talk.activity.SelectGroupClassActivity;
import com.elretec.talk.activity.AddImGroupActivity;
import com.elretec.talk.activity.AddImGroupInvitationActivity;
import com.elretec.view.DelImageview;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.elretec.talk.activity.TalkMainActivity;
import com.elretec.talk.activity.UserDetailActivity;
import com.elretec.talk.activity.WebUrlActivity;
import com.elretec.talk.fragment.ContactsListFragment;
import com.elretec.talk.fragment.MyImGroupListFragment;
import com.elretec.util.ElretecServer;
import com.hx.huanxin.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elretec.talk.fragment.AllFileListFragment;
import com.elretec.talk.fragment.AttentionGroupListFragment;
import com.elretec.talk.fragment.CollectFileListFragment;
import com.elretec.talk.fragment.SearchImGroupListFragment;

import comm.mike.expandtabview.SingleDroupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The study circles (学习圈), opened from their tile (MobileAppUtil, http://native_xxq) after the
 * program's start, logged in as 张三 (u1001): my circles, a circle's detail, posting in its chat,
 * its members and its files, the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    /**
     * The data-set name given here is the one talkData reads, so stored applies, invitations and
     * members can be checked after the app's requests.
     */
    @Rule
    public final ElretecServer.Login login = new ElretecServer.Login("elretec_talk");

    private TalkMainActivity openTalk() throws Exception {
        return ElretecServer.fromStart("学习圈", TalkMainActivity.class);
    }

    /** My circles, on the main page's tab. */
    private static RecyclerView myCircles() throws Exception {
        // instance is a static field of MyImGroupListFragment. The wait polls until it is set and
        // has a view, and list then expects two rows.
        ElretecServer.waitFor(() -> MyImGroupListFragment.instance != null && MyImGroupListFragment.instance.getView() != null);
        return list(MyImGroupListFragment.instance.getView(), 2);
    }

    /** A circle of mine, opened from my circles, once its detail shows the text. */
    private GroupDetailActivity myCircle(int position, int id, String shows) throws Exception {
        TalkMainActivity talk = openTalk();
        // Rows come newest first: row 0 is g2 and row 1 is g1, which is what openCircle and
        // myCircle() rely on.
        row(myCircles(), position).performClick();
        GroupDetailActivity circle = next(talk, GroupDetailActivity.class);
        // the detail stands in its loading view's place once it has come
        ElretecServer.waitFor(() -> circle.findViewById(id) != null && text(circle, id).equals(shows));
        return circle;
    }

    /** 配电技术交流圈 (g1), where 张三 is a member, from my circles. */
    private GroupDetailActivity openCircle() throws Exception {
        // The notice text identifies g1's detail. myCircle() checks R.id.name for g2 instead,
        // because each check only needs a view whose text proves that the right circle loaded.
        return myCircle(1, R.id.notice, "每周五分享一个案例");
    }

    @Test
    public void myCirclesListTheOnesIBelongToNewestFirst() throws Exception {
        openTalk();
        RecyclerView circles = myCircles();

        assertEquals("新员工成长圈", text(row(circles, 0), R.id.name));
        assertEquals("配电技术交流圈", text(row(circles, 1), R.id.name));
        assertEquals("官方", text(row(circles, 1), R.id.official));
    }

    /** 新员工成长圈 (g2), which 张三 manages, from my circles. */
    private GroupDetailActivity myCircle() throws Exception {
        return myCircle(0, R.id.name, "新员工成长圈");
    }

    /** The circle's management page, from its manager entry. */
    private static ManagerGroupActivity manage(GroupDetailActivity circle) throws Exception {
        // The manager entry appears on g2's detail, which the logged-in user manages. The wait on
        // name_tv confirms that the management page loaded that circle.
        circle.findViewById(R.id.manager_tv).performClick();
        ManagerGroupActivity manage = next(circle, ManagerGroupActivity.class);
        ElretecServer.waitFor(() -> manage.findViewById(R.id.name_tv) != null && text(manage, R.id.name_tv).equals("新员工成长圈"));
        return manage;
    }

    @Test
    public void aManagerEditsTheCirclesNotice() throws Exception {
        GroupDetailActivity circle = myCircle();
        ManagerGroupActivity manage = manage(circle);
        manage.findViewById(R.id.to_notice_lay).performClick();
        EditGroupNoticeActivity edit = next(manage, EditGroupNoticeActivity.class);
        ((EditText) edit.findViewById(R.id.notice_edit)).setText("每周一交流学习心得");
        // parentGroup acts as the save control on this screen, so the test waits for the activity
        // to finish rather than for a toast.
        edit.findViewById(R.id.parentGroup).performClick();
        ElretecServer.waitFor(edit::isFinishing);

        // read back: the circle's detail opened again
        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, circle.getIntent()).setup().get();
        ElretecServer.waitFor(() -> again.findViewById(R.id.notice) != null && text(again, R.id.notice).equals("每周一交流学习心得"));
        assertEquals("每周一交流学习心得", text(again, R.id.notice));
    }

    @Test
    public void aManagerChangesTheCirclesLogo() throws Exception {
        ManagerGroupActivity manage = manage(myCircle());
        // Item 0 of the chooser dialog is the album. The two receiveResult calls answer, in the
        // order the activity started them, first the gallery pick with a content Uri and then the
        // cropper with a 250x250 bitmap in the data extra.
        manage.findViewById(R.id.logo_lay).performClick();
        // 相册, then the cropper's picture
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivity(), android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/1")));
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("data", android.graphics.Bitmap.createBitmap(250, 250, android.graphics.Bitmap.Config.ARGB_8888)));
        ElretecServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The expected id is the size of the core photos array after the upload. For example, with
        // three photos stored, logoUrl must begin /electricNj/files/photo/3/.
        String photo = "/electricNj/files/photo/" + stub.server.StubServer.data("core").getAsJsonArray("photos").size() + "/";
        assertEquals(true, myCircleData().get("logoUrl").getAsString().startsWith(photo));
    }

    @Test
    public void aManagerAgreesToAJoinRequestAndTheUserIsAMember() throws Exception {
        GroupDetailActivity circle = myCircle();
        ManagerGroupActivity manage = manage(circle);
        manage.findViewById(R.id.to_reviewApplyImgroup_lay).performClick();
        ReviewApplyGroupListActivity requests = next(manage, ReviewApplyGroupListActivity.class);
        // One pending request. Its reason row joins the applicant line and the message with a
        // newline.
        RecyclerView list = list(requests, 1);
        assertEquals("我是: 王五\n我是新来的王五，想加入学习", text(row(list, 0), R.id.reason_tv));
        row(list, 0).findViewById(R.id.agree_tv).performClick();
        // The row's result text changes in place once the agree request answers, so it is polled
        // rather than read at once.
        ElretecServer.waitFor(() -> text(row(list, 0), R.id.result_tv).equals("已同意"));
        assertEquals("已同意", text(row(list, 0), R.id.result_tv));

        // read back: the circle's members, the new one among them (then the add button)
        RecyclerView rows = members(circle);
        // Row 0 is the existing member, row 1 the newly accepted user and row 2 the add button, so
        // the new member is read at index 1.
        assertEquals("王五", text(row(rows, 1), R.id.trueName));
    }

    /** The message tab's header menu (创建学习圈, 添加好友), opened. */
    private static View menu(TalkMainActivity talk) throws Exception {
        // The header's operate button belongs to TalkMessageFragment. The menu it opens is a
        // PopupWindow, read back as the application's latest one.
        page(talk, com.elretec.talk.fragment.TalkMessageFragment.class).getView().findViewById(R.id.head_operate).performClick();
        return shadowOf(talk.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aUserFoundByNameIsAskedToBeAFriend() throws Exception {
        TalkMainActivity talk = openTalk();
        View friend = menu(talk).findViewById(R.id.menu2_lay);
        // The item is looked up by its own id, which findViewById also returns for the view
        // itself, so text reads the label set on the layout.
        assertEquals("添加好友", text(friend, R.id.menu2_lay));
        friend.performClick();
        AddFriendActivity add = next(talk, AddFriendActivity.class);

        ((EditText) add.findViewById(R.id.et_search)).setText("李");
        // searched_title_lay runs the search for the typed text, and exactly one match is
        // expected.
        add.findViewById(R.id.searched_title_lay).performClick();
        RecyclerView found = list(add, 1);
        assertEquals("李四", text(row(found, 0), R.id.title));
        row(found, 0).performClick();
        UserDetailActivity user = next(add, UserDetailActivity.class);
        ElretecServer.waitFor(() -> user.findViewById(R.id.trueName_tv) != null && text(user, R.id.trueName_tv).equals("李四"));
        assertEquals("加为好友", text(user, R.id.btn_friend));

        user.findViewById(R.id.btn_friend).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button leads to the verify screen. The launch is polled for before
        // next takes it.
        ElretecServer.waitFor(() -> shadowOf(user).peekNextStartedActivity() != null);
        ApplyFriendVerifyActivity apply = next(user, ApplyFriendVerifyActivity.class);
        ((EditText) apply.findViewById(R.id.title)).setText("我是张三，一起交流配电技术");
        apply.findViewById(R.id.parentGroup).performClick();
        ElretecServer.waitFor(apply::isFinishing);

        // kept for 李四, once
        com.google.gson.JsonObject kept = stub.server.StubServer.data("elretec_talk").getAsJsonArray("friendApplies").get(0).getAsJsonObject();
        // Index 0 of friendApplies means the request is read as the first one stored, addressed to
        // u1002 with the typed title.
        assertEquals("u1002", kept.get("toUserId").getAsString());
        assertEquals("我是张三，一起交流配电技术", kept.get("title").getAsString());
    }

    @Test
    public void aFriendInvitationReceivedIsKeptOnceForItsSender() throws Exception {
        openTalk();
        // 李四 asks twice through the chat; his later invitation is the one kept
        com.hyphenate.EMContactListener listener = EMClient.getInstance().contactManager().getContactListener();
        // The contact listener is fetched after openTalk and called directly, twice with the same
        // sender and different reasons.
        listener.onContactInvited("im_u1002", "我是李四");
        listener.onContactInvited("im_u1002", "我是李四，加个好友");
        // The DAO reads the invitations back from the app's storage. One row carrying the second
        // reason shows that the later call replaced the first for the same sender.
        List<com.hx.huanxin.domain.InviteMessage> invites = new com.hx.huanxin.b.InviteMessageDao(
                org.robolectric.RuntimeEnvironment.getApplication()).getMessagesList();
        assertEquals(1, invites.size());
        assertEquals("im_u1002", invites.get(0).getFrom());
        assertEquals("我是李四，加个好友", invites.get(0).getReason());
    }

    @Test
    public void aCircleShowsItsDetailToAMember() throws Exception {
        GroupDetailActivity circle = openCircle();

        assertEquals("配电技术交流圈", text(circle, R.id.name));
        // The class label comes from the circle's stored class. A member sees the chat button but
        // not the join button.
        assertEquals("专业圈", text(circle, R.id.emImGroupClass));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_talk).getVisibility());
        assertEquals(View.GONE, circle.findViewById(R.id.btn_applyjoingroup).getVisibility());
    }

    @Test
    public void postingGoesToTheCirclesChat() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.btn_talk).performClick();
        ChatActivity chat = next(circle, ChatActivity.class);

        ((EditText) chat.findViewById(android.R.id.edit)).setText("本周案例：电缆终端头放电");
        // button1 is the chat screen's send button. The message is read from conversation em_g1
        // without waiting, so sending adds it to the conversation during the click.
        chat.findViewById(android.R.id.button1).performClick();

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("em_g1");
        EMMessage last = conversation.getAllMessages().get(conversation.getAllMessages().size() - 1);
        assertEquals("本周案例：电缆终端头放电", last.getText());
        // sent as the chat account that the login signed in with, shown under the user's name
        ListView shown = chat.findViewById(android.R.id.list);
        // The list item is the display string of name and text. The wait lets the adapter catch up
        // after sending.
        ElretecServer.waitFor(() -> "张三: 本周案例：电缆终端头放电".equals(shown.getAdapter().getItem(shown.getCount() - 1)));
        assertEquals("张三: 本周案例：电缆终端头放电", shown.getAdapter().getItem(shown.getCount() - 1));
    }

    @Test
    public void theContactsTabListsMyFriends() throws Exception {
        TalkMainActivity talk = openTalk();
        ListView friends = contacts(talk);
        // getView with a null convertView inflates the row from the adapter directly, so no layout
        // pass is needed.
        assertEquals("王五", text(friends.getAdapter().getView(0, null, friends), R.id.nickName));
    }

    /** The contacts tab's list once it shows the one friend. */
    private static ListView contacts(TalkMainActivity talk) throws InterruptedException {
        // The fragments are scanned again on each poll because the contacts fragment's view may
        // come after the tab opens. A later match overwrites an earlier one, and the wait ends at
        // exactly one friend.
        ListView[] friends = new ListView[1];
        ElretecServer.waitFor(() -> {
            for (android.support.v4.app.Fragment f : talk.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContactsListFragment && f.getView() != null) {
                    friends[0] = f.getView().findViewById(R.id.listView);
                }
            }
            return friends[0] != null && friends[0].getCount() == 1;
        });
        return friends[0];
    }

    /** The circle's members (and the add button), from its contacts entry. */
    private static RecyclerView members(GroupDetailActivity circle) throws Exception {
        // The member list expects three rows: two members, then the add button.
        circle.findViewById(R.id.to_contacts_lay).performClick();
        return list(next(circle, GroupUserListActivity.class), 3);
    }

    @Test
    public void aCirclesMembersShowWhoManagesIt() throws Exception {
        GroupDetailActivity circle = openCircle();
        // the two members, then the add button
        RecyclerView list = members(circle);
        assertEquals("李四", text(row(list, 0), R.id.trueName));
        // Row 0 is the manager and shows 管理员. A plain member's manager_tv holds an empty string,
        // not a hidden label.
        assertEquals("管理员", text(row(list, 0), R.id.manager_tv));
        assertEquals("", text(row(list, 1), R.id.manager_tv));
    }

    @Test
    public void aMemberLeavesTheCircle() throws Exception {
        GroupDetailActivity circle = openCircle();
        // btn_quick opens a confirm dialog, and leaving needs its positive button.
        circle.findViewById(R.id.btn_quick).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ElretecServer.waitFor(circle::isFinishing);

        // 配电技术交流圈 (g1) keeps 李四 only
        com.google.gson.JsonArray members = stub.server.StubServer.data("elretec_talk").getAsJsonArray("groups")
                .get(0).getAsJsonObject().getAsJsonArray("members");
        // The members array is read from stored JSON, so this checks that the server dropped
        // u1001, not only that the screen closed.
        assertEquals(1, members.size());
        assertEquals("u1002", members.get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void aCirclesFilesListTheNewestUploadFirst() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.to_filelist_lay).performClick();
        GroupFileListActivity files = next(circle, GroupFileListActivity.class);

        RecyclerView list = list(files, 2);
        // Row 0 is the later upload. upload_info joins the uploader's name, the time and 上传.
        assertEquals("巡视记录表.xlsx", text(row(list, 0), R.id.uploadFileName));
        assertEquals("张三 于2024-04-05 16:30:00 上传", text(row(list, 0), R.id.upload_info));
    }

    /** The page that a dangjianapp://towebview link from outside the app loads. */
    private static String linked(String url) {
        // Both query values are URI-encoded, so the url's own ':', '/' and '?' stay inside one
        // parameter. getLastLoadedUrl returns what the WebView was asked to load.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dangjianapp://towebview?title=" + Uri.encode("巡视记录表.xlsx") + "&url=" + Uri.encode(url)));
        WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, link).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aLinkFromOutsideOpensAPageOfTheServerButNoOtherSite() throws Exception {
        // A URL under the stub server's base loads unchanged, while an outside host never becomes
        // the loaded URL.
        String file = ElretecServer.start().getUrl() + "electricNj/imfile/uf2";
        assertEquals(file, linked(file));
        assertNotEquals("http://www.example.com/", linked("http://www.example.com/"));
    }

    @Test
    public void joiningACircleFromTheFindTabStoresTheRequest() throws Exception {
        com.google.gson.JsonObject data = stub.server.StubServer.data("elretec_talk");
        TalkMainActivity talk = openTalk();
        RecyclerView[] found = new RecyclerView[1];
        // SearchImGroupListFragment sits inside a tab fragment, so the scan walks each tab's child
        // fragments. All four circles must be listed before row 0 is clicked.
        ElretecServer.waitFor(() -> {
            for (android.support.v4.app.Fragment tab : talk.getSupportFragmentManager().getFragments()) {
                for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof com.elretec.talk.fragment.SearchImGroupListFragment && f.getView() != null
                            && f.getView().findViewById(R.id.listView) != null) {
                        found[0] = f.getView().findViewById(R.id.listView);
                    }
                }
            }
            return found[0] != null && found[0].getAdapter().getItemCount() == 4;
        });
        // the newest first: 检修班组圈 (g3), where 张三 is no member
        row(found[0], 0).performClick();
        GroupDetailActivity circle = next(talk, GroupDetailActivity.class);
        ElretecServer.waitFor(() -> circle.findViewById(R.id.name) != null && text(circle, R.id.name).equals("检修班组圈"));
        // The logged-in user is not a member of g3, so its detail offers the join button.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.btn_applyjoingroup).getVisibility());

        circle.findViewById(R.id.btn_applyjoingroup).performClick();
        com.elretec.talk.activity.ApplyGroupVerifyActivity apply = next(circle, com.elretec.talk.activity.ApplyGroupVerifyActivity.class);
        ((EditText) apply.findViewById(R.id.applyinfo_edt)).setText("我是检修一班的张三");
        apply.findViewById(R.id.btn_applyjoingroup).performClick();

        ElretecServer.waitFor(apply::isFinishing);
        // The last entry of applies is read, since the array may already hold requests that the
        // data set started with.
        com.google.gson.JsonObject stored = data.getAsJsonArray("applies").get(data.getAsJsonArray("applies").size() - 1).getAsJsonObject();
        assertEquals("g3", stored.get("imgroupId").getAsString());
        assertEquals("u1001", stored.get("userId").getAsString());
        assertEquals("我是检修一班的张三", stored.get("title").getAsString());
    }

    /** A fragment of the talk screen's tabs or of their pages, once its view is up. */
    private static <T extends Fragment> T page(TalkMainActivity talk, Class<T> type) throws Exception {
        // The result is passed out through an array because the lambda cannot assign a local. Each
        // tab and its children are checked together, and a later match overwrites an earlier one.
        Object[] found = new Object[1];
        ElretecServer.waitFor(() -> {
            for (Fragment tab : talk.getSupportFragmentManager().getFragments()) {
                List<Fragment> all = new ArrayList<>(tab.getChildFragmentManager().getFragments());
                all.add(tab);
                for (Fragment f : all) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
            }
            return found[0] != null;
        });
        // type.cast returns the fragment under its requested class, so callers need no cast of
        // their own.
        return type.cast(found[0]);
    }

    /** The first view under root (itself included) that passes the test, or null. */
    private static View first(View root, Predicate<View> test) {
        // Depth-first, pre-order search. root is tested before its children, and children are
        // visited in index order, so the first match in layout order is returned.
        if (test.test(root)) {
            return root;
        }
        // Only a ViewGroup has children. Any other view ends the recursion with null when it
        // failed the test.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDiscoverTabShowsTheCirclesOfMyFriendsAndTheRecommendedOnes() throws Exception {
        // The discover page has two floors, each with its own gridview: floor 1 for circles that
        // friends are in, floor 2 for recommended circles.
        View discover = page(openTalk(), AttentionGroupListFragment.class).getView();
        GridView friends = discover.findViewById(R.id.findgroupFloor1view).findViewById(R.id.gridview);
        GridView recommended = discover.findViewById(R.id.findgroupFloor2view).findViewById(R.id.gridview);
        ElretecServer.waitFor(() -> friends.getAdapter().getCount() == 1 && recommended.getAdapter().getCount() == 2);

        // 王五, 张三's friend, is in 检修班组圈, a circle that 张三 is not in
        View circle = friends.getAdapter().getView(0, null, friends);
        assertEquals("检修班组圈", text(circle, R.id.name));
        // attention_info shows the circle's member count followed by 人关注. g3 has two members.
        assertEquals("2人关注", text(circle, R.id.attention_info));
        assertEquals("检修班组圈", text(recommended.getAdapter().getView(0, null, recommended), R.id.name));
    }

    @Test
    public void theDiscoverTabsRankingListsTheCirclesByTheirMembers() throws Exception {
        TalkMainActivity talk = openTalk();
        page(talk, AttentionGroupListFragment.class).getView().findViewById(R.id.talk_group_rank_lay).performClick();
        // The ranking list expects four circles, ordered by member count with ties broken newest
        // first.
        RecyclerView ranking = list(next(talk, com.elretec.talk.activity.RankingGroupListActivity.class), 4);

        // two members each (the newer first), then one each
        assertEquals("检修班组圈", text(row(ranking, 0), R.id.name));
        assertEquals("配电技术交流圈", text(row(ranking, 1), R.id.name));
        assertEquals("新员工成长圈", text(row(ranking, 2), R.id.name));
    }

    /** The find tab's class menu of that name opened, once the menus' lists came: its list. */
    private static ListView classMenu(SearchImGroupListFragment page, String name) throws Exception {
        // the class menus once their lists came (the menu sets its own layout then, for the tab
        // bar's panel that it is not yet in)
        ElretecServer.waitFor(() -> {
            // Reflection finds every SingleDroupMenu field of the fragment. The wait holds while
            // any of them still has no child views, which is the case before its list has come.
            for (java.lang.reflect.Field field : SearchImGroupListFragment.class.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    if (field.getType() == SingleDroupMenu.class && ((SingleDroupMenu) field.get(page)).getChildCount() == 0) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            return true;
        });
        View tabs = page.getView().findViewById(R.id.expandtab_view);
        // first walks the tab bar for a clickable view whose title child reads name. Clicking that
        // view opens the menu of that name.
        first(tabs, v -> v.hasOnClickListeners() && v.findViewById(R.id.title) instanceof TextView
                && name.equals(text(v, R.id.title))).performClick();
        View[] menu = new View[1];
        // The open menu is the first visible SingleDroupMenu under the tab bar. More than one item
        // means 全部 plus at least one loaded entry.
        ElretecServer.waitFor(() -> (menu[0] = first(tabs, v -> v instanceof SingleDroupMenu && v.isShown())) != null
                && menu[0].findViewById(R.id.listView) != null
                && ((ListView) menu[0].findViewById(R.id.listView)).getAdapter().getCount() > 1);
        return menu[0].findViewById(R.id.listView);
    }

    @Test
    public void theFindTabShowsItsCirclesUnderItsFilterBarOnAPhone() throws Exception {
        TalkMainActivity talk = openTalk();
        RecyclerView circles = list(page(talk, SearchImGroupListFragment.class).getView(), 4);
        // the list takes the room under the filter bar
        assertEquals(4, ElretecServer.shownOnAPhone(talk, circles));
    }

    @Test
    public void allUnderTheDepartmentOrTheJobTypeMenuListsThoseCircles() throws Exception {
        SearchImGroupListFragment page = page(openTalk(), SearchImGroupListFragment.class);
        RecyclerView circles = list(page.getView(), 4);
        // Item 0 of each class menu is 全部. Clicking its title filters the circle list to every
        // circle of that class.
        ListView departments = classMenu(page, "部门圈");
        View all = departments.getAdapter().getView(0, null, departments);
        assertEquals("全部", text(all, R.id.title));
        all.findViewById(R.id.title).performClick();

        // Under 部门圈 with 全部 chosen, only g3 is left.
        ElretecServer.waitFor(() -> circles.getAdapter().getItemCount() == 1);
        assertEquals("检修班组圈", text(row(circles, 0), R.id.name));

        ListView jobTypes = classMenu(page, "职种圈");
        // Item 0 of 职种圈, also 全部, replaces the earlier filter, leaving one other circle.
        jobTypes.getAdapter().getView(0, null, jobTypes).findViewById(R.id.title).performClick();
        ElretecServer.waitFor(() -> circles.getAdapter().getItemCount() == 1
                && text(row(circles, 0), R.id.name).equals("配电运维工交流圈"));
    }

    @Test
    public void theFindTabsSpecialtyMenuListsTheSpecialtiesAndFiltersTheCircles() throws Exception {
        SearchImGroupListFragment page = page(openTalk(), SearchImGroupListFragment.class);
        RecyclerView circles = list(page.getView(), 4);
        ListView specialties = classMenu(page, "专业圈");

        // 全部, then the data's specialties
        assertEquals(4, specialties.getAdapter().getCount());
        // Choosing the first specialty narrows the list to the one circle filed under it.
        View chosen = specialties.getAdapter().getView(1, null, specialties);
        assertEquals("配电运检", text(chosen, R.id.title));
        assertEquals("变电检修", text(specialties.getAdapter().getView(3, null, specialties), R.id.title));
        chosen.findViewById(R.id.title).performClick();
        ElretecServer.waitFor(() -> circles.getAdapter().getItemCount() == 1);
        assertEquals("配电技术交流圈", text(row(circles, 0), R.id.name));
    }

    @Test
    public void theFindTabsSpecialtyMenuOpenedBeforeItsListCameShowsItOnceItComes() throws Exception {
        // The talk screen's Intent is taken from the start tile directly instead of through
        // openTalk, so the activity can be built inside the synchronized block.
        com.galmetra.android.defaults.activity.uc.ui.AppStart.Started start = new com.galmetra.android.defaults.activity.uc.ui.AppStart.Started();
        start.startAgain();
        android.content.Intent opened = start.tile("学习圈");
        View tabs;
        // the stand-in answers nothing while the test holds it: the menu opens before its list comes
        synchronized (stub.server.StubServer.class) {
            // Building the screen, finding the tab bar and clicking 专业圈 all happen inside the
            // block, so the menu opens with no items yet.
            TalkMainActivity talk = Robolectric.buildActivity(TalkMainActivity.class, opened).setup().get();
            tabs = page(talk, SearchImGroupListFragment.class).getView().findViewById(R.id.expandtab_view);
            first(tabs, v -> v.hasOnClickListeners() && v.findViewById(R.id.title) instanceof TextView
                    && "专业圈".equals(text(v, R.id.title))).performClick();
        }
        // Looked up without isShown, after the lock is released, then polled until its four items
        // arrive.
        View menu = first(tabs, v -> v instanceof SingleDroupMenu);
        ElretecServer.waitFor(() -> menu.findViewById(R.id.listView) != null
                && ((ListView) menu.findViewById(R.id.listView)).getAdapter().getCount() == 4);
        // the next layout pass (it threw ClassCastException: the menu's own params in the panel)
        View screen = tabs.getRootView();
        // A full 720x1280 measure and layout of the window's root sends the menu's layout params
        // through the panel. The test passes if the menu then has a height and is shown.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertEquals(true, menu.getHeight() > 0 && menu.isShown());
    }

    @Test
    public void aFileCollectedFromAllFilesJoinsMyCollectedFiles() throws Exception {
        TalkMainActivity talk = openTalk();
        // The collected tab starts with one file.
        RecyclerView collected = list(page(talk, CollectFileListFragment.class).getView(), 1);
        assertEquals("配电故障案例.pdf", text(row(collected, 0), R.id.uploadFileName));

        // all the files of 张三's circles; 巡视记录表.xlsx, the newest, not collected yet
        RecyclerView all = list(page(talk, AllFileListFragment.class).getView(), 2);
        assertEquals("巡视记录表.xlsx", text(row(all, 0), R.id.uploadFileName));
        // icon_collect on row 0 collects the newest file, and the toast marks the server's answer.
        row(all, 0).findViewById(R.id.icon_collect).performClick();
        ElretecServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // read back: the collected files again
        page(talk, CollectFileListFragment.class).initData();
        // After initData reloads the list, two files are expected, with the newly collected one
        // first.
        ElretecServer.waitFor(() -> collected.getAdapter().getItemCount() == 2);
        assertEquals("巡视记录表.xlsx", text(row(collected, 0), R.id.uploadFileName));
    }

    /** The picker's open level once it lists count classes. */
    private static RecyclerView level(SelectGroupClassActivity select, int count) throws Exception {
        // Each picker level is a fragment, and the last one in the manager's list is the level
        // that is open. The list is assigned inside the condition, and the wait ends when its
        // adapter holds count items, e.g. 4 on the first level and 2 under 部门圈.
        RecyclerView[] list = new RecyclerView[1];
        ElretecServer.waitFor(() -> {
            List<Fragment> levels = select.getSupportFragmentManager().getFragments();
            View open = levels.isEmpty() ? null : levels.get(levels.size() - 1).getView();
            return open != null && (list[0] = open.findViewById(R.id.list)).getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    @Test
    public void aManagerFilesTheCircleUnderAnOrganizationPickedFromTheTree() throws Exception {
        ManagerGroupActivity manage = manage(myCircle());
        manage.findViewById(R.id.emImGroupClass_lay).performClick();
        // The class picker is started for a result. The test builds it from the recorded Intent
        // and later hands its result code and Intent to manage through receiveResult, in place of
        // the system's delivery.
        android.content.Intent asked = shadowOf(manage).getNextStartedActivity();
        SelectGroupClassActivity select = Robolectric.buildActivity(SelectGroupClassActivity.class, asked).setup().get();

        // 部门圈, then the organizations' top level, then 运维检修部's
        row(level(select, 4), 0).performClick();
        // Row 0 of the first level, 部门圈, opens the organizations' top level. next_og goes down a
        // level, and select_og picks that organization.
        RecyclerView top = level(select, 2);
        assertEquals("运维检修部", text(row(top, 0), R.id.title));
        row(top, 0).findViewById(R.id.next_og).performClick();
        RecyclerView under = level(select, 1);
        assertEquals("检修一班", text(row(under, 0), R.id.title));
        row(under, 0).findViewById(R.id.select_og).performClick();
        shadowOf(manage).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // Index 1 of groups is g2. The object is fetched here and read after the toast confirms
        // the change.
        com.google.gson.JsonObject circle = stub.server.StubServer.data("elretec_talk").getAsJsonArray("groups").get(1).getAsJsonObject();
        ElretecServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("部门圈-检修一班", text(manage, R.id.emImGroupClass_tv));
        // The class and organizationId o2 are stored separately, while the label joins the class
        // and the organization's name with a hyphen.
        assertEquals("部门圈", circle.get("emImGroupClass").getAsString());
        assertEquals("o2", circle.get("organizationId").getAsString());
    }

    @Test
    public void aCircleIsCreatedWithItsClassAndCoverAndMyFriendInvited() throws Exception {
        TalkMainActivity talk = openTalk();
        View create = menu(talk).findViewById(R.id.menu1_lay);
        assertEquals("创建学习圈", text(create, R.id.menu1_lay));
        create.performClick();
        AddImGroupActivity add = next(talk, AddImGroupActivity.class);
        // fillCircleForm leaves the name, description, class 综合圈 and an uploaded cover in place
        // before next_tv is pressed.
        DelImageview logo = fillCircleForm(add);

        add.findViewById(R.id.next_tv).performClick();
        AddImGroupInvitationActivity invite = next(add, AddImGroupInvitationActivity.class);
        // The invitation step lists the user's friends. One friend is expected, and clicking the
        // row selects it.
        ElretecServer.waitFor(() -> ((RecyclerView) invite.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        row(invite.findViewById(R.id.list), 0).performClick();
        invite.findViewById(R.id.next_tv).performClick();
        ElretecServer.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        com.google.gson.JsonObject data = stub.server.StubServer.data("elretec_talk");
        // Index 4 of groups is the new circle, so the data set holds four circles before it.
        com.google.gson.JsonObject circle = data.getAsJsonArray("groups").get(4).getAsJsonObject();
        assertEquals("安全生产交流圈", circle.get("name").getAsString());
        assertEquals("综合圈", circle.get("emImGroupClass").getAsString());
        assertEquals("u1001", circle.get("ownerUserId").getAsString());
        // The logo's id is taken from the upload that the form made, read from the DelImageview's
        // bean.
        assertEquals(true, circle.get("logoUrl").getAsString().startsWith("/electricNj/files/photo/" + logo.getBean().getId() + "/"));
        assertEquals("u1003", data.getAsJsonArray("invitations").get(0).getAsJsonObject().get("userId").getAsString());
    }

    /** The stand-in's talk data. */
    private static com.google.gson.JsonObject talkData() {
        return stub.server.StubServer.data("elretec_talk");
    }

    /** 新员工成长圈 (g2), which 张三 owns, in the stand-in's data. */
    private static com.google.gson.JsonObject myCircleData() {
        // Index 1 of groups is g2. Callers read this object and change it in place.
        return talkData().getAsJsonArray("groups").get(1).getAsJsonObject();
    }

    /** 王五 (u1003) joins 新员工成长圈 (g2) in the stand-in's data. */
    private static void wangWuJoinsMyCircle() {
        // Added straight into the stored JSON before any screen opens, so the following member
        // requests include u1003 as a non-manager.
        com.google.gson.JsonObject member = new com.google.gson.JsonObject();
        member.addProperty("userId", "u1003");
        member.addProperty("manager", false);
        myCircleData().getAsJsonArray("members").add(member);
    }

    @Test
    public void aManagerDeletesACirclesFile() throws Exception {
        com.google.gson.JsonObject file = new com.google.gson.JsonObject();
        // A third file, f3 in g2 uploaded by u1001, is appended. The data held two files before,
        // so deleting f3 brings the count back to 2.
        for (String[] kv : new String[][]{{"id", "f3"}, {"imGroupId", "g2"}, {"uploadFileId", "uf3"},
                {"uploadFileName", "新员工手册.docx"}, {"ext", "docx"}, {"userId", "u1001"}, {"uploadTime", "2024-03-10 09:00:00"}}) {
            file.addProperty(kv[0], kv[1]);
        }
        talkData().getAsJsonArray("files").add(file);
        ManagerGroupActivity manage = manage(myCircle());
        manage.findViewById(R.id.to_filelist_lay).performClick();
        RecyclerView files = list(next(manage, com.elretec.talk.activity.ManagerGroupFileListActivity.class), 1);
        assertEquals("新员工手册.docx", text(row(files, 0), R.id.uploadFileName));

        row(files, 0).findViewById(R.id.sliding_del_Btn).performClick();
        ElretecServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves the adapter without any reload, right after the toast.
        assertEquals(0, files.getAdapter().getItemCount());
        assertEquals(2, talkData().getAsJsonArray("files").size());
    }

    @Test
    public void aManagerRemovesAMember() throws Exception {
        wangWuJoinsMyCircle();
        ManagerGroupActivity manage = manage(myCircle());
        manage.findViewById(R.id.to_groupuser_lay).performClick();
        com.elretec.talk.activity.ManagerGroupUserListActivity users = next(manage, com.elretec.talk.activity.ManagerGroupUserListActivity.class);
        // the two members, the add and the delete buttons
        row(list(users, 4), 3).performClick();
        // Row 3 comes after the two members and the add button. It is the delete button, which
        // opens the kick-out screen.
        com.elretec.talk.activity.KickOutUserFromGroupActivity kick = next(users, com.elretec.talk.activity.KickOutUserFromGroupActivity.class);
        RecyclerView members = list(kick, 2);
        // Row 0 of the kick list is the owner and row 1 is u1003.
        assertEquals("王五", text(row(members, 1), R.id.title));
        row(members, 1).performClick();
        kick.findViewById(R.id.next_tv).performClick();
        ElretecServer.waitFor(kick::isFinishing);

        com.google.gson.JsonArray left = myCircleData().getAsJsonArray("members");
        // Only the owner, u1001, remains in the stored members.
        assertEquals(1, left.size());
        assertEquals("u1001", left.get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void theOwnerHandsTheCircleToAMember() throws Exception {
        wangWuJoinsMyCircle();
        ManagerGroupActivity manage = manage(myCircle());
        manage.findViewById(R.id.transfer_manager_lay).performClick();
        com.elretec.talk.activity.TransferGroupManagerActivity transfer = next(manage, com.elretec.talk.activity.TransferGroupManagerActivity.class);
        // the members who manage nothing
        RecyclerView members = list(transfer, 1);
        // Only u1003 is listed, because the owner already manages the circle.
        assertEquals("王五", text(row(members, 0), R.id.trueName));
        row(members, 0).findViewById(R.id.transfer_tv).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ElretecServer.waitFor(transfer::isFinishing);

        com.google.gson.JsonObject circle = myCircleData();
        // Ownership moves to u1003. The first stored member, u1001, loses its manager flag and the
        // second gains it.
        assertEquals("u1003", circle.get("ownerUserId").getAsString());
        assertEquals(false, circle.getAsJsonArray("members").get(0).getAsJsonObject().get("manager").getAsBoolean());
        assertEquals(true, circle.getAsJsonArray("members").get(1).getAsJsonObject().get("manager").getAsBoolean());
    }

    @Test
    public void aMemberInvitesAFriendIntoTheCircle() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.to_contacts_lay).performClick();
        GroupUserListActivity users = next(circle, GroupUserListActivity.class);
        // the two members, then the add button
        row(list(users, 3), 2).performClick();
        // Row 2 comes after the two members. It is the add button, which leads to the invite
        // screen.
        com.elretec.talk.activity.InviteFriendActivity invite = next(users, com.elretec.talk.activity.InviteFriendActivity.class);
        RecyclerView friends = list(invite, 1);
        assertEquals("王五", text(row(friends, 0), R.id.title));
        row(friends, 0).performClick();
        invite.findViewById(R.id.next_tv).performClick();
        ElretecServer.waitFor(invite::isFinishing);

        com.google.gson.JsonObject invitation = talkData().getAsJsonArray("invitations").get(0).getAsJsonObject();
        // The stored invitation records the circle, the invitee and the inviter.
        assertEquals("g1", invitation.get("imgroupId").getAsString());
        assertEquals("u1003", invitation.get("userId").getAsString());
        assertEquals("u1001", invitation.get("fromUserId").getAsString());
    }

    @Test
    public void aMemberAppliesToManageTheCircle() throws Exception {
        GroupDetailActivity circle = openCircle();
        circle.findViewById(R.id.apply_grp_manager_lay).performClick();
        com.elretec.talk.activity.ApplyGroupManagerVerifyActivity apply = next(circle, com.elretec.talk.activity.ApplyGroupManagerVerifyActivity.class);
        ((EditText) apply.findViewById(R.id.applyinfo_edt)).setText("我愿意协助管理本圈");
        apply.findViewById(R.id.btn_applygroupmanager).performClick();
        ElretecServer.waitFor(apply::isFinishing);

        com.google.gson.JsonObject stored = talkData().getAsJsonArray("managerApplies").get(0).getAsJsonObject();
        assertEquals("g1", stored.get("imgroupId").getAsString());
        assertEquals("u1001", stored.get("userId").getAsString());
        assertEquals("我愿意协助管理本圈", stored.get("title").getAsString());

        // asked again: refused with the server's cause, the screen stays for another try
        circle.findViewById(R.id.apply_grp_manager_lay).performClick();
        // A second apply screen is submitted with no text. The server refuses it, its message
        // comes back as the toast, and the applies array keeps a single entry.
        com.elretec.talk.activity.ApplyGroupManagerVerifyActivity again = next(circle, com.elretec.talk.activity.ApplyGroupManagerVerifyActivity.class);
        again.findViewById(R.id.btn_applygroupmanager).performClick();
        ElretecServer.waitFor(() -> "您已申请过，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, again.isFinishing());
        assertEquals(1, talkData().getAsJsonArray("managerApplies").size());
    }

    @Test
    public void aFriendWithNoNameIsListedInTheContactsTab() throws Exception {
        // 王五, 张三's friend, has not given a name
        com.google.gson.JsonObject wangWu = stub.server.StubServer.data("start").getAsJsonArray("users").get(2).getAsJsonObject();
        // Index 2 of the start data's users is the friend, u1003. An empty name must still produce
        // a row, under the # header. The finally puts the name back for later tests.
        wangWu.addProperty("userName", "");
        try {
            TalkMainActivity talk = openTalk();
            ListView friends = contacts(talk);
            assertEquals("#", text(friends.getAdapter().getView(0, null, friends), R.id.header));
        } finally {
            wangWu.addProperty("userName", "王五");
        }
    }

    @Test
    public void aCirclesNameEmptiedAfterGoingOnIsNotCreatedUnderTheEarlierName() throws Exception {
        TalkMainActivity talk = openTalk();
        menu(talk).findViewById(R.id.menu1_lay).performClick();
        AddImGroupActivity add = next(talk, AddImGroupActivity.class);
        fillCircleForm(add);
        add.findViewById(R.id.next_tv).performClick();
        // The invitation step having started shows that the form was accepted once.
        assertEquals(AddImGroupInvitationActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // back from the friends' step, the name emptied: refused, nothing goes on
        ((EditText) add.findViewById(R.id.name_edt)).setText("");
        // The second press must check the fields again: an empty name gets the toast and records
        // no Intent.
        add.findViewById(R.id.next_tv).performClick();
        assertEquals("'名称'不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aMemberRemovedAfterTheNextPageCameLeavesTheManagersMemberList() throws Exception {
        // 新员工成长圈 (g2) with 王五 and nine more members: two pages of members
        wangWuJoinsMyCircle();
        // Nine extra members, u2001 to u2009, give g2 eleven in all: the owner, u1003 and these
        // nine.
        for (int i = 1; i <= 9; i++) {
            com.google.gson.JsonObject member = new com.google.gson.JsonObject();
            member.addProperty("userId", "u200" + i);
            member.addProperty("manager", false);
            myCircleData().getAsJsonArray("members").add(member);
        }
        ManagerGroupActivity manage = manage(myCircle());
        manage.findViewById(R.id.to_groupuser_lay).performClick();
        com.elretec.talk.activity.ManagerGroupUserListActivity users = next(manage, com.elretec.talk.activity.ManagerGroupUserListActivity.class);
        // the first page, the add and the delete buttons; then the second page
        list(users, 12);
        // Called with null to load the next page directly. The list grows from 12 rows (ten
        // members plus add and delete) to 13: members in rows 0 to 10, add in row 11, delete in
        // row 12.
        users.onBGARefreshLayoutBeginLoadingMore(null);
        RecyclerView list = list(users, 13);

        row(list, 12).performClick();
        android.content.Intent asked = shadowOf(users).getNextStartedActivity();
        com.elretec.talk.activity.KickOutUserFromGroupActivity kick = Robolectric.buildActivity(com.elretec.talk.activity.KickOutUserFromGroupActivity.class, asked).setup().get();
        // The kick list holds ten rows, one page. Row 1 is u1003, after the owner.
        RecyclerView members = list(kick, 10);
        assertEquals("王五", text(row(members, 1), R.id.title));
        row(members, 1).performClick();
        kick.findViewById(R.id.next_tv).performClick();
        ElretecServer.waitFor(kick::isFinishing);
        // The kick screen's result is handed back by hand, and the member list must then drop the
        // removed member even though it had loaded past its first page.
        shadowOf(users).receiveResult(asked, shadowOf(kick).getResultCode(), shadowOf(kick).getResultIntent());

        // the ten left, then the buttons
        ElretecServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("张三", text(row(list, 0), R.id.trueName));
        assertEquals("", text(row(list, 1), R.id.trueName));
    }

    /** The new circle's form filled: 安全生产交流圈, its description, the class 综合圈 and a cover, uploaded; the cover's view. */
    private static DelImageview fillCircleForm(AddImGroupActivity add) throws Exception {
        ((EditText) add.findViewById(R.id.name_edt)).setText("安全生产交流圈");
        ((EditText) add.findViewById(R.id.description)).setText("安全经验分享");
        // the class: 综合圈, chosen on the picker's first level
        add.findViewById(R.id.emImGroupClass_lay).performClick();
        android.content.Intent asked = shadowOf(add).getNextStartedActivity();
        SelectGroupClassActivity select = Robolectric.buildActivity(SelectGroupClassActivity.class, asked).setup().get();
        // Row 3 on the first level is 综合圈. select_og picks it there without going down a level.
        row(level(select, 4), 3).findViewById(R.id.select_og).performClick();
        shadowOf(add).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // the cover: the picker's picture, uploaded at once
        add.findViewById(R.id.logo_Imageview).performClick();
        android.content.Intent pick = shadowOf(add).getNextStartedActivity();
        // The picker's parameters are returned in the result. The test writes a small file under
        // filesDir, adds its path to the image list and sends the same parameter object back.
        CameraSdkParameterInfo picked = (CameraSdkParameterInfo) pick.getSerializableExtra("extra_camerasdk_parameter");
        java.io.File cover = new java.io.File(add.getFilesDir(), "circle.png");
        java.nio.file.Files.write(cover.toPath(), "PNG circle".getBytes("UTF-8"));
        picked.getImage_list().add(cover.getAbsolutePath());
        shadowOf(add).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("extra_camerasdk_parameter", picked));
        DelImageview logo = add.findViewById(R.id.logo_Imageview);
        // The upload sets the bean's id. Waiting for it means later steps see the uploaded cover.
        ElretecServer.waitFor(() -> logo.getBean().getId() != null);
        return logo;
    }
}
