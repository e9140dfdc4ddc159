package com.galmetra.android.defaults.activity.home.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: each module of the app reached from the start: after the login, the corporation's app
 * tiles that the server sends (the home grid, and the app list behind its 全部应用 tile) open
 * their modules' screens, as MobileAppUtil maps each app's code or link.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTilesTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /** The screen an intent opens: its class, or the link of an implicit one. */
    private static String screen(Intent opened) {
        return opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString();
    }

    @Test
    public void eachTileOpensItsModule() throws Exception {
        String[][] tiles = {
                {"图书馆", "com.drarorel.android.cnkimoble.activity.MainActivity"},
                {"线下活动", "com.galmetra.android.defaults.activity.tam.ui.TamMainFragment"},
                {"我的直播", "com.galmetra.android.defaults.activity.live.ui.PelvaDorLiveMainActivity"},
                {"即时交流", "rong://com.galmetra.android.defaults/conversationlist"},
                {"练习中心", "com.galmetra.android.defaults.activity.race.ui.RaceMainActivity"},
                {"视频直播", "com.galmetra.android.defaults.activity.vm.ui.VmActivity"},
                {"微博", "com.galmetra.android.defaults.activity.wb.ui.WbMainWebViewActivity"},
                {"电波", "com.galmetra.android.defaults.activity.qtk.ui.QtkIndexActivity"},
                {"资料中心", "com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity"},
                {"个人信息", "com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity"},
                {"学习圈", "com.elretec.talk.activity.TalkMainActivity"},
                {"微课大赛", "com.elretec.curriculum.activity.CurriculumPeriodsListActivity"},
                {"正在考试", "com.galmetra.android.guard.exam.ui.ExamActivity"},
                {"考务消息", "com.galmetra.android.guard.exam.ui.MessageActivity"},
                {"培训宝", "com.galmetra.android.defaults.activity.pxb.ui.PxbIndexActivity"},
                {"在线培训", "com.dormenex.pxb.component.PxbMainActivity"},
                {"培训助手", "com.galmetra.android.defaults.activity.cultivateaide.CultivateAideMainActivity"},
                {"电力知乎", "com.elretec.topic.activity.TopicMainActivity"},
                {"电力图书馆", "com.elretec.talk.activity.BookOpenWebActivity"},
        };
        for (String[] tile : tiles) {
            assertEquals(tile[0], tile[1], screen(start.tile(tile[0])));
        }
    }
}
