/*
 * Drives TamActivitySignActivity against the local server that the rule starts and logs into
 * before each test, and checks where each activity id leads: a result with rank and score, the
 * join page, the empty page, or the transfer page. Each test builds the page with an "activityId"
 * extra. It then either waits on the main looper through TamStart.until for a view or fragment to
 * appear, or reads the page's next started intent through TamStart.next. The last test publishes a
 * photo sign and closes the page while the server's answer is queued. It then runs that answer
 * under a temporary uncaught-exception handler, expecting nothing thrown and nothing started.
 */
package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityNoJoinActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignEmptyAppFragment;
import com.galmetra.android.defaults.activity.tam.ui.TamTransferActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing in: the scanned activity code (QrcResultDispenseCenter) opens TamActivitySignActivity
 * with the activity's id; an open sign without a photo is signed at once and the result shows
 * the rank and the score earned.
 */
@RunWith(RobolectricTestRunner.class)
public class TamSignTest {

    /**
     * Before each test the rule starts the server and the login and stores the user on
     * MainApplication, and it clears that user afterwards, so every test begins logged in.
     */
    @Rule
    public final TamStart.Started start = new TamStart.Started();

    @Test
    public void aMemberSignsTheOpenSignAndSeesTheRank() throws Exception {
        // setup() creates, starts and resumes the page; the sign answer comes in later, so the
        // result views are not there yet when this returns.
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act1")).setup().get();

        // The result fragment is added only once the answer arrives, so reading its views before
        // this wait would hit null.
        TamStart.until(() -> sign.findViewById(R.id.tam_activity_sign_result_fragment_ranking_tv) != null);
        String rank = ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_ranking_tv)).getText().toString();
        String score = ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_score_tv)).getText().toString();
        // The checks use contains rather than equals, so the rank and score text may carry labels
        // around the number; passing the text as the message shows what was actually displayed
        // when it fails.
        assertTrue(rank, rank.contains("2"));
        assertTrue(score, score.contains("2"));
        assertEquals("当前活动:班组安全生产训练营",
                ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_activityname)).getText().toString());
    }

    @Test
    public void aNonMemberIsAskedToJoinAndAnActivityWithNoOpenSignShowsTheEmptyPage() throws Exception {
        TamActivitySignActivity notMine = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act4")).setup().get();
        // act4 has no result view to wait for; the check rests only on the page the screen started
        // next.
        Intent join = TamStart.next(notMine);
        assertEquals(TamActivityNoJoinActivity.class.getName(), join.getComponent().getClassName());

        // act2 has no open sign, so the sign container must end up holding the empty fragment.
        TamActivitySignActivity none = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act2")).setup().get();
        TamStart.until(() -> none.getSupportFragmentManager()
                .findFragmentById(R.id.tam_activity_sign_fragment_container) instanceof TamActivitySignEmptyAppFragment);
    }

    @Test
    public void aPhotoSignWhosePictureWaitsForTransferOpensTheTransferPage() throws Exception {
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act3")).setup().get();
        Intent transfer = TamStart.next(sign);
        assertEquals(TamTransferActivity.class.getName(), transfer.getComponent().getClassName());
        // The transfer page gets the sign's id under "signId_transfer"; here the waiting picture
        // belongs to sign4.
        assertEquals("sign4", transfer.getStringExtra("signId_transfer"));
    }

    @Test
    public void aMemberWhoGoesBackWhileThePhotoSignIsSentIsNotCalledBackOnAClosedPage() throws Exception {
        // The controller is kept so the test can later drive the page through pause, stop and
        // destroy, which the page alone cannot do.
        ActivityController<TamActivitySignActivity> page = Robolectric.buildActivity(TamActivitySignActivity.class,
                new Intent().putExtra("activityId", "act2")).setup();
        TamActivitySignActivity sign = page.get();
        // Waiting for act2's empty page first lets the initial load finish, so the idle check
        // below can only be broken by the publish answer and not by leftover loading work.
        TamStart.until(() -> sign.getSupportFragmentManager()
                .findFragmentById(R.id.tam_activity_sign_fragment_container) instanceof TamActivitySignEmptyAppFragment);
        // the photo page hands the host the picture taken for act1's open sign: the idea page shows
        File photo = new File(sign.getCacheDir(), "sign.png");
        // try-with-resources closes the stream before the path is handed over, so the 8x8 PNG is
        // complete on disk.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LaunchSignInfo open = new LaunchSignInfo();
        open.setSignId("sign1");
        open.setActivityId("act1");
        open.setActivityName("班组安全生产训练营");
        // userSign switches the page to the idea page for sign1; the idle runs that fragment
        // change so the publish button exists before it is clicked.
        sign.userSign(photo.getPath(), open);
        shadowOf(Looper.getMainLooper()).idle();
        // The click sends the photo sign; the answer is posted to the main looper from elsewhere,
        // so it is not run by this idle.
        sign.findViewById(R.id.tam_activity_sign_publish_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the server's answer waits on the main thread while the user goes back and the page closes
        long end = System.currentTimeMillis() + 10000;
        // Polls the real clock for up to ten seconds until the main looper has something queued,
        // meaning the answer is posted but not yet run; the sleep gives the sending thread time.
        // If the time runs out the test continues with an idle looper.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Back closes the page before the queued answer runs, which is the case under test.
        sign.findViewById(R.id.iv_back).performClick();
        assertTrue(sign.isFinishing());
        // Drives the page all the way to destroyed, so the answer lands on a page that no longer
        // exists.
        page.pause().stop().destroy();
        // what the main thread throws (rx hands it to the thread's handler) ends the app on a phone
        final Throwable[] crash = new Throwable[1];
        // The old handler is restored in finally, so other tests on this thread keep their normal
        // crash handling.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // A one-element array lets the lambda record the exception, since a lambda can only
        // capture effectively final locals.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Runs the queued answer now, after the page is gone.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
        // Besides not crashing, the closed page must not open any further page in response to the
        // answer.
        assertNull(shadowOf(sign).getNextStartedActivity());
    }
}
