/*
 * Checks VersionUtil.checkHasUpdate, which is true only when its second version is newer than its
 * first. Segments compare as numbers, and a missing segment counts as zero.
 */
package com.galmetra.android.defaults.activity.me.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The update check of the settings page: is the server's version newer than the app's?
 */
public class VersionUtilTest {

    @Test
    public void comparesVersionsSegmentBySegmentAsNumbers() {
        // Compared as strings, "5.10.0" would sort before "5.9.0"; as numbers, 10 beats 9.
        assertTrue(VersionUtil.checkHasUpdate("5.9.0", "5.10.0"));
        assertFalse(VersionUtil.checkHasUpdate("5.10.0", "5.9.9"));
        assertFalse(VersionUtil.checkHasUpdate("5.2.1", "5.2.1"));
    }

    @Test
    public void aShorterVersionIsPaddedWithZeroSegments() {
        assertTrue(VersionUtil.checkHasUpdate("5.2", "5.2.1"));
        assertFalse(VersionUtil.checkHasUpdate("5.2.1", "5.2"));
        assertFalse(VersionUtil.checkHasUpdate("5.2", "5.2.0"));
    }
}
