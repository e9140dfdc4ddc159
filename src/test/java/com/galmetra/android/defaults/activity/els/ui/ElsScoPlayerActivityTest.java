package com.galmetra.android.defaults.activity.els.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing a course's SCO: the course's page (ElsMainActivity) hands the page script's playSco to
 * ElsScoPlayerActivity, which loads the course, its study record with the SCO's record (synced)
 * and the SCO, and shows the SCO it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsScoPlayerActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    public static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCoursePagesPlayOpensThePlayerOnTheSco() throws Exception {
        ElsNativeUtil.openElsMainActivity(start.index, "k1", "http");
        ElsMainActivity page = Robolectric.buildActivity(ElsMainActivity.class, nextPage(start.index)).setup().get();
        Object script = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("mobile_android");
        script.getClass().getMethod("playSco", String.class, String.class).invoke(script, "k1", "k1s2");
        Intent play = nextPage(page);
        assertEquals("k1s2", play.getStringExtra("sco_id"));

        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class, play).setup().get();
        TextView sco = player.findViewById(R.id.els_video_player_sco_name);
        waitFor(() -> "1.1 停送电流程".contentEquals(sco.getText()));
    }
}
