/*
 * Hosts a three-tab screen in which a ViewPager holds a notice page and two PlanFragment pages,
 * with a tab header above each page. Tapping a header sets the pager's current item. The pager
 * then reports the change to onPageSelected, which resets every header to gray and highlights the
 * selected one with the theme color and its underline. The back view finishes the host activity.
 * Header indices 0, 1 and 2 in onClick and onPageSelected must match the order in which
 * fragmentList is filled.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class CultivateAideHomeFragment extends BaseAppFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private View mfragmentView;

    private Context mContext;

    private LinearLayout llNotice;
    private TextView tvNotice;
    private View vNotice;
    private LinearLayout llPlan;
    private TextView tvPlan;
    private View vPlan;
    private LinearLayout llHistory;
    private TextView tvHistory;
    private View vHistory;

    private ViewPager vpCourse;

    /**
     * Page order here defines the tab indices: 0 is notices, and 1 and 2 are PlanFragment pages.
     */
    private List<Fragment> fragmentList;

    private TbcDrawableTextView tvReturn;

    public static CultivateAideHomeFragment newInstance() {
        return new CultivateAideHomeFragment();
    }

    private void initVIew() {
        tvReturn = mfragmentView.findViewById(R.id.iv_back);
        tvReturn.setOnClickListener(this);
        llNotice = mfragmentView.findViewById(R.id.llNotice);
        llNotice.setOnClickListener(this);
        llPlan = mfragmentView.findViewById(R.id.llPlan);
        llPlan.setOnClickListener(this);
        llHistory = mfragmentView.findViewById(R.id.llHistory);
        llHistory.setOnClickListener(this);
        tvNotice = mfragmentView.findViewById(R.id.tvNotice);
        tvPlan = mfragmentView.findViewById(R.id.tvPlan);
        tvHistory = mfragmentView.findViewById(R.id.tvHistory);
        vNotice = mfragmentView.findViewById(R.id.vNotice);
        vPlan = mfragmentView.findViewById(R.id.vPlan);
        vHistory = mfragmentView.findViewById(R.id.vHistory);

        vpCourse = mfragmentView.findViewById(R.id.vpCourse);

        fragmentList = new ArrayList<>();

        fragmentList.add(NoticeFragment.getInstance());

        // The two plan pages are the same fragment type, told apart only by the int passed to
        // getInstance.
        fragmentList.add(PlanFragment.getInstance(1));

        fragmentList.add(PlanFragment.getInstance(3));

        // Registered before the adapter is set, so page changes made through the pager reach
        // onPageSelected.
        vpCourse.setOnPageChangeListener(this);

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        ElsViewPagerAdapter adapter = new ElsViewPagerAdapter(getChildFragmentManager(), fragmentList);

        vpCourse.setAdapter(adapter);

        vpCourse.setCurrentItem(0);

    }

    /**
     * Hides all three underlines so that onPageSelected can show just one.
     */
    private void slideImgClean() {
        vNotice.setVisibility(View.INVISIBLE);
        vPlan.setVisibility(View.INVISIBLE);
        vHistory.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets all header texts to gray before one is recolored.
     */
    private void tittleColorClean() {
        tvNotice.setTextColor(this.getResources().getColor(R.color.gray_33));
        tvPlan.setTextColor(this.getResources().getColor(R.color.gray_33));
        tvHistory.setTextColor(this.getResources().getColor(R.color.gray_33));
    }

    @Override
    public void onClick(View view) {
        // Header taps only move the pager. The highlight is updated later in onPageSelected, so
        // swiping and tapping share one code path.
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.llNotice:
                vpCourse.setCurrentItem(0);
                break;
            case R.id.llPlan:
                vpCourse.setCurrentItem(1);
                break;
            case R.id.llHistory:
                vpCourse.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_home, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        return mfragmentView;
    }


    @Override
    public void onPageScrolled(int positon, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Clearing everything first, then setting one header, leaves exactly one header
        // highlighted for positions 0 to 2. Any other position leaves all of them gray.
        slideImgClean();
        tittleColorClean();
        switch (position) {
            case 0:
                tvNotice.setTextColor(this.getResources().getColor(R.color.themeColor));
                vNotice.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvPlan.setTextColor(this.getResources().getColor(R.color.themeColor));
                vPlan.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvHistory.setTextColor(this.getResources().getColor(R.color.themeColor));
                vHistory.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
