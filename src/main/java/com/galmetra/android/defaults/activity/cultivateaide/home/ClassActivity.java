/*
 * Shows one class as swipeable tabbed fragments and lets the user sign up for it. onCreate reads
 * the intent extras and builds the title array and the fragment list from from, isTeacher and
 * status. It then calls initView, which sets the header and the apply area and binds the ViewPager
 * and the SlidingTabLayout to those two lists. Listeners in both directions keep the pager and the
 * tab strip on the same index. A tap on the apply button goes to the presenter, and signUpSuccess
 * or the ClassFragment communicate callback hides the button.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.CertificationFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.ClassFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.ClassScheduleFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.CultivateClassFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.CultivateDataFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.DiscussionFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.EmsFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.QuestionnaireFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.fragment.TeacherFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.ClassActivityPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.ClassActivityView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClassActivity extends BaseMVPActivity<ClassActivityPresenter> implements ClassActivityView, View.OnClickListener, ClassFragment.ICommunication {

    private TbcDrawableTextView returnBtn;
    private TextView tvTitle;
    private Button btnApply;
    private SlidingTabLayout segmentTabLayout;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private FrameLayout flApply;
    private Context mContext;
    private String classId;
    /**
     * With from 0, a value of 10 hides the apply area; with from 1, it is the index of the tab to
     * open first.
     */
    private int type;
    private boolean isTeacher;
    /**
     * Read from the extras with a default of 0. A value of 0 gives the three-tab layout with a
     * possible apply button; any other value gives the teacher or learner layouts.
     */
    private int from;
    private String className;
    private String dwId;
    /**
     * Read from the extras with a default of 0. With any nonzero from, a status of 3 shrinks the
     * tab set.
     */
    private int status;

    /**
     * Relies on onCreate having already found tvTitle and segmentTabLayout and filled title and
     * fragments, because the adapter and the tab strip read them here. For any from other than 0
     * it sets the header to "我的班级", replacing the text onCreate chose.
     */
    private void initView() {
        returnBtn = findViewById(R.id.iv_back);
        returnBtn.setOnClickListener(this);
        flApply = findViewById(R.id.flApply);
        btnApply = findViewById(R.id.btnApply);
        // The click listener is attached to btnApply only when the apply area is shown, so the
        // button only reacts in the from 0 case where type is not 10.
        if (from == 0) {
            if (type == 10) {
                flApply.setVisibility(View.GONE);
                tvTitle.setText("我的班级");
            } else {
                tvTitle.setText("计划开班");
                flApply.setVisibility(View.VISIBLE);
                btnApply.setOnClickListener(this);
            }
        } else {
            flApply.setVisibility(View.GONE);
            tvTitle.setText("我的班级");
        }

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The tab strip takes titles and fragments together, so title must have one entry per
        // fragment.
        segmentTabLayout.setViewPager(viewPager, title, ClassActivity.this, fragments);
        // Here type is used directly as a page index. For example, from 1 with type 2 opens the
        // third tab, which exists only in the eight-tab learner layout.
        if (from == 1) {
            viewPager.setCurrentItem(type);
            segmentTabLayout.setCurrentTab(type);
        }
        // A tab tap moves the pager, and the page listener below moves the tab highlight back on a
        // swipe, so both always show the same index.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Filled in onCreate with the same length and order as fragments; MyPagerAdapter looks up page
     * titles by index here.
     */
    private String[] title;

    /**
     * Called by ClassFragment through its ICommunication interface. It hides only the button, and
     * the flApply frame keeps its visibility. It depends on btnApply having been found in
     * initView.
     */
    @Override
    public void communicate() {
        btnApply.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btnApply:
                // SimpleDateFormat uses the device's default time zone, so the time sent is local,
                // for example "2020-01-05 14:03:09". The presenter's answer comes back through
                // signUpSuccess.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowTime = df.format(System.currentTimeMillis());
                mPresenter.signUp(MainApplication.getUserId_2(), classId, nowTime);
                break;
        }
    }

    /**
     * Serves the fragments list in order and takes the page count from its size, so every index it
     * asks title for must exist there.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    /**
     * The order is fixed: read the extras, find tvTitle and the tab strip, build title and
     * fragments, then call initView, which depends on all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cultivate_aide_activity_class);
        mContext = this;
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        dwId = intent.getStringExtra("dwId");
        type = intent.getIntExtra("type", 0);
        from = intent.getIntExtra("from", 0);
        className = intent.getStringExtra("className");
        isTeacher = intent.getBooleanExtra("isTeacher", false);
        status = intent.getIntExtra("status", 0);
        tvTitle = findViewById(R.id.tmc_main_title_tv);

        fragments = new ArrayList<>();
        segmentTabLayout = findViewById(R.id.tabs);

        // from 0 always gives three equal-width tabs: intro, courses and timetable.
        if (from == 0) {
            int count = 3;
            title = new String[count];
            title[0] = "开班简介";
            title[1] = "培训课程";
            title[2] = "课程表";
            fragments.add(ClassFragment.getInstance(classId, this, from));
            fragments.add(CultivateClassFragment.getInstance(classId, className));
            fragments.add(ClassScheduleFragment.getInstance(classId, className));
            segmentTabLayout.setTabSpaceEqual(true);
        } else {
            // Teachers get only the intro tab when status is 3, otherwise the intro plus
            // TeacherFragment, which receives isTeacher as true.
            if (isTeacher) {
                if (status == 3) {
                    title = new String[1];
                    title[0] = "开班简介";
                    fragments.add(ClassFragment.getInstance(classId, this, from));
                } else {
                    title = new String[2];
                    title[0] = "开班简介";
                    title[1] = "讲师互动";
                    fragments.add(ClassFragment.getInstance(classId, this, from));
                    fragments.add(TeacherFragment.getInstance(classId, className, dwId, isTeacher));
                }
                segmentTabLayout.setTabSpaceEqual(false);
                tvTitle.setText("我的班级");
            } else {
                // Learners get two tabs (intro and certificate) when status is 3, and eight tabs
                // for any other status. count records that choice.
                int count = 0;
                if (status == 3) {
                    tvTitle.setText("我的班级");
                    count = 2;
                } else {
                    if (status == 2) {
                        tvTitle.setText("我的班级");
                    } else {
                        if (from == 0) {
                            tvTitle.setText("我的班级");
                        } else {
                            tvTitle.setText("计划开班");
                        }
                    }
                    count = 8;
                }

                // Each branch sizes title to count and adds fragments in the same order, so
                // title[i] labels fragments.get(i). In the eight-tab case, title[7] labels
                // EmsFragment.
                if (count == 8) {
                    title = new String[count];
                    title[0] = "开班简介";
                    title[1] = "培训课程";
                    title[2] = "课程表";
                    title[3] = "培训资料";
                    title[4] = "讨论组";
                    title[5] = "问卷评估";
                    title[6] = "讲师互动";
                    title[7] = "结业考试";

                    fragments.add(ClassFragment.getInstance(classId, this, from));
                    fragments.add(CultivateClassFragment.getInstance(classId, className));
                    fragments.add(ClassScheduleFragment.getInstance(classId, className));
                    fragments.add(CultivateDataFragment.getInstance(classId, className));
                    fragments.add(DiscussionFragment.getInstance(classId, className));
                    fragments.add(QuestionnaireFragment.getInstance(classId, className, dwId));
                    fragments.add(TeacherFragment.getInstance(classId, className, dwId, isTeacher));
                    fragments.add(EmsFragment.getInstance(classId, className, dwId));
                } else {
                    title = new String[count];
                    title[0] = "开班简介";
                    title[1] = "结业证书";
                    fragments.add(ClassFragment.getInstance(classId, this, from));
                    fragments.add(CertificationFragment.getInstance(classId));
                }
                segmentTabLayout.setTabSpaceEqual(false);
            }
        }
        initView();
    }

    /**
     * Sets the text and disables the button, then also hides it, so what the user sees is the
     * button disappearing. The flApply frame keeps its visibility.
     */
    @Override
    public void signUpSuccess() {
        Toast.makeText(mContext, "报名成功", Toast.LENGTH_SHORT).show();
        btnApply.setText("已报名");
        btnApply.setClickable(false);
        btnApply.setVisibility(View.GONE);
    }

    /**
     * The presenter is given this activity as its view, which is how signUpSuccess reaches it.
     */
    @Override
    protected ClassActivityPresenter initPresenter() {
        return new ClassActivityPresenter(this);
    }
}
