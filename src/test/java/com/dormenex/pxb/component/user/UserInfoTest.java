/*
 * Covers the "me" tab of the main screen. openUserTab builds the main screen from FROM_ALL_APP,
 * clicks the bottom bar's third child and idles so that the tab's fragment is shown. The tests
 * then read the fragment's texts, feed it a picker result in place of a gallery, or follow its
 * favourites row into FavoriteActivity. The avatar test changes the server's user and restores it
 * in a finally block.
 */
package com.dormenex.pxb.component.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.PxbMainActivity;
import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.favorite.FavoriteActivity;
import com.dormenex.pxb.lib.bottombar.BottomBar;
import com.google.gson.JsonObject;
import com.wildma.pictureselector.PictureBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stub.server.StubServer;

/**
 * The "me" tab of the module's main screen: the user's profile, study time and unread messages,
 * and the favourites it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    private static PxbMainActivity openUserTab() {
        PxbMainActivity main = PxbTestSupport.main(Constants.FROM_ALL_APP);
        ((BottomBar) main.findViewById(R.id.courses_bottom_bar)).getChildAt(2).performClick();
        PxbTestSupport.idle();
        return main;
    }

    @Test
    public void userTabShowsProfileStudyTimeAndUnreadMessages() throws Exception {
        PxbMainActivity main = openUserTab();
        TextView name = main.findViewById(R.id.pxb_user_tv_nickname);
        TextView unread = main.findViewById(R.id.pxb_user_tv_unread_msg_num);
        TextView studyTime = main.findViewById(R.id.pxb_user_tv_class_hour);
        // The three texts fill in asynchronously, so the test waits until none of them is empty.
        PxbTestSupport.waitFor(() -> name.getText().length() > 0 && studyTime.getText().length() > 0
                && unread.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("检修工", ((TextView) main.findViewById(R.id.pxb_user_tv_level)).getText().toString());
        assertEquals("320", studyTime.getText().toString());
        // The expected badge is counted from the server's messages rather than fixed. For example,
        // three messages with two of them marked unread give the text "2".
        int unreadOnServer = 0;
        for (com.google.gson.JsonElement e : StubServer.data("pxb").getAsJsonArray("messages")) {
            unreadOnServer += "未读".equals(e.getAsJsonObject().get("readStatus").getAsString()) ? 1 : 0;
        }
        assertEquals(String.valueOf(unreadOnServer), unread.getText().toString());
    }

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        PxbMainActivity main = openUserTab();
        // The fragment is found by its tag so that the picker's result can be handed to it
        // directly.
        UserInfoFragment fragment = (UserInfoFragment) main.getSupportFragmentManager().findFragmentByTag("UserInfoFragment");
        main.findViewById(R.id.pxb_user_iv_head).performClick();
        // The head tap starts an activity for a result with ACTION_GET_CONTENT. Robolectric
        // records it but starts nothing.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The picker (a device's gallery) answers with the picture it cropped.
        File picture = File.createTempFile("head", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the empty target
        // file.
        Files.copy(new File("stubs/data/files/pxb/avatar/u1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JsonObject user = StubServer.data("pxb").getAsJsonArray("users").get(0).getAsJsonObject();
        String before = user.get("avatar").getAsString();
        try {
            // Stands in for the picker's answer: a RESULT_OK intent whose extra carries a
            // PictureBean for the copied file.
            fragment.onActivityResult(21, Activity.RESULT_OK, new Intent()
                    .putExtra("picture_result", new PictureBean(picture.getPath(), null, true)));
            // The server stores the upload under "/files/avatar/" plus the temp file's name, so
            // the test waits for exactly that path.
            PxbTestSupport.waitFor(() -> user.get("avatar").getAsString().equals("/files/avatar/" + picture.getName()));

            // 我的 opened again shows the picture, not the default head
            ImageView head = openUserTab().findViewById(R.id.pxb_user_iv_head);
            // A freshly built tab must load a drawable that was not created from the default head
            // resource.
            PxbTestSupport.waitFor(() -> head.getDrawable() != null
                    && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.pxb_user_default_head_img);
        } finally {
            // Restores the avatar and deletes the temp file even when an assertion above fails.
            user.addProperty("avatar", before);
            picture.delete();
        }
    }

    @Test
    public void favouritesListTheUsersCourses() throws Exception {
        PxbMainActivity main = openUserTab();
        main.findViewById(R.id.pxb_user_ll_favorite).performClick();
        FavoriteActivity favorites = PxbTestSupport.next(main, FavoriteActivity.class);
        RecyclerView list = favorites.findViewById(R.id.pxb_recycler_view);
        // Exactly one favourite is expected, and its course title is checked in row 0.
        PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("变压器运行", PxbTestSupport.text(list, 0, R.id.pxb_course_tv_title));
    }
}
