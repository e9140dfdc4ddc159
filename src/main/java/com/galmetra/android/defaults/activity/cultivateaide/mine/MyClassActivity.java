/*
 * Shows the user's classes on three swipeable pages, each a MyClassFragment built with the
 * argument 1, 2 or 3. Each page has a header tab made of a clickable container, a label and an
 * indicator view. Tapping a tab only moves the ViewPager. onPageSelected then resets every label
 * to gray and hides every indicator before highlighting the tab for the new position, so tab taps
 * and swipes share one highlighting path. No presenter is created for this screen.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.fragment.MyClassFragment;
import com.galmetra.android.defaults.activity.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class MyClassActivity extends BaseMVPActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Context mContext;
    private TbcDrawableTextView tvReturn;
    /**
     * Tab containers in page order: not started is page 0, plan is page 1, history is page 2.
     */
    private LinearLayout llNotStarted, llPlan, llHistory;
    private TextView tvNotStarted, tvPlan, tvHistory;
    /**
     * Underline indicators; after a page change only the selected one is VISIBLE.
     */
    private View vNotStarted, vPlan, vHistory;
    private ViewPager vpCourse;
    /**
     * The list order fixes the page index, so it must match the tab order used in onClick and
     * onPageSelected.
     */
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cultivate_aide_activity_my_class);
        mContext = this;

        initView();
    }

    private void initView() {

        tvReturn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        tvReturn.setOnClickListener(this);

        llNotStarted = (LinearLayout) findViewById(R.id.llNotStarted);
        llNotStarted.setOnClickListener(this);
        llPlan = (LinearLayout) findViewById(R.id.llPlan);
        llPlan.setOnClickListener(this);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        llHistory.setOnClickListener(this);

        tvNotStarted = (TextView) findViewById(R.id.tvNotStarted);
        tvPlan = (TextView) findViewById(R.id.tvPlan);
        tvHistory = (TextView) findViewById(R.id.tvHistory);

        vNotStarted = findViewById(R.id.vNotStarted);
        vPlan = findViewById(R.id.vPlan);
        vHistory = findViewById(R.id.vHistory);

        vpCourse = (ViewPager) findViewById(R.id.vpCourse);
        fragmentList = new ArrayList<>();
        // Arguments 1, 2 and 3 go to pages 0, 1 and 2 respectively.
        fragmentList.add(MyClassFragment.getInstance(1));
        fragmentList.add(MyClassFragment.getInstance(2));
        fragmentList.add(MyClassFragment.getInstance(3));
        // The listener is registered before the adapter and the first page are set.
        vpCourse.setOnPageChangeListener(this);
        ElsViewPagerAdapter adapter = new ElsViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpCourse.setAdapter(adapter);
        vpCourse.setCurrentItem(0);
    }

    /**
     * INVISIBLE keeps each indicator's space in the layout, so the tab row does not shift when the
     * selection changes.
     */
    private void slideImgClean() {
        vNotStarted.setVisibility(View.INVISIBLE);
        vPlan.setVisibility(View.INVISIBLE);
        vHistory.setVisibility(View.INVISIBLE);
    }

    /**
     * Labels return to gray_33; the selected one is then recolored with themeColor.
     */
    private void tittleColorClean() {
        tvNotStarted.setTextColor(getResources().getColor(R.color.gray_33));
        tvPlan.setTextColor(getResources().getColor(R.color.gray_33));
        tvHistory.setTextColor(getResources().getColor(R.color.gray_33));
    }

    /**
     * This screen loads nothing through a presenter, so none is supplied to the base class.
     */
    @Override
    protected BaseMVPPresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Tab taps change only the pager position; the highlight is applied in onPageSelected.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llNotStarted:
                vpCourse.setCurrentItem(0);
                break;
            case R.id.llPlan:
                vpCourse.setCurrentItem(1);
                break;
            case R.id.llHistory:
                vpCourse.setCurrentItem(2);
                break;
        }
    }

    /**
     * Required by the page change listener; nothing depends on scroll progress.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clearing everything first keeps exactly one tab highlighted. For example, position 1
        // leaves tvPlan in themeColor and vPlan visible, with the other two gray and hidden.
        slideImgClean();
        tittleColorClean();
        switch (position) {
            case 0:
                tvNotStarted.setTextColor(getResources().getColor(R.color.themeColor));
                vNotStarted.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvPlan.setTextColor(getResources().getColor(R.color.themeColor));
                vPlan.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvHistory.setTextColor(getResources().getColor(R.color.themeColor));
                vHistory.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Required by the interface; the scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
