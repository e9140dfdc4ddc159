package com.galmetra.android.defaults.activity.els.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the course lists apply before a course opens: which course states may be opened at
 * once, and the course page's link moved to the protocol the server names.
 */
public class ElsNativeUtilTest {

    @Test
    public void coursesWaitingForOrRefusedApprovalAndUncheckedOnesAreNotOpenedAtOnce() {
        assertFalse(ElsNativeUtil.getCheckUserCanLoadCourse("UNCHECKED"));
        assertFalse(ElsNativeUtil.getCheckUserCanLoadCourse("APPLYING"));
        assertFalse(ElsNativeUtil.getCheckUserCanLoadCourse("REPULSE"));
        assertTrue(ElsNativeUtil.getCheckUserCanLoadCourse("SELECTED"));
        assertTrue(ElsNativeUtil.getCheckUserCanLoadCourse("FINISHED"));
    }

    @Test
    public void theLinkTakesTheServersProtocolOnlyForHttpOrHttps() {
        assertEquals("http://h/c?x=https://y", ElsNativeUtil.getLink("https://h/c?x=https://y", "http"));
        assertEquals("https://h/c", ElsNativeUtil.getLink("http://h/c", "https"));
        assertEquals("http://h/c", ElsNativeUtil.getLink("http://h/c", "ftp"));
    }
}
