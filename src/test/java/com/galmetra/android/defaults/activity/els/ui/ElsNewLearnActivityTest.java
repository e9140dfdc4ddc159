package com.galmetra.android.defaults.activity.els.ui;

import static com.galmetra.android.defaults.activity.els.CourseScreens.await;
import static com.galmetra.android.defaults.activity.els.CourseScreens.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.CourseScreens;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The home page's self-study button opens the new learn page (ElsNewLearnActivity), whose study
 * room lists the courses that train the skills (all of them, from the skill tree's root); its
 * search box keeps those whose title holds the words.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsNewLearnActivityTest {

    private StubServer server;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        TbcSharedpreferences.remove("ELS_NEW_LEARN_SAVE_LIST_DATA");
        StubServer[] started = new StubServer[1];
        index = CourseScreens.start(started);
        server = started[0];
    }

    @After
    public void tearDown() {
        server.stop();
        DaoSessionUtil.releaseDaoSession();
        TbcSharedpreferences.remove("ELS_NEW_LEARN_SEARCH_CONTENT");
        TbcSharedpreferences.remove("ELS_NEW_LEARN_SAVE_LIST_DATA");
    }

    @Test
    public void theStudyRoomListsTheSkillsCoursesAndSearchesThem() throws Exception {
        index.findViewById(R.id.home_test_self_img).performClick();
        ElsNewLearnActivity learn = Robolectric.buildActivity(ElsNewLearnActivity.class, nextPage(index)).setup().get();
        ListView list = learn.findViewById(R.id.skill_recommend_list_view);
        await(() -> row(list, 4) instanceof ElsCourseInfo);
        assertEquals("配电室安全操作", ((ElsCourseInfo) row(list, 0)).getCourseTitle());
        assertNull(row(list, 5)); // the courses that train no skill are not listed

        EditText input = learn.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(learn).setCurrentFocus(input); // the user types in it
        input.setText("电工");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> row(list, 2) == null && row(list, 1) instanceof ElsCourseInfo);
        assertEquals("电工基础", ((ElsCourseInfo) row(list, 0)).getCourseTitle());
        assertEquals("电工识图", ((ElsCourseInfo) row(list, 1)).getCourseTitle());
    }
}
