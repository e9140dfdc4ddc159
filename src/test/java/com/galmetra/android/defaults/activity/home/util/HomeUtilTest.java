/*
 * Checks HomeUtil's sign helpers on plain DailySignInfo objects, with no Android runtime: the
 * signed days come back in the list's order, and today's order and count come only from the entry
 * whose day matches.
 */
package com.galmetra.android.defaults.activity.home.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.activity.home.domain.DailySignInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The home page's sign rules: which days of the week are signed, and today's order and count.
 */
public class HomeUtilTest {

    /**
     * The day is the number the helpers match today against.
     */
    private static DailySignInfo sign(int day, int order, int count) {
        DailySignInfo info = new DailySignInfo();
        info.setSignDay(day);
        info.setSignOrder(order);
        info.setSignCount(count);
        return info;
    }

    @Test
    public void todaysStatusComesFromTodaysSignOnly() {
        List<DailySignInfo> week = Arrays.asList(sign(1, 1, 1), sign(2, 2, 2), sign(3, 5, 3));

        assertEquals(Arrays.asList(1, 2, 3), HomeUtil.getSignDaysNumByWeekInfo(week));
        Map<String, Integer> today = HomeUtil.getTodaySignStatusByWeekInfo(2, week);
        assertEquals(Integer.valueOf(2), today.get("SIGN_ORDER"));
        assertEquals(Integer.valueOf(2), today.get("SIGN_COUNT"));
        // No entry for day 4 gives an empty map, not null.
        assertTrue(HomeUtil.getTodaySignStatusByWeekInfo(4, week).isEmpty());
    }
}
