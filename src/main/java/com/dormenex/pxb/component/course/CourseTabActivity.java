/*
 * Course screen with three swipeable tabs (recommended, categories, my courses) behind a toolbar
 * whose back button finishes the activity. getTabItems pairs each fragment with the title at the
 * same position in the course_tabs string array, and the base tab activity builds the pager from
 * that list.
 */
package com.dormenex.pxb.component.course;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.category.CourseCategoryFragment;
import com.dormenex.pxb.component.course.mine.MyCourseFragment;
import com.dormenex.pxb.component.course.recommend.CourseRecommendFragment;
import com.dormenex.pxb.lib.base.tab.BaseTabActivity;
import com.dormenex.pxb.lib.base.tab.TabItem;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

import java.util.ArrayList;
import java.util.List;

public class CourseTabActivity extends BaseTabActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CourseTabActivity.class));
    }

    @Override
    protected List<TabItem> getTabItems() {
        List<TabItem> list = new ArrayList<>();

        Fragment[] fragments = new Fragment[]{
                CourseRecommendFragment.newInstance(),
                CourseCategoryFragment.newInstance(),
                MyCourseFragment.newInstance(),
        };

        // The loop runs over the titles, so the array must hold no more than the three fragments;
        // any extra fragment is left out.
        String[] titles = getResources().getStringArray(R.array.course_tabs);

        for (int i = 0; i < titles.length; i++) {
            list.add(new TabItem.Build()
                    .fragment(fragments[i])
                    .title(titles[i])
                    .build());
        }

        return list;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_tab_course);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.pxb_course)
                .backButton(R.drawable.pxb_back, view -> finish())
                .build());
    }

    @Override
    protected void setUpViewPager() {
        super.setUpViewPager();
        // With three tabs, a limit of 3 keeps every page's fragment alive instead of recreating it
        // when the user swipes away and back.
        mPager.setOffscreenPageLimit(3);
    }
}
