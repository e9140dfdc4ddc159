/*
 * Saves home modules for two users into the home cache and reads the first user's modules back,
 * checking that the second user's save left them in place. Each save or read answers on the main
 * looper through the handler, which records the message code. The test waits for that code before
 * it moves on.
 */
package com.drarorel.android.cnkimobile.data.sqlite;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarorel.android.cnkimoble.activity.ReaderStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home cache keeps each user's modules (a header row in main, the details under its id) and reads
 * them back by the user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    private final List<Integer> answered = new ArrayList<>();

    /**
     * Each call below passes its own code (1, 2 or 3), so waitFor can wait for that call's answer
     * alone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answered.add(msg.what);
        }
    };

    @Test
    public void aSecondUsersSaveLeavesTheFirstUsersDetails() throws Exception {
        HomeData home = HomeData.INTSANCE;
        home.init(RuntimeEnvironment.getApplication());
        fill("a");
        home.saveUserData(HomeData.NEWFLASH, handler, 1);
        home.saveUserData(HomeData.RECOMMAND, handler, 1);
        home.saveUserData(HomeData.CONFERENCE, handler, 1);
        home.saveUserData(HomeData.PROJECT, handler, 1);
        ReaderStart.waitFor(() -> answered.contains(1));
        // Filling for b overwrites the modules of the shared INTSANCE in memory, so a's values can
        // appear afterwards only if getUserData loads them from what was saved.
        fill("b");
        home.saveUserData(HomeData.NEWFLASH, handler, 2);
        ReaderStart.waitFor(() -> answered.contains(2));

        // The final flag and the code 3 follow the same call pattern as the saves; the asserts
        // read the getters once code 3 has arrived.
        home.getUserData("a", handler, 3, true);
        ReaderStart.waitFor(() -> answered.contains(3));
        assertEquals("a-flash", home.getNewFlash().getDetailData().get(0).getHomeDetail());
        assertEquals("a-recommand", home.getHomeRecomandData().getDetailData().get(0).getHomeDetail());
    }

    /** The four modules as the user's: a header and one detail each. */
    private static void fill(String user) {
        HomeData home = HomeData.INTSANCE;
        fill(home.getNewFlash(), user, "flash");
        fill(home.getHomeRecomandData(), user, "recommand");
        fill(home.getConference(), user, "conference");
        fill(home.getProject(), user, "project");
    }

    private static void fill(HomeRoot root, String user, String module) {
        root.setUser(user);
        root.setIsUser(true);
        root.setContent(user + "-" + module + "-header");
        root.clearDetail();
        HomeRoot.HomeDetailRoot detail = new HomeRoot.HomeDetailRoot();
        detail.setHomeDetail(user + "-" + module);
        root.getDetailData().put(0, detail);
    }
}
