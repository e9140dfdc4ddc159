package com.galmetra.android.defaults.activity.els.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's self-study button opens the new learn page (ElsNewLearnActivity), whose study
 * room lists the courses that train the skills (all of them, from the skill tree's root); its
 * search box keeps those whose title holds the words. Its self-test room lists the races that train
 * the skills, searched the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsNewLearnActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started("ELS_NEW_LEARN_SEARCH_CONTENT", "ELS_NEW_LEARN_SAVE_LIST_DATA");

    @Before
    public void setUp() throws Exception {
        TbcSharedpreferences.remove("ELS_NEW_LEARN_SAVE_LIST_DATA");
    }

    @Test
    public void theStudyRoomListsTheSkillsCoursesAndSearchesThem() throws Exception {
        ElsNewLearnActivity learn = Robolectric.buildActivity(ElsNewLearnActivity.class, start.open(R.id.home_test_self_img)).setup().get();
        ListView list = learn.findViewById(R.id.skill_recommend_list_view);
        waitFor(() -> row(list, 4) instanceof ElsCourseInfo);
        assertEquals("配电室安全操作", ((ElsCourseInfo) row(list, 0)).getCourseTitle());
        assertNull(row(list, 5)); // the courses that train no skill are not listed

        EditText input = learn.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(learn).setCurrentFocus(input); // the user types in it
        input.setText("电工");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> row(list, 2) == null && row(list, 1) instanceof ElsCourseInfo);
        assertEquals("电工基础", ((ElsCourseInfo) row(list, 0)).getCourseTitle());
        assertEquals("电工识图", ((ElsCourseInfo) row(list, 1)).getCourseTitle());
    }

    /** The self-test room (自测资源 in the title's menu), once its race list is set. */
    private ElsNewLearnActivity selfTestRoom() throws Exception {
        ElsNewLearnActivity learn = Robolectric.buildActivity(ElsNewLearnActivity.class, start.open(R.id.home_test_self_img)).setup().get();
        // the title's menu: 自测资源
        learn.findViewById(R.id.skill_course_test_layout).performClick();
        ListView menu = shadowOf(learn.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rx_popup_single_list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitFor(() -> learn.findViewById(R.id.fragment_race_center_recycle_view) != null
                && ((RecyclerView) learn.findViewById(R.id.fragment_race_center_recycle_view)).getAdapter() != null);
        return learn;
    }

    @Test
    public void theSelfTestRoomListsTheSkillsRacesAndSearchesThem() throws Exception {
        ElsNewLearnActivity learn = selfTestRoom();
        RecyclerView races = learn.findViewById(R.id.fragment_race_center_recycle_view);
        assertEquals(2, races.getAdapter().getItemCount());
        assertEquals("配电运维竞赛", title(races, 0));

        EditText input = learn.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(learn).setCurrentFocus(input);
        input.setText("安全");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ((RecyclerView) learn.findViewById(R.id.fragment_race_center_recycle_view)).getAdapter().getItemCount() == 1);
        RecyclerView found = learn.findViewById(R.id.fragment_race_center_recycle_view);
        assertEquals("安全工器具练习", title(found, 0));
    }

    @Test
    public void theSelfTestRoomHidesItsNoDataWordOnceASearchFindsRaces() throws Exception {
        ElsNewLearnActivity learn = selfTestRoom();
        TextView noData = learn.findViewById(R.id.fragment_race_grade_have_no_data);

        // a search that finds no race says so
        EditText input = learn.findViewById(R.id.search_main_keyword_edittext);
        shadowOf(learn).setCurrentFocus(input);
        input.setText("无此竞赛");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // the next one finds a race: it is listed, and the word is gone
        input.setText("安全");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> noData.getVisibility() == View.GONE);
        assertEquals("安全工器具练习", title(learn.findViewById(R.id.fragment_race_center_recycle_view), 0));
    }

    private static String title(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.race_vertical_item_title)).getText().toString();
    }
}
