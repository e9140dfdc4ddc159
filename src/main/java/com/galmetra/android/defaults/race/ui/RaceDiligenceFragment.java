/*
 * Shows a diligence ranking with a week tab and a month tab, along with the signed-in user's own
 * head image, name, department, rank and count. The rank data must be handed in through
 * setRankInfo before the view is built, because onViewCreated binds the week list to the list view
 * and fills the self rows from the week entry straight away. Clicking either tab header swaps the
 * title colours and underline views. It then rebinds the list with a new adapter for that period
 * and rewrites the self rank, count and empty label. The rank text's original size is captured
 * once, so a tab with a real rank can undo the smaller size used for a missing rank.
 */
package com.galmetra.android.defaults.race.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.adapter.RaceOutStandingAdapter;
import com.galmetra.android.defaults.race.domain.User;
import com.galmetra.android.defaults.race.domain.UserExamRank;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

public class RaceDiligenceFragment extends BaseAppFragment implements View.OnClickListener {

    private LinearLayout weekRankLayout;
    private LinearLayout monthRankLayout;
    private View weekView;
    private View monthView;
    private View diligenceView;

    private TextView weekTitle;
    private TextView monthTitle;
    /**
     * Holds this fragment, set in initData; the tab-click code reads the context through it.
     */
    private Fragment mFragment;
    /**
     * 是否显示
     */
    private boolean mIsShowing = true;
    private ImageView headImg;
    private TextView userNameText;
    private TextView departmentText;
    private TextView oneselfGradeText;
    private TextView rankNumber;
    private NestListView diligenceListView;
    private RaceOutStandingAdapter adapter;
    /**
     * The week and month rows and the user's own entry for each, copied from the UserExamRank in
     * setRankInfo; a null self entry is shown as 暂无 with a smaller rank text.
     */
    private List<User> userListWeek;
    private List<User> userListMonth;
    private User userSelfWeek;
    private User userSelfMonth;
    private TextView emptyText;
    /**
     * Pixel size read from the layout by getTextSize, kept so a tab with a real rank can restore
     * it after setTextSize(10) has shrunk the text.
     */
    private float rankTextSize;

    public RaceDiligenceFragment() {
    }

    public static RaceDiligenceFragment newInstance() {
        return new RaceDiligenceFragment();
    }

    /**
     * Must run before onViewCreated to affect the first screen; a later call only changes the
     * fields, which onClick reads on the next tab click.
     */
    public void setRankInfo(UserExamRank userExamRank) {
        userListWeek = new ArrayList<>();
        userListMonth = new ArrayList<>();

        userListWeek = userExamRank.getUserListWeek();
        userListMonth = userExamRank.getUserListMonth();
        userSelfWeek = userExamRank.getUserSelfWeek();
        userSelfMonth = userExamRank.getUserSelfMonth();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        diligenceView = inflater.inflate(R.layout.race_diligence_fragment_layout, container, false);
        initData();

        return diligenceView;
    }

    private void initData() {
        mFragment = this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All lookups go through diligenceView, the same view that onCreateView returned and that
        // arrives here as view.
        weekRankLayout = (LinearLayout) diligenceView.findViewById(R.id.race_diligence_week_rank_layout);
        monthRankLayout = (LinearLayout) diligenceView.findViewById(R.id.race_diligence_month_rank_layout);
        weekTitle = (TextView) diligenceView.findViewById(R.id.race_diligence_week_rank_text);
        monthTitle = (TextView) diligenceView.findViewById(R.id.race_diligence_month_rank_text);
        weekView = diligenceView.findViewById(R.id.race_diligence_week_rank_view);
        monthView = diligenceView.findViewById(R.id.race_diligence_month_rank_view);

        headImg = (ImageView) diligenceView.findViewById(R.id.race_diligence_user_head_img);
        userNameText = (TextView) diligenceView.findViewById(R.id.race_diligence_user_name_text);
        departmentText = (TextView) diligenceView.findViewById(R.id.race_diligence_user_department_text);
        oneselfGradeText = (TextView) diligenceView.findViewById(R.id.race_diligence_oneself_exam_grade_text);
        rankNumber = (TextView) diligenceView.findViewById(R.id.race_diligence_rank_number_text);
        // Read before any setTextSize call, so it holds the size from the layout.
        rankTextSize = rankNumber.getTextSize();
        emptyText = (TextView) diligenceView.findViewById(R.id.race_grade_have_no_data);
        weekRankLayout.setOnClickListener(this);
        monthRankLayout.setOnClickListener(this);

        diligenceListView = (NestListView) diligenceView.findViewById(R.id.race_diligence_rank_list_view);
        // The empty-data label is shown for an empty list and hidden again when a tab with rows is
        // selected.
        if (ListUtil.isEmptyList(userListWeek)) {
            emptyText.setVisibility(View.VISIBLE);
        }

        // The week tab is the initial selection, so the list starts with the week rows.
        adapter = new RaceOutStandingAdapter(getContext(), userListWeek, false);
        diligenceListView.setAdapter(adapter);
        // Must come after the findViewById calls, since setData writes to those views.
        setData();

    }

    private void setData() {
        // Face, name and department come from MainApplication rather than the rank data, so they
        // stay the same across both tabs.
        ImageLoader.setRoundImageView(headImg, MainApplication.getFaceUrl(), R.drawable.race_default_head_img, this);
        userNameText.setText(MainApplication.getUserName());
        String departmentName = MainApplication.getUserInfo().getOrganizeName();
        // A department name that StringUtils reports as empty shows 暂无.
        departmentText.setText(StringUtils.isNotEmpty(departmentName) ? departmentName : "暂无");

        // With no self entry, the rank text shrinks to size 10. Selecting a tab with a real rank
        // restores the original size.
        if (userSelfWeek == null) {
            rankNumber.setText("暂无");
            rankNumber.setTextSize(10);
            oneselfGradeText.setText("暂无");
        } else {
            // A rank of 0 or below counts as no rank: rank 3 shows "3" and rank 0 shows 暂无. The
            // size is not reset here because nothing has shrunk it yet.
            rankNumber.setText(userSelfWeek.getRank() > 0 ? userSelfWeek.getRank() + "" : "暂无");
            oneselfGradeText.setText(userSelfWeek.getWeekCount() != null ? userSelfWeek.getWeekCount() + "" : "暂无");
        }
    }

    /**
     * 调用show()、hide()时会触发的回调函数
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires on show() and hide(), not on the lifecycle pause; forwarding to onPause and
        // onResume lets the code in those run when the fragment is swapped, and mIsShowing tracks
        // the same state.
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsShowing = false;
            onPause();    //隐藏时调用onPause()
        } else {
            mIsShowing = true;
            onResume();//显示时调用onResume()
        }
    }

    @Override
    public void onClick(View view) {
        // Both tab branches follow the same order: titles, underline, adapter, self rank, empty
        // label. A new adapter is built on each click instead of updating the old one.
        switch (view.getId()) {
            case R.id.race_diligence_week_rank_layout:
                weekTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                monthTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));
                weekView.setVisibility(View.VISIBLE);
                monthView.setVisibility(View.GONE);

                adapter = new RaceOutStandingAdapter(mFragment.getContext(), userListWeek, false);
                diligenceListView.setAdapter(adapter);
                if (userSelfWeek == null) {
                    rankNumber.setText("暂无");
                    rankNumber.setTextSize(10);
                    oneselfGradeText.setText("暂无");
                } else {
                    // rankTextSize is in pixels, so COMPLEX_UNIT_PX is needed; the one-argument
                    // setTextSize treats its value as sp and would enlarge the text on dense
                    // screens.
                    rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
                    rankNumber.setText(userSelfWeek.getRank() > 0 ? userSelfWeek.getRank() + "" : "暂无");
                    oneselfGradeText
                            .setText(userSelfWeek.getWeekCount() != null ? userSelfWeek.getWeekCount() + "" : "暂无");
                }

                // The empty check runs whether or not a self entry exists.
                if (ListUtil.isEmptyList(userListWeek)) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                break;

            case R.id.race_diligence_month_rank_layout:
                weekTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));
                monthTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                weekView.setVisibility(View.GONE);
                monthView.setVisibility(View.VISIBLE);

                // Same steps as the week tab, using the month list and the month self entry.
                adapter = new RaceOutStandingAdapter(mFragment.getContext(), userListMonth, false);
                diligenceListView.setAdapter(adapter);
                if (userSelfMonth == null) {
                    rankNumber.setText("暂无");
                    rankNumber.setTextSize(10);
                    oneselfGradeText.setText("暂无");
                } else {
                    rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
                    // The month entry's count also comes from getWeekCount, shown as 暂无 when null.
                    rankNumber.setText(userSelfMonth.getRank() > 0 ? userSelfMonth.getRank() + "" : "暂无");
                    oneselfGradeText
                            .setText(userSelfMonth.getWeekCount() != null ? userSelfMonth.getWeekCount() + "" : "暂无");
                }

                if (ListUtil.isEmptyList(userListMonth)) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
