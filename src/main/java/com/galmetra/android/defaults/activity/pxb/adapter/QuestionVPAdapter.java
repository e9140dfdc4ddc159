/*
 * Pager adapter that supplies a single page, created as a new CourseRecommendFragment from
 * newInstance each time the pager asks for one; for pages it destroys, FragmentStatePagerAdapter
 * keeps the saved fragment state instead of the fragment.
 */
package com.galmetra.android.defaults.activity.pxb.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dormenex.pxb.component.course.recommend.CourseRecommendFragment;

public class QuestionVPAdapter extends FragmentStatePagerAdapter {


    public QuestionVPAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds nothing to the base behaviour, which removes the page's fragment and saves its state.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return CourseRecommendFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
