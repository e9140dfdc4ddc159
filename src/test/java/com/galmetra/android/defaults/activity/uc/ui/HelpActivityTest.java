/*
 * Opens the help pager with a login_method extra and checks both ways out of it. The first-login
 * guide clears the first_login flag and opens the login page when the user drags past its last
 * picture. The plain help finishes without opening anything when the last picture is tapped.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.adapter.HelpViewPagerAdapter;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: read the help (the guide pictures), on the first login and from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {


    /**
     * A null method leaves the extra null, which the second test uses for help that is opened
     * outside the first login.
     */
    private static HelpActivity open(String method) {
        Intent intent = new Intent().putExtra("login_method", method);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void firstLoginGuideShowsEachPictureAndGoesOnToLoginAfterTheLast() {
        // Set to true first, so the later assertFalse, whose default is true, shows that the
        // activity itself cleared the flag.
        TbcSharedpreferences.save("first_login", true);
        HelpActivity activity = open("login_method_firstLogin");
        ViewPager pager = activity.findViewById(R.id.uc_help_activity_viewpager);
        // Three pictures, so index 2 is the last one.
        assertEquals(3, pager.getAdapter().getCount());

        // Passing false jumps straight to the page without smooth scrolling, so the current item
        // is 2 at once.
        pager.setCurrentItem(2, false);
        // pulling past the last page: a drag that ends without settling
        ViewPager.OnPageChangeListener listener = ReflectionHelpers.getField(pager, "mOnPageChangeListener");
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);

        assertFalse(TbcSharedpreferences.get("first_login", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheLastPictureOnlyClosesTheHelpOutsideTheFirstLogin() {
        HelpActivity activity = open(null);
        ViewPager pager = activity.findViewById(R.id.uc_help_activity_viewpager);
        pager.setCurrentItem(2, false);
        // The last page's fragment is taken from the adapter, and its image view is looked up
        // inside that fragment's view.
        View last = ((HelpViewPagerAdapter) pager.getAdapter()).getItem(2).getView()
                .findViewById(R.id.uc_help_fragment_image);

        last.performClick();

        // Null means no activity was started, only the finish.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
