/*
 * Exercises the live screens under Robolectric, logged in with the elretec_eleclive data. Lists
 * are opened through the helpers openLives, openRoom, openMyLives and manageComing, and the tabs
 * of pagers are read through their fragments with page. Tests that change data check the result in
 * StubServer.data("elretec_eleclive"), whose arrays (lives, mgrInfos, questions, chatMsgs) are
 * what the app's requests change. Some tests also add records there before a screen opens. Polled
 * content is brought in by advancing the main looper clock, and some tests log in as a second
 * account to act as a live's host.
 */
package com.elretec.elecLive;

import static com.elretec.util.ElretecServer.list;
import static com.elretec.util.ElretecServer.next;
import static com.elretec.util.ElretecServer.row;
import static com.elretec.util.ElretecServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elretec.curriculum.activity.CurriculumPeriodsListActivity;
import com.elretec.elecLive.activity.AddElecLiveActivity;
import com.elretec.elecLive.activity.EditElecLiveActivity;
import com.elretec.elecLive.activity.ElecLiveIndexListActivity;
import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.elecLive.activity.ElecLiveManagerMainActivity;
import com.elretec.elecLive.activity.ElecLiveMyMainActivity;
import com.elretec.elecLive.activity.ElecLivePublishActivity;
import com.elretec.electricAndorid.R;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.util.ElretecServer;
import com.elretec.view.DelImageview;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.StubServer;

/**
 * The lives (电力直播), opened from the micro-course collection (its title, held down), logged in as
 * 张三 (u1001), who may publish: the live list, a live's room, my lives, creating and managing one.
 */
@RunWith(RobolectricTestRunner.class)
public class ElecLiveTest {

    /**
     * Gives each test a fresh login to the elretec_eleclive data set, so the counts asserted below
     * (4 lives, 2 chat messages, no questions) hold at the start of every test.
     */
    @Rule
    public final ElretecServer.Login login = new ElretecServer.Login("elretec_eleclive");

    /**
     * Reaches a tab through the adapter's list of fragments; the result is only usable once that
     * fragment has built its view.
     */
    private static View page(ViewPager pager, int index) {
        return ((PagerAdapter1) pager.getAdapter()).getDatas().get(index).getFragment().getView();
    }

    /**
     * Opens the periods screen by its tile address and moves on to the live list from there.
     */
    private ElecLiveIndexListActivity openLives() throws Exception {
        return lives(ElretecServer.openTile("http://native_wkds", CurriculumPeriodsListActivity.class));
    }

    private static ElecLiveIndexListActivity lives(CurriculumPeriodsListActivity periods) {
        // A long press on the period list's header title, not a plain tap, opens the live list.
        periods.findViewById(R.id.head_title).performLongClick();
        return next(periods, ElecLiveIndexListActivity.class);
    }

    private ElecLiveMyMainActivity openMyLives(ElecLiveIndexListActivity lives) throws Exception {
        // The header action shows a popup window, which Robolectric records on the application,
        // not on the activity.
        lives.findViewById(R.id.head_operate).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View mine = menu.getContentView().findViewById(R.id.menu2_lay);
        // shown once the server says that this user may publish
        ElretecServer.waitFor(() -> mine.getVisibility() == View.VISIBLE);
        // Only after the server grants publishing rights does the entry read 我的直播 and become
        // visible; tapping it opens my lives.
        assertEquals("我的直播", text(mine, R.id.menu2_lay));
        mine.performClick();
        return next(lives, ElecLiveMyMainActivity.class);
    }

    @Test
    public void theLiveListShowsEveryLiveNewestFirst() throws Exception {
        // All 4 lives are listed, the newest first.
        RecyclerView list = list(openLives(), 4);

        assertEquals("新员工安全培训", text(row(list, 0), R.id.title));
        // its cover, the stand-in's stored picture (240 wide), not the small loading one
        ImageView cover = row(list, 0).findViewById(R.id.liveCover);
        // The image is only done loading once its bitmap is 240 pixels wide; any other drawable is
        // the loading picture.
        ElretecServer.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 240);
        assertEquals("配网带电作业直播", text(row(list, 2), R.id.title));
        // Row 2 is 配网带电作业直播, with 2 participants and another user as its creator.
        assertEquals("2人参与", text(row(list, 2), R.id.joinMember));
        assertEquals("李四", text(row(list, 2), R.id.createUserName));
    }

    @Test
    public void theTypeMenuListsTheComingLivesOnly() throws Exception {
        ElecLiveIndexListActivity lives = openLives();
        list(lives, 4);
        // The type filter starts on 全部, and the popup's tick beside it (menu1_icon) is visible.
        assertEquals("全部", text(lives.findViewById(R.id.type_lay), R.id.type_tv));
        lives.findViewById(R.id.type_lay).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("预告", text(menu, R.id.menu3_lay));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu1_icon).getVisibility());
        // Choosing 预告 leaves only the one coming live in the list, moves the tick from menu1 to
        // menu3 and relabels the filter.
        menu.findViewById(R.id.menu3_lay).performClick();

        RecyclerView coming = list(lives, 1);
        assertEquals("新员工安全培训", text(row(coming, 0), R.id.title));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu3_icon).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.menu1_icon).getVisibility());
        assertEquals("预告", text(lives, R.id.type_tv));
    }

    /** The room of 配网带电作业直播, from the live list. */
    private ElecLiveMainActivity openRoom() throws Exception {
        ElecLiveIndexListActivity lives = openLives();
        // Row 2 of the 4 lives is 配网带电作业直播, which has no password, so its room opens without
        // asking for one.
        row(list(lives, 4), 2).performClick();
        return next(lives, ElecLiveMainActivity.class);
    }

    @Test
    public void aLiveOpensOnItsRoomWithTheChat() throws Exception {
        ElecLiveMainActivity room = openRoom();

        // Tab 1 of the room is the chat, which holds 2 stored messages.
        RecyclerView chat = list(page(room.getmViewPager(), 1), 2);
        assertEquals("画面很清楚", text(row(chat, 0), R.id.content));
        assertEquals("李四", text(row(chat, 1), R.id.userName));
    }

    @Test
    public void myLivesListTheOnesIHostOrManageByStatus() throws Exception {
        ElecLiveMyMainActivity mine = openMyLives(openLives());
        ViewPager tabs = mine.getmViewPager();

        // live now, coming, ended
        assertEquals("班组长交流会", text(row(list(page(tabs, 0), 1), 0), R.id.title));
        assertEquals("新员工安全培训", text(row(list(page(tabs, 1), 1), 0), R.id.title));
        assertEquals("变电站巡检回顾", text(row(list(page(tabs, 2), 1), 0), R.id.title));
    }

    @Test
    public void managingALivePostsToItsPictureAndTextFeed() throws Exception {
        ElecLiveMyMainActivity mine = openMyLives(openLives());
        // The manager screen starts only after a request answers, so the code waits for the
        // started intent; next then takes that intent and builds the screen.
        row(list(page(mine.getmViewPager(), 0), 1), 0).performClick();
        ElretecServer.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        ElecLiveManagerMainActivity manage = next(mine, ElecLiveManagerMainActivity.class);
        View feed = page(manage.getmViewPager(), 0);
        // The feed's title line appears once the live's state has loaded.
        ElretecServer.waitFor(() -> text(feed, R.id.title).equals("直播正在进行"));
        // the live has a password: its join requests wait for review
        assertEquals("1人待审核", text(feed, R.id.btn_unreview));

        // The post is found in mgrInfos by its text; it must be stored against live l4 and user
        // u1001, and while it is missing the check returns false and the wait goes on.
        feed.findViewById(R.id.comment_lay).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.message)).setText("下面讨论班组安全日活动");
        write.findViewById(R.id.send_tv).performClick();
        ElretecServer.waitFor(() -> {
            for (JsonElement e : StubServer.data("elretec_eleclive").getAsJsonArray("mgrInfos")) {
                JsonObject info = e.getAsJsonObject();
                if (info.get("content").getAsString().equals("下面讨论班组安全日活动")) {
                    return info.get("elecLiveId").getAsString().equals("l4") && info.get("userId").getAsString().equals("u1001");
                }
            }
            return false;
        });
    }

    @Test
    public void theHostAgreesToARequestToJoinTheirLiveAndTheUserIsAMember() throws Exception {
        ElecLiveMyMainActivity mine = openMyLives(openLives());
        // Tab 0 of my lives, row 0, is the running live with one join request awaiting review.
        row(list(page(mine.getmViewPager(), 0), 1), 0).performClick();
        ElretecServer.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        ElecLiveManagerMainActivity manage = next(mine, ElecLiveManagerMainActivity.class);
        View feed = page(manage.getmViewPager(), 0);
        ElretecServer.waitFor(() -> text(feed, R.id.btn_unreview).equals("1人待审核"));
        feed.findViewById(R.id.btn_unreview).performClick();
        RecyclerView requests = list(next(manage, com.elretec.elecLive.activity.ReviewApplyJoinLiveListActivity.class), 1);
        assertEquals("我是运维部的王五", text(row(requests, 0), R.id.reason_tv));
        // Agreeing asks for confirmation in an AlertDialog; once it is confirmed, the request
        // leaves the review list.
        row(requests, 0).findViewById(R.id.agree_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ElretecServer.waitFor(() -> requests.getAdapter().getItemCount() == 0);

        // read back: the live's members (参与人), its management opened again, count 王五 in
        ElecLiveManagerMainActivity again = org.robolectric.Robolectric.buildActivity(ElecLiveManagerMainActivity.class, manage.getIntent()).setup().get();
        assertEquals("王五", text(row(list(page(again.getmViewPager(), 3), 2), 1), R.id.title));
    }

    @Test
    public void aLiveIsCreatedWithItsTitleTimeAndCoverAndAnEmptyTitleIsRefused() throws Exception {
        AddElecLiveActivity add = newLiveForm();
        DelImageview logo = pickCover(add);
        JsonArray lives = StubServer.data("elretec_eleclive").getAsJsonArray("lives");

        // A submit with no title is refused with a toast, and the lives array stays at 4 entries,
        // so nothing was sent.
        add.findViewById(R.id.submmit_btn).performClick();
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        assertEquals(4, lives.size());

        ((EditText) add.findViewById(R.id.title_edt)).setText("电缆故障定位直播");
        // A submit with a title adds a fifth live at index 4. Its time must match what the form
        // showed, its cover id must be the one returned by the upload, and its creator must be the
        // logged-in user.
        add.findViewById(R.id.submmit_btn).performClick();
        ElretecServer.waitFor(add::isFinishing);
        JsonObject live = lives.get(4).getAsJsonObject();
        assertEquals("电缆故障定位直播", live.get("title").getAsString());
        assertEquals(text(add, R.id.liveTime_tv), live.get("liveTime").getAsString());
        assertEquals(logo.getBean().getId(), live.get("liveCoverId").getAsString());
        assertEquals("u1001", live.get("createUserId").getAsString());
    }

    /** The management of 新员工安全培训 (l2, coming), hosted by 张三, from my lives, once it is ready to start. */
    private ElecLiveManagerMainActivity manageComing() throws Exception {
        // Tab 1, row 0, is the coming live l2; the settings icon appears only once the screen
        // knows the user may manage it.
        ElecLiveMyMainActivity mine = openMyLives(openLives());
        row(list(page(mine.getmViewPager(), 1), 1), 0).performClick();
        ElretecServer.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        ElecLiveManagerMainActivity manage = next(mine, ElecLiveManagerMainActivity.class);
        ElretecServer.waitFor(() -> manage.findViewById(R.id.icon_setting) != null
                && manage.findViewById(R.id.icon_setting).getVisibility() == View.VISIBLE);
        return manage;
    }

    /** The coming live's management with its settings (edit, delete) opened. */
    private ElecLiveManagerMainActivity settings() throws Exception {
        ElecLiveManagerMainActivity manage = manageComing();
        // Shows the dialog with the edit and delete entries, which callers read with
        // ShadowDialog.getLatestDialog().
        manage.findViewById(R.id.icon_setting).performClick();
        return manage;
    }

    @Test
    public void theHostStartsTheComingLive() throws Exception {
        // the user has let the app use the camera and the microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ElecLiveManagerMainActivity manage = manageComing();
        assertEquals("开始直播", text(manage, R.id.play_tv));
        manage.findViewById(R.id.play_tv).performClick();
        ElretecServer.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);

        // Starting the live opens the publishing screen, and the stored live at index 1 (l2) now
        // has the status 进行中.
        assertEquals(ElecLivePublishActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertEquals("进行中", StubServer.data("elretec_eleclive").getAsJsonArray("lives").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void theHostEditsTheirLiveAndTheNewTitleIsStored() throws Exception {
        ElecLiveManagerMainActivity manage = settings();
        assertEquals("编辑直播", text(ShadowDialog.getLatestDialog().findViewById(R.id.menu1_lay), R.id.menu1_lay));
        ShadowDialog.getLatestDialog().findViewById(R.id.menu1_lay).performClick();
        EditElecLiveActivity edit = next(manage, EditElecLiveActivity.class);
        // the form holds the live as stored
        ElretecServer.waitFor(() -> text(edit, R.id.title_edt).equals("新员工安全培训"));
        assertEquals("30", text(edit, R.id.maxUser_edt));
        assertEquals("2030-06-01 14:00:00", text(edit, R.id.liveTime_tv));
        // and its cover, the stand-in's stored picture (240 wide)
        ImageView cover = edit.findViewById(R.id.logo_Imageview).findViewById(R.id.image);
        ElretecServer.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 240);

        ((EditText) edit.findViewById(R.id.title_edt)).setText("新员工安全培训（第二期）");
        // and its password, which the save keeps without typing it again
        assertEquals("1234", text(edit, R.id.livePassword_edit));
        // After saving, only the title may differ: the time, the cover id 1 and the password 1234
        // must come back unchanged.
        edit.findViewById(R.id.submmit_btn).performClick();
        ElretecServer.waitFor(edit::isFinishing);
        JsonObject live = StubServer.data("elretec_eleclive").getAsJsonArray("lives").get(1).getAsJsonObject();
        assertEquals("新员工安全培训（第二期）", live.get("title").getAsString());
        assertEquals("2030-06-01 14:00:00", live.get("liveTime").getAsString());
        assertEquals("1", live.get("liveCoverId").getAsString());
        assertEquals("1234", live.get("password").getAsString());
    }

    @Test
    public void theHostDeletesTheirLive() throws Exception {
        // Deleting needs no further confirmation here; the screen finishes and no live with id l2
        // remains in the stored array.
        ElecLiveManagerMainActivity manage = settings();
        assertEquals("删除直播", text(ShadowDialog.getLatestDialog().findViewById(R.id.menu2_lay), R.id.menu2_lay));
        ShadowDialog.getLatestDialog().findViewById(R.id.menu2_lay).performClick();
        ElretecServer.waitFor(manage::isFinishing);

        for (JsonElement live : StubServer.data("elretec_eleclive").getAsJsonArray("lives")) {
            assertEquals(false, live.getAsJsonObject().get("id").getAsString().equals("l2"));
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The new live's form from 我的直播, with 40 users, 检修部 and the time picked. */
    private AddElecLiveActivity newLiveForm() throws Exception {
        // This path enters the live list through the start screen's tile rather than through
        // openTile.
        ElecLiveMyMainActivity mine = openMyLives(lives(ElretecServer.fromStart("微课大赛", CurriculumPeriodsListActivity.class)));
        mine.findViewById(R.id.eleclive_ceate_lay).performClick();
        AddElecLiveActivity add = next(mine, AddElecLiveActivity.class);
        ((EditText) add.findViewById(R.id.maxUser_edt)).setText("40");
        ((EditText) add.findViewById(R.id.orgOrUserName_edit)).setText("检修部");
        add.findViewById(R.id.liveTime_tv).performClick();
        // Confirming the date dialog straight away stores the preset time in the liveTime field,
        // which later tests compare with the saved live.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        return add;
    }

    /** The cover: the picker's picture, uploaded at once; its view. */
    private static DelImageview pickCover(AddElecLiveActivity add) throws Exception {
        // The cover tap starts the picker activity and passes a CameraSdkParameterInfo extra,
        // which is reused below as the picker's answer.
        add.findViewById(R.id.logo_Imageview).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        CameraSdkParameterInfo picked = (CameraSdkParameterInfo) pick.getSerializableExtra("extra_camerasdk_parameter");
        // A small file in the app's files directory is added to the image list, standing for the
        // picked picture.
        File cover = new File(add.getFilesDir(), "cover.png");
        Files.write(cover.toPath(), "PNG cover".getBytes("UTF-8"));
        picked.getImage_list().add(cover.getAbsolutePath());
        // The result is handed back to the form as a picker would answer, carrying the same extra
        // key with the path added.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", picked));
        DelImageview logo = add.findViewById(R.id.logo_Imageview);
        // The form uploads the picture at once; the id on the view's bean is set only when the
        // upload answers.
        ElretecServer.waitFor(() -> logo.getBean().getId() != null);
        return logo;
    }

    /** The first live's room, entered with the password asked for. */
    private static ElecLiveMainActivity enter(ElecLiveIndexListActivity lives, RecyclerView list, String password) throws Exception {
        // Opens row 0, the coming live l2, which has a password; the password dialog appears once
        // the room has loaded the live.
        row(list, 0).performClick();
        ElecLiveMainActivity room = next(lives, ElecLiveMainActivity.class);
        ElretecServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.livePassword_edt) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.livePassword_edt)).setText(password);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv).performClick();
        return room;
    }

    @Test
    public void aLiveWithAPasswordOpensOnlyWithTheRightOne() throws Exception {
        // 李四 is neither host nor manager of 新员工安全培训, which has a password
        ElretecServer.startAndLogin("lisi", "Lisi2024");
        ElecLiveIndexListActivity lives = openLives();
        RecyclerView list = list(lives, 4);

        // With a wrong password the room closes.
        ElecLiveMainActivity wrong = enter(lives, list, "0000");
        ElretecServer.waitFor(wrong::isFinishing);

        ElecLiveMainActivity right = enter(lives, list, "1234");
        // the stream is set up: the cover and its play button give way to the player
        ElretecServer.waitFor(() -> right.findViewById(R.id.play_icon).getVisibility() == View.INVISIBLE);
        assertEquals(false, right.isFinishing());
        // the player's stream, on the stand-in's host: a GET of it answers the stored flv
        String stream = ((com.pili.pldroid.player.widget.PLVideoView) right.findViewById(R.id.VideoView)).getVideoPath();
        // The player's path is the server's base URL plus upload/live/stream.flv; the first 3
        // bytes of its body must be the FLV signature.
        assertEquals(ElretecServer.start().getUrl() + "upload/live/stream.flv", stream);
        assertEquals("FLV", new String(java.util.Arrays.copyOf(new java.net.URL(stream).openStream().readAllBytes(), 3), "UTF-8"));
    }

    /** The dialog shown last, once it holds the view of that id. */
    private static Dialog dialogWith(int id) throws Exception {
        // Dialogs replace one another as the room loads, so the code waits for the newest one to
        // contain the view it needs.
        ElretecServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aUserAsksInALiveAndItsHostAnswers() throws Exception {
        // 张三 asks in 配网带电作业直播 (l1), hosted by 李四
        View asking = page(openRoom().getmViewPager(), 2);
        asking.findViewById(R.id.comment_lay).performClick();
        Dialog ask = dialogWith(R.id.message);
        ((EditText) ask.findViewById(R.id.message)).setText("斗臂车的绝缘怎么检测");
        ask.findViewById(R.id.send_tv).performClick();
        JsonArray questions = StubServer.data("elretec_eleclive").getAsJsonArray("questions");
        ElretecServer.waitFor(() -> questions.size() == 1);

        // 李四, the host, sees it in the room and answers it
        ElretecServer.startAndLogin("lisi", "Lisi2024");
        View answering = page(openRoom().getmViewPager(), 2);
        RecyclerView asked = list(answering, 1);
        // the host asks nothing: the button gives way once the room knows its host
        ElretecServer.waitFor(() -> answering.findViewById(R.id.comment_lay).getVisibility() == View.GONE);
        assertEquals("斗臂车的绝缘怎么检测", text(row(asked, 0), R.id.content));
        row(asked, 0).performClick();
        // Tapping the question shows a menu dialog, and its reply entry opens a text dialog of its
        // own; sending from it stores the answer as a second question record.
        dialogWith(R.id.reply_tv).findViewById(R.id.reply_tv).performClick();
        Dialog answer = dialogWith(R.id.message);
        ((EditText) answer.findViewById(R.id.message)).setText("先做工频耐压试验");
        answer.findViewById(R.id.send_tv).performClick();
        ElretecServer.waitFor(() -> questions.size() == 2);

        // read back: the room's questions again show the answer with its question
        android.view.ViewGroup answered = (android.view.ViewGroup) row(list(page(openRoom().getmViewPager(), 2), 1), 0);
        assertEquals("斗臂车的绝缘怎么检测", text(answered.findViewById(R.id.childListView), R.id.content));
        String said = null;
        // Only the row's direct children are scanned, so the content view inside childListView,
        // which holds the question, is not read here.
        for (int i = 0; i < answered.getChildCount(); i++) {
            if (answered.getChildAt(i).getId() == R.id.content) {
                said = ((android.widget.TextView) answered.getChildAt(i)).getText().toString();
            }
        }
        assertEquals("先做工频耐压试验", said);
        assertEquals("李四", text(answered, R.id.userName));
        JsonObject stored = questions.get(1).getAsJsonObject();
        // The stored answer points at the question's id through questionId and carries the
        // answering host's user id, u1002.
        assertEquals(questions.get(0).getAsJsonObject().get("id").getAsString(), stored.get("questionId").getAsString());
        assertEquals("u1002", stored.get("userId").getAsString());
    }

    /** A question (or, with questionId, an answer) of 配网带电作业直播 (l1) in the stand-in's data. */
    private static JsonObject question(String id, String userId, String content, String addTime, String questionId) {
        // Builds a record in the questions array's shape, always for live l1; questionId is set
        // only for an answer, which joins it to that question.
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("elecLiveId", "l1");
        q.addProperty("userId", userId);
        q.addProperty("content", content);
        q.addProperty("addTime", addTime);
        if (questionId != null) {
            q.addProperty("questionId", questionId);
        }
        return q;
    }

    /**
     * Sets a fixed small screen (360 by 640 dp) for this test.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aQuestionAskedInALiveComesIntoItsQuestionsWithTheNextPoll() throws Exception {
        // 张三's question, answered by 李四, the host, and 王五's, newer, not yet answered
        JsonArray questions = StubServer.data("elretec_eleclive").getAsJsonArray("questions");
        // Three records are stored: lq1, lq2 (an answer to lq1) and lq3, newer. The list starts at
        // 2 rows because the answer appears under its question, not as a row of its own.
        questions.add(question("lq1", "u1001", "斗臂车的绝缘怎么检测", "2024-05-01 10:00:00", null));
        questions.add(question("lq2", "u1002", "先做工频耐压试验", "2024-05-01 10:05:00", "lq1"));
        questions.add(question("lq3", "u1003", "带电作业要几个人", "2024-05-01 10:10:00", null));
        ElecLiveMainActivity room = openRoom();
        // Makes the questions tab current before its list is read.
        room.getmViewPager().setCurrentItem(2, false);
        View asking = page(room.getmViewPager(), 2);
        RecyclerView asked = list(asking, 2);
        asking.findViewById(R.id.comment_lay).performClick();
        Dialog ask = dialogWith(R.id.message);
        ((EditText) ask.findViewById(R.id.message)).setText("绝缘手套多久试验一次");
        ask.findViewById(R.id.send_tv).performClick();
        // The new question is the fourth stored record, but the list does not show it until the
        // next poll.
        ElretecServer.waitFor(() -> questions.size() == 4);

        // the poll (every 3 seconds, while the list shows its top) brings it, on top
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        ElretecServer.waitFor(() -> asked.getAdapter().getItemCount() == 3);
        assertEquals("绝缘手套多久试验一次", ((com.elretec.elecLive.adapter.ElecLiveQuestionListAdapter) asked.getAdapter()).getItem(0).content);
    }

    @Test
    public void aLivesFirstQuestionShowsWithTheNextPoll() throws Exception {
        ElecLiveMainActivity room = openRoom();
        room.getmViewPager().setCurrentItem(2, false);
        View asking = page(room.getmViewPager(), 2);
        java.util.ArrayList<View> empty = new java.util.ArrayList<>();
        ElretecServer.waitFor(() -> {
            // The empty view is found by its text 未查询到数据, showing that the list loaded with no
            // questions.
            asking.findViewsWithText(empty, "未查询到数据", View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty();
        });
        asking.findViewById(R.id.comment_lay).performClick();
        Dialog ask = dialogWith(R.id.message);
        ((EditText) ask.findViewById(R.id.message)).setText("绝缘手套多久试验一次");
        ask.findViewById(R.id.send_tv).performClick();
        ElretecServer.waitFor(() -> StubServer.data("elretec_eleclive").getAsJsonArray("questions").size() == 1);

        // the poll brings it in place of the empty view
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals("绝缘手套多久试验一次", text(row(list(asking, 1), 0), R.id.content));
    }

    @Test
    public void aMessageInTheRoomsChatComesBackWithTheNextPoll() throws Exception {
        ElecLiveMainActivity room = openRoom();
        View chat = page(room.getmViewPager(), 1);
        // The chat starts with 2 stored messages; a sent message makes 3 in chatMsgs.
        RecyclerView messages = list(chat, 2);

        chat.findViewById(R.id.comment_lay).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.message)).setText("请问斗臂车绝缘怎么检测");
        write.findViewById(R.id.send_tv).performClick();
        ElretecServer.waitFor(() -> StubServer.data("elretec_eleclive").getAsJsonArray("chatMsgs").size() == 3);

        // the poll (every 3 seconds) asks for the messages newer than the first shown, while the
        // list shows its top (the test's small screen scrolls it as the dialog closes)
        messages.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        ElretecServer.waitFor(() -> messages.getAdapter().getItemCount() == 3);
        // The new message comes back at the top, with the logged-in user as its sender.
        assertEquals("请问斗臂车绝缘怎么检测", text(row(messages, 0), R.id.content));
        assertEquals("张三", text(row(messages, 0), R.id.userName));
    }

    /** Test: a live whose host ticks a password, types one and goes back to none is created open. */
    @Test
    public void aLiveCreatedWithThePasswordTurnedOffAgainIsOpen() throws Exception {
        AddElecLiveActivity add = newLiveForm();
        ((EditText) add.findViewById(R.id.title_edt)).setText("电缆故障定位直播");
        // Ticking the password option and typing 5678, then going back to no password, must store
        // an empty password and needPassword false.
        add.findViewById(R.id.pass_radio).performClick();
        ((EditText) add.findViewById(R.id.livePassword_edit)).setText("5678");
        add.findViewById(R.id.nopass_radio).performClick();
        pickCover(add);

        add.findViewById(R.id.submmit_btn).performClick();
        ElretecServer.waitFor(add::isFinishing);
        JsonObject live = StubServer.data("elretec_eleclive").getAsJsonArray("lives").get(4).getAsJsonObject();
        assertEquals("电缆故障定位直播", live.get("title").getAsString());
        assertEquals("", live.get("password").getAsString());
        assertEquals(false, live.get("needPassword").getAsBoolean());
    }

    /** Test: a coming live on today's date a year ahead is not announced as starting today. */
    @Test
    public void aComingLiveOnThisDateNextYearIsNotAnnouncedForToday() throws Exception {
        // Takes today's day-of-year number a year on, e.g. day 150 this year becomes day 150 next
        // year, and stores it as l2's start time.
        java.util.Calendar liveTime = java.util.Calendar.getInstance();
        int today = liveTime.get(java.util.Calendar.DAY_OF_YEAR);
        liveTime.add(java.util.Calendar.YEAR, 1);
        liveTime.set(java.util.Calendar.DAY_OF_YEAR, today);
        StubServer.data("elretec_eleclive").getAsJsonArray("lives").get(1).getAsJsonObject()
                .addProperty("liveTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(liveTime.getTime()));

        // The feed's title line must stay hidden, since the start is a year away and not today.
        View feed = page(manageComing().getmViewPager(), 0);
        assertEquals(View.GONE, feed.findViewById(R.id.title).getVisibility());
    }

    /** Test: turned to landscape, a live's player is as tall as the screen is wide in portrait, not twice that. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aLiveTurnedToLandscapeFillsTheScreen() throws Exception {
        // At 360 dp wide and xhdpi (2 pixels per dp), the portrait width is 720 pixels.
        ElecLiveMainActivity room = openRoom();
        int portraitWidth = room.getResources().getDisplayMetrics().widthPixels;
        android.content.res.Configuration landscape = new android.content.res.Configuration(room.getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The orientation change is delivered straight to the activity; the player's layout height
        // must then equal that portrait width of 720.
        room.onConfigurationChanged(landscape);

        assertEquals(720, portraitWidth);
        assertEquals(portraitWidth, room.findViewById(R.id.pLVideoViewFragment).getLayoutParams().height);
    }
}
