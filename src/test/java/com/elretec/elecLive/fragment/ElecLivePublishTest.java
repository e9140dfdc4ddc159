/*
 * Robolectric tests that drive a live's manager page against the stub server's elretec_eleclive
 * data, logged in through the rule. pressPlay builds ElecLiveManagerMainActivity for a live id,
 * waits until the container holds a PrepareStartFragment with a view and until play_tv is visible,
 * then clicks it. publish takes the Intent that the click recorded, builds ElecLivePublishActivity
 * from it, and waits until its MyAVStreamingFragment and that fragment's aVStreamingFragment.k are
 * set. The tests then check k and the buttons, and read the live's status back from the stored
 * JSON through status. The ended-live test uses neither helper and waits for MyPlayerFragment
 * instead.
 */
package com.elretec.elecLive.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elretec.elecLive.activity.ElecLiveManagerMainActivity;
import com.elretec.elecLive.activity.ElecLivePublishActivity;
import com.elretec.electricAndorid.R;
import com.elretec.util.ElretecServer;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;

import android.Manifest;
import android.app.Dialog;

import com.google.gson.JsonElement;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

/**
 * A live's manager page (ElecLiveManagerMainActivity, as my lives open it), for its host 张三
 * (u1001): a live not started or in progress shows the prepare view, whose play button opens the
 * publish screen, whose streaming fragment pushes to the live's RTMP address; the host ends it
 * there; an ended live plays its replay. The camera and the player are stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ElecLivePublishTest {

    /**
     * The rule uses the same data-set name that status reads, so the assertions see what the app's
     * requests stored.
     */
    @Rule
    public final ElretecServer.Login login = new ElretecServer.Login("elretec_eleclive");

    @Before
    public void setUp() {
        // the user has let the app use the camera, the microphone and the storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Scans the lives array for the entry whose id matches and returns its status string. An
     * unknown id returns null, which fails the caller's assertEquals instead of throwing here.
     */
    private static String status(String id) {
        for (JsonElement e : StubServer.data("elretec_eleclive").getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    /** The manager page of the live, once its prepare view shows; its play button pressed. */
    private static ElecLiveManagerMainActivity pressPlay(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElecLiveManagerMainActivity.class);
        intent.putExtra("elecLiveId", id);
        ElecLiveManagerMainActivity manage = Robolectric.buildActivity(ElecLiveManagerMainActivity.class, intent).setup().get();
        // Both conditions are needed. An ended live puts MyPlayerFragment in this container, so
        // the type check tells the two pages apart, and play_tv is looked up through the activity
        // only once the fragment's view exists.
        ElretecServer.waitFor(() -> manage.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay) instanceof PrepareStartFragment
                && ((PrepareStartFragment) manage.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay)).getView() != null);
        // The click is made only after the page shows the button, so it follows the page's own
        // state rather than an early, hidden press.
        ElretecServer.waitFor(() -> manage.findViewById(R.id.play_tv).getVisibility() == View.VISIBLE);
        manage.findViewById(R.id.play_tv).performClick();
        return manage;
    }

    /** The publish screen that the manager page started, once it pushes. */
    private static MyAVStreamingFragment publish(ElecLiveManagerMainActivity manage) throws Exception {
        // Robolectric only records the launch. The test polls peekNextStartedActivity, which
        // leaves the Intent queued, then takes it with getNextStartedActivity.
        ElretecServer.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertEquals(ElecLivePublishActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded Intent carries the manager page's extras over, including
        // elecLiveId.
        ElecLivePublishActivity publish = Robolectric.buildActivity(ElecLivePublishActivity.class, started).setup().get();
        // The three checks run in order, so each cast and field read happens only after the step
        // before it is non-null. The tests go on to call getState and getPublishUrl on k.
        ElretecServer.waitFor(() -> publish.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay) != null
                && ((MyAVStreamingFragment) publish.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay)).aVStreamingFragment != null
                && ((MyAVStreamingFragment) publish.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay)).aVStreamingFragment.k != null);
        return (MyAVStreamingFragment) publish.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay);
    }

    @Test
    public void aLiveThatHasNotStartedStartsAndPushes() throws Exception {
        // l2 has not started. Pressing play and opening the publish screen change its stored
        // status to 进行中, which is read back here.
        MyAVStreamingFragment streaming = publish(pressPlay("l2"));

        assertEquals("进行中", status("l2"));
        assertEquals(MediaStreamingManager.State.STREAMING, streaming.aVStreamingFragment.k.getState());
        assertEquals("rtmp://127.0.0.1/live/l2", streaming.aVStreamingFragment.k.getPublishUrl());
    }

    @Test
    public void theHostEndsTheLiveAfterTheTenSecondLock() throws Exception {
        MyAVStreamingFragment streaming = publish(pressPlay("l4"));
        // The first press of finish comes straight after the screen opened, inside the ten-second
        // lock.
        streaming.close_tv.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.finish_tv).performClick();
        // Running the main looper's pending tasks gives any end request its chance to land, so the
        // unchanged 进行中 shows that the locked press did nothing.
        ShadowLooper.idleMainLooper();
        assertEquals("进行中", status("l4"));

        // Advancing the main looper's clock by 10 seconds lets the lock run out. The same dialog's
        // finish button then ends the live, the activity finishes, and the stored status becomes
        // 直播已结束.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        confirm.findViewById(R.id.finish_tv).performClick();
        ElretecServer.waitFor(() -> streaming.getActivity().isFinishing());
        assertEquals("直播已结束", status("l4"));
    }

    @Test
    public void aLiveInProgressGoesOnPushingFromItsManagerPage() throws Exception {
        // l4 is already in progress. Pushing starts without a further tap, so play_tv is INVISIBLE
        // while close_tv is VISIBLE.
        MyAVStreamingFragment streaming = publish(pressPlay("l4"));

        assertEquals(MediaStreamingManager.State.STREAMING, streaming.aVStreamingFragment.k.getState());
        assertEquals("rtmp://127.0.0.1/live/l4", streaming.aVStreamingFragment.k.getPublishUrl());
        assertEquals(View.INVISIBLE, streaming.play_tv.getVisibility());
        assertEquals(View.VISIBLE, streaming.close_tv.getVisibility());
    }

    @Test
    public void anEndedLivePlaysItsReplayOnTheManagerPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElecLiveManagerMainActivity.class);
        intent.putExtra("elecLiveId", "l3");
        // l3 has ended, so the manager page puts MyPlayerFragment in the container and no publish
        // screen is started.
        ElecLiveManagerMainActivity manage = Robolectric.buildActivity(ElecLiveManagerMainActivity.class, intent).setup().get();
        ElretecServer.waitFor(() -> manage.getSupportFragmentManager().findFragmentById(R.id.aVStreamingFragment_lay) instanceof MyPlayerFragment
                && manage.findViewById(R.id.play_icon) != null);
        manage.findViewById(R.id.play_icon).performClick();
        PLVideoView video = manage.findViewById(R.id.VideoView);
        // Polled rather than asserted at once, because the player reports isPlaying only some time
        // after play_icon is clicked.
        ElretecServer.waitFor(video::isPlaying);

        // The expected path is built from the URL of ElretecServer.start()'s result, so it follows
        // whatever base URL the tests run against.
        assertEquals(ElretecServer.start().getUrl() + "upload/live/stream.flv", video.getVideoPath());
        assertEquals(View.INVISIBLE, manage.findViewById(R.id.play_icon).getVisibility());
    }
}
