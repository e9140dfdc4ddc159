/*
 * Calls CheckLiteratureType.checkType from a bare Robolectric activity and reads the activity's
 * shadow to see which screen it started and with which extras. A null intent means nothing was
 * started. The tests cover the routing for each type: the cleaned id, the upper-cased type, the
 * types remapped to another detail type, the types that open nothing, and the fallback for an
 * unknown type. The last test removes the network and expects only a toast.
 */
package com.drarorel.android.cnkimoble.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.Achievement_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.ForeignDetailActivity;
import com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Patent_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Standard_DetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Which detail screen a literature's type opens (links, lists, footprints all go through checkType).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLiteratureTypeTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the screen its
     * own checkType started, or null.
     */
    private static Intent open(Activity activity, String id, String type) {
        CheckLiteratureType.checkType(activity, id, type);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTypeOpensItsDetailScreenWithCleanedIdAndType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The leading ## and trailing $$ are stripped from the id, and the lower-case cjfd reaches
        // the screen as CJFD.
        Intent article = open(activity, "##JSJX201902001$$", "cjfd");
        assertEquals(Literature_DetailNewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("JSJX201902001", article.getStringExtra("id"));
        assertEquals("CJFD", article.getStringExtra("type"));

        assertEquals(Patent_DetailNewActivity.class.getName(), open(activity, "P1", "SCPD").getComponent().getClassName());
        assertEquals(Standard_DetailNewActivity.class.getName(), open(activity, "S1", "SOSD").getComponent().getClassName());
        assertEquals(Achievement_DetailNewActivity.class.getName(),
                open(activity, "A1", "achievement").getComponent().getClassName());

        // overseas science opens the foreign detail under its own type; a journal find opens the article
        Intent foreign = open(activity, "F1", "SSJD");
        assertEquals(ForeignDetailActivity.class.getName(), foreign.getComponent().getClassName());
        assertEquals("XSKB_WWWX", foreign.getStringExtra("type"));
        // DKFX is sent on under the CJFD type.
        assertEquals("CJFD", open(activity, "D1", "DKFX").getStringExtra("type"));

        // types without a detail page open nothing; an unknown type opens the article page
        assertNull(open(activity, "R1", "CRLDENG"));
        // CRLDENG and CBBD start no activity at all.
        assertNull(open(activity, "B1", "CBBD"));
        // A type that matches no case still opens the article detail.
        assertEquals(Literature_DetailNewActivity.class.getName(), open(activity, "X1", "XYZ").getComponent().getClassName());
    }

    @Test
    public void withoutANetworkOnlyATipShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The type is already upper case and the id clean, so the null here comes only from the
        // missing network, which shows the withoutavailablenet toast instead.
        assertNull(open(activity, "JSJX201902001", "CJFD"));
        assertEquals(activity.getString(R.string.withoutavailablenet), ShadowToast.getTextOfLatestToast());
    }
}
