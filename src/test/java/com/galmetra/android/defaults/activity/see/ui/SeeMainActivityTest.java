package com.galmetra.android.defaults.activity.see.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The see page (AR quotes): the home page's menu opens SeeMainActivity from the home page. The
 * screen loads the AR engine's native libraries (GarreTix, HelloARNative) when its class is
 * loaded; the machine holds none, so it goes no further (README).
 */
@RunWith(RobolectricTestRunner.class)
public class SeeMainActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theHomeMenuOpensTheSeePageAsFarAsTheArEngineAllows() throws Exception {
        start.index.findViewById(R.id.home_more_menu_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_function_menu_see_btn).performClick();
        Intent see = nextPage(start.index);
        assertEquals(SeeMainActivity.class.getName(), see.getComponent().getClassName());
        assertEquals("HOME_PAGE", see.getStringExtra("enter_from"));

        try {
            Robolectric.buildActivity(SeeMainActivity.class, see).setup();
            throw new AssertionError("the AR engine's libraries are not on this machine");
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            assertTrue(String.valueOf(cause), cause instanceof UnsatisfiedLinkError);
        }
    }
}
