/*
 * Exercises a member's pages of activity act1 under Robolectric. setUp builds TamMyActionActivity
 * from an intent carrying the activity's id, name, person in charge, group id, state and mircoSet
 * flag, and open clicks an entry and builds the page it started. Each test follows one path from
 * there: review list and vote page, member list to a contact card with gag, call and chat, the
 * score page, and the photo wall with comments and new posts. albumAsked is shared by the two
 * posting tests to reach the album request.
 */
package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWall;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreItem;
import com.galmetra.android.defaults.activity.tam.ui.TamActionReviewActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamAlumniActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamContactInfoDetailActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamMyActionActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLocalGalleryActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamPhotoWallActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamPhotoWallReleaseActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamUserScoreAcitvity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A member's page of an activity in progress (TamMyActionActivity, which the activity's group chat
 * opens with the activity's extras): the activity's published materials, its members and their
 * chat, the member's scores, the photo wall with its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TamMyActionTest {

    /**
     * Same rule as the other activity tests, applied by JUnit around each test.
     */
    @Rule
    public final TamStart.Started start = new TamStart.Started();

    /**
     * The member's page every test starts from, built fresh in setUp.
     */
    private TamMyActionActivity hub;

    @Before
    public void setUp() throws Exception {
        // The extra keys are spelled exactly as written here, activity_charge_preson_id and
        // mircoSet included; a differently spelled key would be a different extra.
        Intent intent = new Intent().putExtra("activityId", "act1").putExtra("activityName", "班组安全生产训练营")
                .putExtra("activity_charge_preson_id", "u1001").putExtra("activity_group_id", "g-act1")
                .putExtra("activityState", "IN_PROGRESS").putExtra("mircoSet", false);
        hub = Robolectric.buildActivity(TamMyActionActivity.class, intent).setup().get();
    }

    /** Clicks one of the hub's entries and opens the page it starts. */
    private <T extends android.app.Activity> T open(android.app.Activity from, int entry, Class<T> page) throws Exception {
        // The entry must exist on from; its click is expected to start exactly one page, whose
        // class is checked before it is built.
        from.findViewById(entry).performClick();
        Intent next = TamStart.next(from);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void theReviewListsThePublishedMaterialsAndAVoteOpensItsPage() throws Exception {
        TamActionReviewActivity review = open(hub, R.id.tam_my_action_actionreview, TamActionReviewActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(review, R.id.tam_action_detail_listview);

        // Three published materials in order: am1 first, the vote second, an item of source type
        // EXAM last.
        assertEquals(3, list.getCount());
        assertEquals("am1", ((ActMatRel) list.getItem(0)).getActMatId());
        assertEquals("今天的实操是否清楚？", ((ActMatRel) list.getItem(1)).getMaterialTitle());
        assertEquals("EXAM", ((ActMatRel) list.getItem(2)).getSourceType());

        // the vote is answered on its page
        ListView listView = (ListView) review.findViewById(R.id.tam_action_detail_listview);
        // The vote's row is inflated and its item layout clicked, since that view is where the
        // click is taken.
        View row = list.getView(1, null, listView);
        row.findViewById(R.id.tam_action_review_itemlayout).performClick();
        Intent vote = TamStart.next(review);
        assertEquals(TamWebViewActivity.class.getName(), vote.getComponent().getClassName());
        // The URL is used as the failure message, so a failing check prints it. It must name both
        // the activity act1 and the vote's material am3.
        assertTrue(vote.getStringExtra("web_url"), vote.getStringExtra("web_url").contains("act1"));
        assertTrue(vote.getStringExtra("web_url").contains("am3"));
    }

    @Test
    public void theMembersAreListedByNameAndOneOpensTheirCardAndChat() throws Exception {
        TamAlumniActivity alumni = open(hub, R.id.tam_action_classmates_layout, TamAlumniActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(alumni, R.id.tam_alumni_lv);

        assertEquals(3, list.getCount());
        // The asserted positions fix the members' order, with 李四 at 0 and 张三 at 2.
        assertEquals("李四", ((EimContacts) list.getItem(0)).getUserName());
        assertEquals("张三", ((EimContacts) list.getItem(2)).getUserName());

        View row = list.getView(0, null, (ListView) alumni.findViewById(R.id.tam_alumni_lv));
        row.findViewById(R.id.tam_alumni_contacts_layout).performClick();
        Intent card = TamStart.next(alumni);
        assertEquals(TamContactInfoDetailActivity.class.getName(), card.getComponent().getClassName());
        TamContactInfoDetailActivity detail = Robolectric.buildActivity(TamContactInfoDetailActivity.class, card).setup().get();
        TextView organize = (TextView) detail.findViewById(R.id.contacts_info_organize);
        // The department text arrives after setup, so the card is waited on until it reads 运维部.
        TamStart.until(() -> "运维部".contentEquals(organize.getText()));

        // the activity's manager gags the member in its group; the card opened again shows it kept
        TextView gag = (TextView) detail.findViewById(R.id.tam_contact_info_detail_right_text_btn);
        // The label must go from 禁言 to 取消禁言 after the click. A second card built from the same
        // intent must also show 取消禁言, so the gag is read back rather than only toggled on screen.
        TamStart.until(() -> "禁言".contentEquals(gag.getText()));
        gag.performClick();
        TamStart.until(() -> "取消禁言".contentEquals(gag.getText()));
        TextView again = (TextView) Robolectric.buildActivity(TamContactInfoDetailActivity.class, card).setup().get()
                .findViewById(R.id.tam_contact_info_detail_right_text_btn);
        TamStart.until(() -> "取消禁言".contentEquals(again.getText()));

        // the phone row holds the number, is laid out on a phone's width, and a tap calls it
        View phone = detail.findViewById(R.id.contacts_info_mobile_layout);
        // Measured at an exact width of 720 px with unbounded height; a positive height shows that
        // the row takes space at that width.
        phone.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(phone.getMeasuredHeight() > 0 && phone.findViewById(R.id.contacts_info_mobile) != null);
        // CALL_PHONE is granted first; the tap is then expected to start an intent whose data is
        // tel: followed by the member's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        phone.performClick();
        assertEquals("tel:13800000002", TamStart.next(detail).getData().toString());

        detail.findViewById(R.id.contact_info_to_chat_btn).performClick();
        Intent chat = TamStart.next(detail);
        // A private conversation URI with targetId u1002 and the title percent-encoded.
        assertEquals("rong://com.galmetra.android.defaults/conversation/private?targetId=u1002&title=%E6%9D%8E%E5%9B%9B",
                chat.getData().toString());
    }

    @Test
    public void aMembersCardCallsThatMemberAfterAnotherCardWasOpened() throws Exception {
        TamAlumniActivity alumni = open(hub, R.id.tam_action_classmates_layout, TamAlumniActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(alumni, R.id.tam_alumni_lv);
        // Opens the first two members' cards in turn and keeps both. Each card is waited on until
        // its mobile text shows the expected number.
        TamContactInfoDetailActivity[] cards = new TamContactInfoDetailActivity[2];
        String[] numbers = {"13800000002", "13800000003"};
        for (int i = 0; i < 2; i++) {
            View row = list.getView(i, null, (ListView) alumni.findViewById(R.id.tam_alumni_lv));
            row.findViewById(R.id.tam_alumni_contacts_layout).performClick();
            TamContactInfoDetailActivity card = Robolectric.buildActivity(TamContactInfoDetailActivity.class,
                    TamStart.next(alumni)).setup().get();
            TextView mobile = (TextView) card.findViewById(R.id.contacts_info_mobile);
            // Copied into a local so each pass's lambda captures its own number.
            String number = numbers[i];
            TamStart.until(() -> number.contentEquals(mobile.getText()));
            cards[i] = card;
        }

        // back on the first card, its phone row calls its own member
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The first card is tapped only after the second one was opened; the call must still go to
        // the first card's number, 13800000002.
        cards[0].findViewById(R.id.contacts_info_mobile_layout).performClick();
        assertEquals("tel:13800000002", TamStart.next(cards[0]).getData().toString());
    }

    @Test
    public void myScoresShowTheTotalTheRankAndEachReason() throws Exception {
        TamUserScoreAcitvity score = open(hub, R.id.tam_my_action_score, TamUserScoreAcitvity.class);
        // The rank header may appear only after loading, so its presence is awaited before it is
        // read.
        TamStart.until(() -> score.findViewById(R.id.tam_my_score_header_rank) != null);
        BaseListViewAdapter<?> list = TamStart.loaded(score, R.id.tam_my_score_listview);

        // The rank shows as the text 2, and the first score item's remark is 签到.
        assertEquals("2", ((TextView) score.findViewById(R.id.tam_my_score_header_rank)).getText().toString());
        assertEquals("签到", ((UserScoreItem) list.getItem(0)).getRemark());
    }

    @Test
    public void thePhotoWallShowsThePostsNewestFirstAndTakesAComment() throws Exception {
        TamPhotoWallActivity wall = open(hub, R.id.tam_my_action_photo_wall, TamPhotoWallActivity.class);
        BaseListViewAdapter<?> list = TamStart.loaded(wall, R.id.tam_photo_wall_listview);
        // pw2 is expected first and the other post second, which has one comment before the test
        // adds its own.
        assertEquals("pw2", ((PhotoWall) list.getItem(0)).getPhotoWallId());
        PhotoWall first = (PhotoWall) list.getItem(1);
        assertEquals("辛苦了", first.getPhotoWallCommentList().get(0).getContent());

        // the post's function button, then "comment", then the text sent
        View row = list.getView(1, null, (ListView) wall.findViewById(R.id.tam_photo_wall_listview));
        // The function button opens a popup, read as the application's latest popup window; its
        // comment button then opens the edit popup, read the same way.
        row.findViewById(R.id.tam_photo_wall_item_function).performClick();
        PopupWindow functions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        functions.getContentView().findViewById(R.id.tam_photo_wall_fun_cmt_btn).performClick();
        View edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) edit.findViewById(R.id.tam_photo_wall_cmt_et)).setText("下次带上绝缘手套");
        edit.findViewById(R.id.tam_photo_cmt_send_btn).performClick();

        // Waits until row 1 is a different object holding two comments, meaning the list was
        // reloaded after the send. The new comment comes second and is created by u1001.
        TamStart.until(() -> list.getItem(1) != first && ((PhotoWall) list.getItem(1)).getPhotoWallCommentList().size() == 2);
        PhotoWall reloaded = (PhotoWall) list.getItem(1);
        assertEquals("下次带上绝缘手套", reloaded.getPhotoWallCommentList().get(1).getContent());
        assertEquals("u1001", reloaded.getPhotoWallCommentList().get(1).getCreateBy());
    }

    /** The wall's launch button's album choice, once the wall is loaded: the intent that asked for the album. */
    private static Intent albumAsked(TamPhotoWallActivity wall) throws Exception {
        // The wall is loaded first, then the launch menu dialog is opened and item 1 clicked,
        // which is expected to ask for the album.
        TamStart.loaded(wall, R.id.tam_photo_wall_listview);
        wall.findViewById(R.id.tam_photo_wall_launch_btn).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.app_menu_item_listview)).performItemClick(null, 1, 1);
        // The album is requested for a result, and that intent is kept for receiveResult. The next
        // plain started intent is read and dropped so a later TamStart.next does not pick it up.
        Intent album = shadowOf(wall).getNextStartedActivityForResult().intent;
        shadowOf(wall).getNextStartedActivity();
        return album;
    }

    @Test
    public void aPostWithAPictureFromTheAlbumGoesOnTheWall() throws Exception {
        TamPhotoWallActivity wall = open(hub, R.id.tam_my_action_photo_wall, TamPhotoWallActivity.class);
        Intent album = albumAsked(wall);
        assertEquals(TamLocalGalleryActivity.class.getName(), album.getComponent().getClassName());

        // the album gives back one picture
        File picture = new File(wall.getCacheDir(), "wall.png");
        // Writes a real 8x8 PNG into the cache dir so the picked path points at an existing image
        // file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the one picture in photo_img_path_list and an empty
        // camera_img_path_list.
        Intent picked = new Intent().putStringArrayListExtra("photo_img_path_list", new ArrayList<>(Arrays.asList(picture.getPath())))
                .putStringArrayListExtra("camera_img_path_list", new ArrayList<String>());
        // Delivering the album's result is expected to make the wall start the release page.
        shadowOf(wall).receiveResult(album, Activity.RESULT_OK, picked);
        Intent release = TamStart.next(wall);
        assertEquals(TamPhotoWallReleaseActivity.class.getName(), release.getComponent().getClassName());
        TamPhotoWallReleaseActivity post = Robolectric.buildActivity(TamPhotoWallReleaseActivity.class, release).setup().get();
        ((EditText) post.findViewById(R.id.tam_testimonials_et_content)).setText("合影留念");
        post.findViewById(R.id.tam_photo_wall_publish_btn).performClick();

        // Publishing starts the wall again. Building it from that intent and loading it should
        // show the new post first, with its one image.
        Intent back = TamStart.next(post);
        assertEquals(TamPhotoWallActivity.class.getName(), back.getComponent().getClassName());
        TamPhotoWallActivity shown = Robolectric.buildActivity(TamPhotoWallActivity.class, back).setup().get();
        BaseListViewAdapter<?> list = TamStart.loaded(shown, R.id.tam_photo_wall_listview);
        PhotoWall newest = (PhotoWall) list.getItem(0);
        assertEquals("合影留念", newest.getContent());
        assertEquals(1, newest.getImagePathList().size());
    }

    @Test
    public void cancellingTheExitOfAPostKeepsItsPage() throws Exception {
        TamPhotoWallActivity wall = open(hub, R.id.tam_my_action_photo_wall, TamPhotoWallActivity.class);
        Intent album = albumAsked(wall);
        // This file is never written; the path only has to reach the release page, which stays
        // open in this test.
        Intent picked = new Intent().putStringArrayListExtra("photo_img_path_list",
                new ArrayList<>(Arrays.asList(new File(wall.getCacheDir(), "kept.png").getPath())))
                .putStringArrayListExtra("camera_img_path_list", new ArrayList<String>());
        shadowOf(wall).receiveResult(album, Activity.RESULT_OK, picked);
        TamPhotoWallReleaseActivity post = Robolectric.buildActivity(TamPhotoWallReleaseActivity.class, TamStart.next(wall))
                .setup().get();
        ((EditText) post.findViewById(R.id.tam_testimonials_et_content)).setText("合影留念");

        // leaving asks first; "取消" closes the question and keeps the draft
        post.findViewById(R.id.iv_back).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // AppStart.text finds the view in the dialog that shows 取消.
        AppStart.text(ask.getWindow().getDecorView(), "取消").performClick();
        // The dialog must be closed while the post page is not finishing and still holds the typed
        // text.
        assertFalse(ask.isShowing());
        assertFalse(post.isFinishing());
        assertEquals("合影留念", ((EditText) post.findViewById(R.id.tam_testimonials_et_content)).getText().toString());
    }
}
