/*
 * Checks TamUtil's static rules directly: which page openActivityByState starts for an ActInfo's
 * status and micro-site flag, how getActionResultLink orders its route parts, how getUseTime
 * formats elapsed time, and how isManager matches an id. The open helper builds a bare activity,
 * fills an ActInfo with fixed ids, and returns whatever intent the call started, or null when none
 * was started.
 */
package com.galmetra.android.defaults.activity.tam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActionReviewActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The activity module's rules that the list, the design and the score pages rest on: which page an
 * activity opens in each state, the result links, the time used, who is a manager.
 */
@RunWith(RobolectricTestRunner.class)
public class TamUtilTest {

    /**
     * mircoSet is a Boolean so a test can pass null and cover the unset flag; the result is null
     * when no page was started.
     */
    private static Intent open(String status, Boolean mircoSet) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActInfo info = new ActInfo();
        info.setActivityId("act9");
        info.setActivityName("活动");
        info.setStatus(status);
        info.setMircoSet(mircoSet);
        // The material id and activity id are what appear as /site9/act9/ in the micro-site link
        // checked below.
        info.setMaterialId("site9");
        TamUtil.openActivityByState(info, activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachStateOpensItsPage() {
        Intent closed = open("CLOSE", false);
        assertEquals(TamActionReviewActivity.class.getName(), closed.getComponent().getClassName());
        // The default given to getBooleanExtra is false, so this passes only when the extra was
        // set to true.
        assertTrue(closed.getBooleanExtra("normalChatEnable", false));

        Intent site = open("NOT_START", true);
        assertEquals(TamWebViewActivity.class.getName(), site.getComponent().getClassName());
        assertTrue(site.getStringExtra("web_url"), site.getStringExtra("web_url").contains("/website/micro_site_set/site9/act9/"));

        // A draft opens nothing, so the helper's next-started intent is null.
        assertNull(open("DRAFT", false));
    }

    @Test
    public void anActivityInProgressWithoutTheMicroSiteFlagOpensItsChat() {
        Intent chat = open("IN_PROGRESS", null);
        assertTrue(chat.getData().toString(), chat.getData().toString().startsWith("rong://"));
        // Here the default is true, so this passes only when the chat intent carries mircoSet set
        // to false.
        assertFalse(chat.getBooleanExtra("mircoSet", true));
    }

    @Test
    public void resultLinksKeepTheirRoutesUnderTheHash() {
        // Only the tail of each link is asserted, so the host value matters only in that the link
        // builder needs one set.
        AppEnvConstants.host = "127.0.0.1:1";
        String website = TamUtil.getActionResultLink("MICRO_WEBSITE", "am1", "s1", "m1", "r");
        // Arguments go in as am1, s1, m1, r but the route lists them reversed as m1/s1/am1; the
        // website link leaves r out while the exam link below appends it.
        assertTrue(website, website.endsWith("#/website/micro_website/m1/s1/am1"));
        String exam = TamUtil.getActionResultLink("EXAM", "am1", "s1", "m1", "r");
        assertTrue(exam, exam.endsWith("#/tiny_material_result/tiny_exam/m1/s1/am1/r"));
    }

    @Test
    public void timeUsedCountsHoursPastOne() {
        // 125000 ms is 125 s, which is 2 min 5 s, hence 00:02:05; 3723000 ms is 3723 s, which is 1
        // h 2 min 3 s; an end before the start gives zeros instead of a negative time.
        assertEquals("00:02:05", TamUtil.getUseTime(0L, 125000L));
        assertEquals("01:02:03", TamUtil.getUseTime(new Date(0L), new Date(3723000L)));
        assertEquals("00:00:00", TamUtil.getUseTime(5000L, 0L));
    }

    @Test
    public void aManagerIsOneOfTheCommaSeparatedIds() {
        assertTrue(TamUtil.isManager("u1,u2", "u2"));
        // Splitting "u1, u2" on the comma leaves " u2" with a leading space, which does not equal
        // "u2"; an empty list matches nobody.
        assertFalse(TamUtil.isManager("u1, u2", "u2"));
        assertFalse(TamUtil.isManager("", "u2"));
    }
}
