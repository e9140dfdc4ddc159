/*
 * Robolectric test: ElretecServer is started before each test. The test then builds
 * ApplyFriendVerifyActivity with a target user id and presses its send view while the note holds
 * only spaces. It checks that the latest toast asks for the application note.
 */
package com.elretec.talk.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.elretec.electricAndorid.R;
import com.elretec.util.ElretecServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The friend request form (a user's detail page opens it): the request needs an application note.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyFriendVerifyActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every activity built here finds ElretecServer already started.
        ElretecServer.start();
    }

    @Test
    public void anEmptyNoteIsRefusedBeforeAnythingIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyFriendVerifyActivity.class);
        // The target user goes in the "toUserId" extra; the check below never reaches sending, so
        // any id works.
        intent.putExtra("toUserId", "u2");
        ApplyFriendVerifyActivity activity = Robolectric.buildActivity(ApplyFriendVerifyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("  ");

        // The note is two spaces, so the toast must appear even though the text is not empty; a
        // note of only whitespace counts as no note.
        activity.findViewById(R.id.parentGroup).performClick();

        assertEquals("请填写申请说明", ShadowToast.getTextOfLatestToast());
    }
}
