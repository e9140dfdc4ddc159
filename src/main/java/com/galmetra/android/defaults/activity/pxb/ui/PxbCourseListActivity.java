/*
 * Course list screen. On creation it inflates its layout, makes the back icon behave like the
 * system back button, and attaches a QuestionVPAdapter to the ViewPager so the pager shows that
 * adapter's single recommendation page. initPresenter hands this activity to
 * PxbCourseListPresenter as its view.
 */
package com.galmetra.android.defaults.activity.pxb.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.pxb.mvp.view.PxbCourseListView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.pxb.adapter.QuestionVPAdapter;
import com.galmetra.android.defaults.activity.pxb.presenter.PxbCourseListPresenter;

public class PxbCourseListActivity extends BaseMVPActivity<PxbCourseListPresenter> implements PxbCourseListView {
    private ViewPager vpCourse;
    private QuestionVPAdapter adapter;
    private ImageView ivBack;

    @Override
    protected PxbCourseListPresenter initPresenter() {
        return new PxbCourseListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxb_course_list);

        vpCourse = findViewById(R.id.vp_course);
        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The support fragment manager is needed because QuestionVPAdapter pages support-library
        // fragments. This step has to follow setContentView, or vpCourse would be null.
        adapter = new QuestionVPAdapter(getSupportFragmentManager());
        vpCourse.setAdapter(adapter);
    }
}
