/*
 * Shows the user's weekly and monthly diligence ranking in two tabs. setRankInfo stores the week
 * and month lists and the user's own record for each; onViewCreated later binds the views, loads
 * the week list and writes the header through setData. setRankInfo touches no view, so it must run
 * before onViewCreated for the data to appear, and a later call changes nothing on screen until a
 * tab is clicked. Clicking a tab recolors the titles, swaps the underline, builds a new adapter
 * from that tab's list and rewrites the rank, grade and no-data text.
 */
package com.galmetra.android.defaults.activity.race.ui;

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
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.adapter.RaceOutStandingAdapter;
import com.galmetra.android.defaults.activity.race.domain.User;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener of both tab layouts in onViewCreated, so onClick only handles
 * those two view ids.
 */
public class RaceDiligenceFragment extends BaseAppFragment implements View.OnClickListener {

    /**
     * 实属是否显示
     */
    private boolean mIsShowing = true;

    /**
     * fragment
     */
    private Fragment mFragment;

    /**
     * 根视图
     */
    private View diligenceView;

    /**
     * 周tab所在布局
     */
    private LinearLayout weekRankLayout;

    /**
     * 月tab所在布局
     */
    private LinearLayout monthRankLayout;

    /**
     * 周tab标题
     */
    private TextView weekTitle;

    /**
     * 月tab标题
     */
    private TextView monthTitle;

    /**
     * 周tab横线
     */
    private View weekView;

    /**
     * 月tab横线
     */
    private View monthView;

    /**
     * 头像图片
     */
    private ImageView headImg;

    /**
     * 名字
     */
    private TextView userNameText;

    /**
     * 部门
     */
    private TextView departmentText;

    /**
     * 自己的成绩
     */
    private TextView oneselfGradeText;

    /**
     * 自己周/月排名
     */
    private TextView rankNumber;

    /**
     * 排名文字原始大小(px)
     */
    private float rankTextSize;

    /**
     * 勤勉之星小列表
     */
    private NestListView diligenceListView;

    /**
     * 勤勉之星小列表的adapter
     */
    private RaceOutStandingAdapter adapter;

    /**
     * 暂无数据
     */
    private TextView emptyText;

    /**
     * 周排行榜集合
     */
    private List<User> userListWeek;

    /**
     * 月排行榜数据集合
     */
    private List<User> userListMonth;

    /**
     * 自己周排行榜数据
     */
    private User userSelfWeek;

    /**
     * 自己月排行榜数据
     */
    private User userSelfMonth;


    /**
     * Called from onCreateView, so mFragment is set before any tab click can reach onClick, which
     * takes the list's context from it.
     */
    private void initData() {
        mFragment = this;
    }

    public static RaceDiligenceFragment newInstance() {
        return new RaceDiligenceFragment();
    }

    /**
     * 加载数据
     */
    private void setData () {

        // The avatar, name and department come from MainApplication rather than the rank data;
        // only the rank and grade below depend on setRankInfo.
        ImageLoader.setRoundImageView(headImg, MainApplication.getFaceUrl(),
                R.drawable.race_default_head_img, this);

        userNameText.setText(MainApplication.getUserName());

        String departmentName = MainApplication.getUserInfo().getOrganizeName();
        // An empty or missing organization name falls back to the placeholder text.
        departmentText.setText(
                StringUtils.isNotEmpty(departmentName) ? departmentName : "暂无"
        );

        // Only the week record is used here because the week tab is the one selected when the view
        // is created.
        if (userSelfWeek == null) {
            rankNumber.setText("暂无");
            // setTextSize(float) takes scaled pixels, so the placeholder is drawn at 10sp; no
            // restore is needed in the other branch because the size has not been changed yet on
            // first display.
            rankNumber.setTextSize(10);

            oneselfGradeText.setText("暂无");
        } else {
            // A rank of zero or below counts as no rank: rank 0 shows the placeholder while rank 7
            // shows "7". A null week count also shows the placeholder.
            rankNumber.setText(userSelfWeek.getRank() > 0 ? ""+userSelfWeek.getRank() : "暂无");
            oneselfGradeText.setText(userSelfWeek.getWeekCount() != null ?
                    ""+userSelfWeek.getWeekCount() : "暂无");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.race_diligence_week_rank_layout: {
                weekTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                monthTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));

                weekView.setVisibility(View.VISIBLE);
                monthView.setVisibility(View.GONE);

                // A new adapter is built on every tab click instead of changing data in place, so
                // the list always reflects the field's current list.
                adapter = new RaceOutStandingAdapter(mFragment.getContext(), userListWeek, false);
                diligenceListView.setAdapter(adapter);

                if (userSelfWeek == null) {
                    rankNumber.setText("暂无");
                    rankNumber.setTextSize(10);

                    oneselfGradeText.setText("暂无");
                    // The empty-list check below still runs for this tab.
                } else {
                    // getTextSize returned pixels, so the saved size must be reapplied with
                    // COMPLEX_UNIT_PX. A plain setTextSize(rankTextSize) would read it as sp and
                    // scale it a second time after an earlier switch to the 10sp placeholder.
                    rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
                    rankNumber.setText(userSelfWeek.getRank() > 0 ? ""+userSelfWeek.getRank() : "暂无");
                    oneselfGradeText.setText(userSelfWeek.getWeekCount() != null ?
                            ""+userSelfWeek.getWeekCount() : "暂无");
                }

                // The no-data text is shown for an empty list and hidden otherwise.
                if (ListUtil.isEmptyList(userListWeek)) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }

                break;
            }
            case R.id.race_diligence_month_rank_layout: {
                weekTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));
                monthTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));

                weekView.setVisibility(View.GONE);
                monthView.setVisibility(View.VISIBLE);

                // The month tab mirrors the week tab, using the month list and the month record.
                adapter = new RaceOutStandingAdapter(mFragment.getContext(), userListMonth, false);
                diligenceListView.setAdapter(adapter);

                if (userSelfMonth == null) {
                    rankNumber.setText("暂无");
                    rankNumber.setTextSize(10);

                    oneselfGradeText.setText("暂无");
                } else {
                    rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
                    rankNumber.setText(userSelfMonth.getRank() > 0 ? ""+userSelfMonth.getRank() : "暂无");
                    // The month record's grade is also read through getWeekCount.
                    oneselfGradeText.setText(userSelfMonth.getWeekCount() != null ?
                            ""+userSelfMonth.getWeekCount() : "暂无");
                }

                if (ListUtil.isEmptyList(userListMonth)) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // diligenceView is kept so onViewCreated can look up every child view in it.
        diligenceView = inflater.inflate(R.layout.race_diligence_fragment_layout, container, false);
        initData();
        return diligenceView;
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        // Hiding or showing through a fragment transaction does not fire onPause or onResume, so
        // they are called here by hand, and mIsShowing follows the current state.
        super.onHiddenChanged(isHide);
        if (isHide) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        weekRankLayout = diligenceView.findViewById(R.id.race_diligence_week_rank_layout);
        monthRankLayout = diligenceView.findViewById(R.id.race_diligence_month_rank_layout);
        weekTitle = diligenceView.findViewById(R.id.race_diligence_week_rank_text);
        monthTitle = diligenceView.findViewById(R.id.race_diligence_month_rank_text);
        weekView = diligenceView.findViewById(R.id.race_diligence_week_rank_view);
        monthView = diligenceView.findViewById(R.id.race_diligence_month_rank_view);
        headImg = diligenceView.findViewById(R.id.race_diligence_user_head_img);
        userNameText = diligenceView.findViewById(R.id.race_diligence_user_name_text);
        departmentText = diligenceView.findViewById(R.id.race_diligence_user_department_text);
        oneselfGradeText = diligenceView.findViewById(R.id.race_diligence_oneself_exam_grade_text);
        rankNumber = diligenceView.findViewById(R.id.race_diligence_rank_number_text);
        // Read before setData can shrink the text to 10sp, so this holds the layout's original
        // size, in pixels, for later tab switches.
        rankTextSize = rankNumber.getTextSize();
        emptyText = diligenceView.findViewById(R.id.race_grade_have_no_data);

        weekRankLayout.setOnClickListener(this);
        monthRankLayout.setOnClickListener(this);
        diligenceListView = diligenceView.findViewById(R.id.race_diligence_rank_list_view);

        // This only makes the no-data text visible; when the week list has items, its visibility
        // is left as the layout defines it.
        if (ListUtil.isEmptyList(userListWeek)) {
            emptyText.setVisibility(View.VISIBLE);
        }

        // The week list is shown first, matching setData, which writes the week rank.
        adapter = new RaceOutStandingAdapter(getContext(), userListWeek, false);
        diligenceListView.setAdapter(adapter);

        setData();
    }

    /**
     * 显示排行数据
     *
     * @param userExamRank 排行榜数据
     */
    public void setRankInfo(UserExamRank userExamRank) {

        // Both lists end up holding exactly what the UserExamRank getters return, so the adapters
        // later receive those values as they are.
        userListWeek = new ArrayList<User>();
        userListMonth = new ArrayList<User>();

        userListWeek = userExamRank.getUserListWeek();
        userListMonth = userExamRank.getUserListMonth();

        // Either record may be null; setData and onClick then show placeholders for both rank and
        // grade.
        userSelfWeek = userExamRank.getUserSelfWeek();
        userSelfMonth = userExamRank.getUserSelfMonth();
    }
}
