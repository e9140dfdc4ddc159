/*
 * Checks that GeneralUtil.TimeInterval returns the first time minus the second in milliseconds,
 * and that CommonUtils converts between time strings and millisecond stamps without loss.
 */
package com.drarorel.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarorel.android.cnkimoble.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync compares the server's time strings with the local ones: the later one wins.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralUtilTest {

    @Test
    public void timeIntervalIsPositiveWhenTheFirstTimeIsLater() {
        // Ninety seconds apart gives 90 × 1000 = 90,000 ms.
        assertEquals(90_000L, GeneralUtil.TimeInterval("2020-05-01 10:01:30", "2020-05-01 10:00:00"));
        assertTrue(GeneralUtil.TimeInterval("2020-05-01 10:00:00", "2020-05-02 00:00:00") < 0);
        // A date with no time reads as midnight, so one day later gives 86,400,000 ms.
        assertEquals(24 * 3600_000L, GeneralUtil.TimeInterval("2020-05-02", "2020-05-01 00:00:00"));
    }

    @Test
    public void anUnreadableTimeCountsAsNoDifference() {
        // Text that cannot be parsed, or null, gives 0 rather than an exception.
        assertEquals(0L, GeneralUtil.TimeInterval("yesterday", "2020-05-01 10:00:00"));
        assertEquals(0L, GeneralUtil.TimeInterval(null, "2020-05-01 10:00:00"));
    }

    @Test
    public void localMillisecondStampsAndServerTimeStringsMeetOnOneScale() {
        String local = CommonUtils.getTimeStamp("2020-05-01 10:00:00");
        assertEquals(CommonUtils.getLongTimeStamp("2020-05-01 10:00:00"), Long.parseLong(local));
        assertEquals("2020-05-01 10:00:00", CommonUtils.getTimeStringYYMMDDHHMMSS(local));
        // A round trip through the stamp and back leaves no difference, and an empty string gives
        // a stamp of 0.
        assertEquals(0L, GeneralUtil.TimeInterval("2020-05-01 10:00:00", CommonUtils.getTimeStringYYMMDDHHMMSS(local)));
        assertEquals(0L, CommonUtils.getLongTimeStamp(""));
    }
}
