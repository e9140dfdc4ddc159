/*
 * Opens PLVideoViewFragment inside a bare Robolectric activity and checks its views once the main
 * looper has run what setupPlayer queued. An rtmp address is expected to end up playing with
 * loading and tips hidden, and an empty one with the error tips shown.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.qiniu.pili.droid.streaming.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PLVideoViewFragmentTest {

    private PLVideoViewFragment open(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PLVideoViewFragment player = new PLVideoViewFragment(activity, null);
        activity.setContentView(player);
        player.setupPlayer(activity, url, true);
        // Prepare and error handling may be posted to the main looper; running it here lets the
        // asserts see the outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void aLiveStreamPlaysOnceItIsPrepared() {
        PLVideoViewFragment player = open("rtmp://127.0.0.1/live/room1");
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.LoadingView).getVisibility());
        assertEquals(View.INVISIBLE, player.tipsView.getVisibility());
    }

    @Test
    public void aStreamThatCannotOpenShowsTheErrorTips() {
        PLVideoViewFragment player = open("");
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.tipsView.getVisibility());
        assertEquals(-2, player.stateFlag);
        assertTrue(player.tipsTextView.getText().length() > 0);
    }
}
