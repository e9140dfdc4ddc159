/*
 * Runs MyPushIntentService on a raw push body and follows the notification it posts. The
 * notification's content intent is read from NotificationManager under id 100. Its launcher extras
 * are copied onto an IndexActivity intent, the way WelcomeActivity passes them on, and the index
 * is built to see which page it opens. The exam test walks this by hand; openedThroughTheLauncher
 * does the same for the micro website and exercise types. setUp starts the module server the index
 * calls, and tearDown releases the database session after each test.
 */
package com.galmetra.android.defaults.activity.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message (the push SDK hands its body to MyPushIntentService): with the app not running,
 * the notification starts the launcher carrying the message's type and resource, and the index
 * opens the page of that type.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    @After
    public void tearDown() {
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void examMessageOpensTheExamThroughTheLauncher() throws Exception {
        // The push JSON: title, text and ticker under body, the message type and resource id under
        // extra.
        String body = "{\"msg_id\":\"m1\",\"body\":{\"title\":\"考试通知\",\"text\":\"安全考试开始了\",\"ticker\":\"考试\"},"
                + "\"extra\":{\"messageType\":\"EXAM\",\"resourceId\":\"exam1\"}}";
        // create().handleIntent() runs the service's intent handling on the test thread, so the
        // notification exists when the next lines read it.
        Robolectric.buildIntentService(MyPushIntentService.class, new Intent().putExtra("body", body))
                .create().handleIntent();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under notification id 100; any other id would make this lookup return
        // null.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("考试通知", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent, that is, what a tap on the
        // notification would launch.
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("EXAM", launch.getStringExtra("messageType"));
        assertEquals("exam1", launch.getStringExtra("messageValue"));

        // the launcher passes type and resource on to the index (WelcomeActivity.jump2Index), which opens the exam
        Intent index = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("messageType", launch.getStringExtra("messageType"))
                .putExtra("messageValue", launch.getStringExtra("messageValue"));
        // The index acts on the message extras after setup, possibly after a server call, so the
        // test polls with peek, which leaves the intent queued for the next line.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        TmcPartServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamEntranceActivity.class.getName(), exam.getComponent().getClassName());
        // The resource id exam1 reaches the exam page as its examId extra.
        assertEquals("exam1", exam.getStringExtra("examId"));
    }

    @Test
    public void aBodyThatIsNoMessageShowsNothingAnUnknownTypeOpensTheApp() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A body that is not JSON posts no notification, so id 100 stays empty.
        Robolectric.buildIntentService(MyPushIntentService.class, new Intent().putExtra("body", "not json"))
                .create().handleIntent();
        assertNull(shadowOf(manager).getNotification(100));

        // A message with an unknown type, no text and no resource id still gets a notification,
        // and its tap falls back to the launcher.
        Robolectric.buildIntentService(MyPushIntentService.class, new Intent().putExtra("body",
                "{\"body\":{\"title\":\"通知\"},\"extra\":{\"messageType\":\"NEW_TYPE\"}}")).create().handleIntent();
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The page the index opens for a message of this type and resource, through the launcher. */
    private static Intent openedThroughTheLauncher(String type, String resourceId) throws Exception {
        // type and resourceId are concatenated into the JSON unescaped, so they must not contain
        // quotes.
        String body = "{\"msg_id\":\"m2\",\"body\":{\"title\":\"通知\",\"text\":\"x\",\"ticker\":\"x\"},"
                + "\"extra\":{\"messageType\":\"" + type + "\",\"resourceId\":\"" + resourceId + "\"}}";
        Robolectric.buildIntentService(MyPushIntentService.class, new Intent().putExtra("body", body))
                .create().handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification the service just posted under id 100; if none was posted, this
        // line throws a NullPointerException.
        Intent launch = shadowOf(shadowOf(manager).getNotification(100).contentIntent).getSavedIntent();
        assertEquals(type, launch.getStringExtra("messageType"));
        Intent index = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("messageType", launch.getStringExtra("messageType"))
                .putExtra("messageValue", launch.getStringExtra("messageValue"));
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        // Waits until the index starts a page, since it may first query the server.
        TmcPartServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void microWebsiteMessageOpensTheMicroWebsiteThroughTheLauncher() throws Exception {
        Intent page = openedThroughTheLauncher("MICRO_WEBSITE", "site1");
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The micro website opens as a web page whose url contains the /website/micro_website
        // path.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/website/micro_website"));
    }

    @Test
    public void exerciseMessageOpensTheExerciseThroughTheLauncher() throws Exception {
        Intent exercise = openedThroughTheLauncher("EXERCISE", "ex1");
        assertEquals(RaceDetailActivity.class.getName(), exercise.getComponent().getClassName());
        // The resource id is handed on under the exercise page's Exercise_Id key.
        assertEquals("ex1", exercise.getStringExtra(RaceDetailActivity.Exercise_Id));
    }
}
