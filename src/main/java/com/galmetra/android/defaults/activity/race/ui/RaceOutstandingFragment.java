/*
 * Shows the weekly and monthly exam rankings together with the signed-in user's own rank, time and
 * score. The host passes the rank data and exam info through setRankInfo and setExamInfo before
 * the view is created. onViewCreated binds the views, fills the list with the weekly ranking and
 * shows the user's weekly figures through setData. Tapping the week or month tab runs onClick,
 * which recolors the tab titles and moves the underline. It also swaps in a new adapter for that
 * period's list and refreshes the user's own figures, using rankTextSize to undo the smaller text
 * used when no entry exists.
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
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for both tab layouts itself; onClick tells them apart by view id.
 */
public  class RaceOutstandingFragment extends BaseAppFragment implements View.OnClickListener {

    private LinearLayout weekRankLayout;//周排名

    private LinearLayout monthRankLayout;//月排名

    private TextView weekTitle; //周排名标题
    private TextView monthTitle; //月排名

    private View weekView; //周排名下划线
    private View monthView; //月排名下划线

    private ImageView headImg;
    private TextView userNameText;
    private TextView departmentText;

    private TextView oneselfTimeText; //用时
    private TextView oneselfGradeText; //成绩
    private TextView rankNumber; //排名
    /**
     * Captured once in onViewCreated in pixels, so it can be restored with COMPLEX_UNIT_PX after
     * the placeholder branch shrinks the text to 10 (setTextSize(float) uses sp as its unit).
     */
    private float rankTextSize; //排名原始字号(px)

    private NestListView outstandingListView; //排名list

    /**
     * Ranking lists and the user's own entries for each period, taken from UserExamRank by
     * setRankInfo; they stay null if that is never called.
     */
    private List<User> userExamListWeek;
    private List<User> userExamListMonth;
    private User userSelfExamWeek;
    private User userSelfExamMonth;

    /**
     * Root view inflated in onCreateView; every lookup in onViewCreated searches within it.
     */
    private View standingView; //当前内容
    private boolean mIsShowing = true;
    private RaceOutStandingAdapter adapter;
    private TextView emptyText;//空提示
    
    private Fragment mFragment;

    /**
     * Read for its total mark whenever a user's own mark is shown, so it must be set when that
     * mark is non-null; it is also handed to every adapter.
     */
    private ExamInfo mExamInfo;

    /**
     * Only stores this fragment, which onClick uses as the context source for new adapters.
     */
    private void initData(){
    	
    	mFragment = this;
    }

    public static RaceOutstandingFragment newInstance(){
        return new RaceOutstandingFragment();
    }

    /**
     * Fills the header with the weekly figures, since the week tab is selected at start. The
     * avatar, user name and organization come from MainApplication, and an empty organization name
     * shows "暂无".
     */
    private void setData(){
        ImageLoader.setRoundImageView(headImg, MainApplication.getFaceUrl(),R.drawable.race_default_head_img, this);
        userNameText.setText(MainApplication.getUserName());

        String orgName = MainApplication.getUserInfo().getOrganizeName();

        orgName = StringUtils.isNotEmpty(orgName) ? orgName : "暂无";
        departmentText.setText(orgName);
        // With no weekly entry, all three figures show the placeholder and the rank text shrinks;
        // onClick restores the size from rankTextSize once an entry is shown.
        if(userSelfExamWeek == null){
        	
            rankNumber.setText("暂无");
            rankNumber.setTextSize(10);
            oneselfTimeText.setText("暂无");
            oneselfGradeText.setText("暂无");
        }else {
        	
            // A rank of 0 or below counts as missing, and so does an exam time of 0 or below; both
            // show the placeholder.
            rankNumber.setText(userSelfExamWeek.getRank()>0?userSelfExamWeek.getRank()+"":"暂无");
            String secTime = userSelfExamWeek.getExamTime() > 0 ? ExerciseUtil.secToTime(userSelfExamWeek.getExamTime()) : "暂无";
            oneselfTimeText.setText(secTime);

            if(userSelfExamWeek.getMark() == null){
                oneselfGradeText.setText("暂无");
            }else {
                // Example: with a total mark of 100, a mark of 72 out of a total score of 80 shows
                // 72*100/80 = 90. With any other total mark the raw 72 is shown.
                double grade = mExamInfo.getTotalMark()==100?(userSelfExamWeek.getMark()*100 / userSelfExamWeek.getTotalScore()):(userSelfExamWeek.getMark());
                String str = ExerciseUtil.getDoubleText(grade);
                oneselfGradeText.setText(str);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        standingView = inflater.inflate(R.layout.race_outstanding_layout,container,false);
        initData();
        return standingView;
    }

    /**
     * Hiding or showing through a transaction does not trigger onPause and onResume, so they are
     * called here to follow visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            mIsShowing = false;
            onPause();
        }else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        weekRankLayout = (LinearLayout)standingView.findViewById(R.id.race_outstanding_week_rank_layout);
        monthRankLayout = (LinearLayout)standingView.findViewById(R.id.race_outstanding_month_rank_layout);

        weekTitle = (TextView) standingView.findViewById(R.id.race_outstanding_week_rank_text);
        monthTitle = (TextView)standingView.findViewById(R.id.race_outstanding_month_rank_text);

        weekView = standingView.findViewById(R.id.race_outstanding_week_rank_view);
        monthView = standingView.findViewById(R.id.race_outstanding_month_rank_view);

        headImg = (ImageView)standingView.findViewById(R.id.race_outstanding_user_head_img);
        userNameText = (TextView)standingView.findViewById(R.id.race_outstanding_user_name_text);
        departmentText = (TextView)standingView.findViewById(R.id.race_outstanding_user_department_text);

        oneselfTimeText = (TextView)standingView.findViewById(R.id.race_outstanding_oneself_spend_time_text);
        oneselfGradeText = (TextView)standingView.findViewById(R.id.race_outstanding_oneself_exam_grade_text);

        rankNumber = (TextView)standingView.findViewById(R.id.race_outstanding_rank_number_text);
        // Read before any placeholder sets a smaller size, so it holds the layout's original size.
        rankTextSize = rankNumber.getTextSize();

        emptyText = (TextView)standingView.findViewById(R.id.race_grade_have_no_data);

        weekRankLayout.setOnClickListener(this);
        monthRankLayout.setOnClickListener(this);

        outstandingListView = (NestListView)standingView.findViewById(R.id.race_outstanding_rank_list_view);

        // Only turns the empty label on; onClick is where it is turned back off.
        if(ListUtil.isEmptyList(userExamListWeek)){
            emptyText.setVisibility(View.VISIBLE);
        }

        // The week tab is the first selection, so the week list and week figures are shown first.
        adapter = new RaceOutStandingAdapter(getContext(),userExamListWeek,true);
        outstandingListView.setAdapter(adapter);
        adapter.setExamInfo(mExamInfo);
        setData();

    }

    public void setExamInfo(ExamInfo info){
        mExamInfo = info;
    }

    /**
     * Must run before onViewCreated, which builds the first adapter and the header from these
     * fields. The lists and own entries are taken as rank returns them, so a period with no data
     * leaves its field null.
     */
    public void setRankInfo(UserExamRank rank){
        userExamListWeek = new ArrayList<User>();
        userExamListMonth = new ArrayList<User>();

        userExamListWeek = rank.getUserExamListWeek();
        userExamListMonth = rank.getUserExamListMonth();

        userSelfExamWeek = rank.getUserSelfExamWeek();
        userSelfExamMonth = rank.getUserSelfExamMonth();
    }

    /**
     * Each tab branch runs the same steps for its own period: recolor the titles, show one
     * underline, replace the adapter, set the empty label and refresh the user's own figures.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.race_outstanding_month_rank_layout:

                weekTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));
                monthTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));

                weekView.setVisibility(View.GONE);
                monthView.setVisibility(View.VISIBLE);
                // A fresh adapter is made for the month list on every tap, and it gets the exam
                // info right after it is attached.
                adapter = new RaceOutStandingAdapter(mFragment.getContext(),userExamListMonth,true);
                outstandingListView.setAdapter(adapter);
                adapter.setExamInfo(mExamInfo);

                if(ListUtil.isEmptyList(userExamListMonth)){
                    emptyText.setVisibility(View.VISIBLE);
                }else {
                    emptyText.setVisibility(View.GONE);
                }

                if(userSelfExamMonth == null){
                    rankNumber.setText("暂无");
                    rankNumber.setTextSize(10);
                    oneselfTimeText.setText("暂无");
                    oneselfGradeText.setText("暂无");
                }else {
                    // Restores the original pixel size in case an earlier tab showed the
                    // placeholder at size 10.
                    rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
                    rankNumber.setText(userSelfExamMonth.getRank()>0?userSelfExamMonth.getRank()+"":"暂无");
                    // An exam time of 0 or less counts as missing; otherwise
                    // ExerciseUtil.secToTime formats the seconds for display.
                    String secTime = userSelfExamMonth.getExamTime() > 0 ? ExerciseUtil.secToTime(userSelfExamMonth.getExamTime()) : "暂无";
                    oneselfTimeText.setText(secTime);

                    if(userSelfExamMonth.getMark() == null){
                        oneselfGradeText.setText("暂无");
                    }else {
                        // As in setData, the mark is scaled to a percentage only when the exam's
                        // total mark is 100; otherwise the raw mark is shown.
                        double grade = mExamInfo.getTotalMark()==100?(userSelfExamMonth.getMark()*100 / userSelfExamMonth.getTotalScore()):(userSelfExamMonth.getMark());
                        String str = ExerciseUtil.getDoubleText(grade);
                        oneselfGradeText.setText(str);
                    }
                }
                break;

            // Mirrors the month branch, using the week list and the user's weekly entry.
            case R.id.race_outstanding_week_rank_layout:
                weekTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                monthTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));
                weekView.setVisibility(View.VISIBLE);
                monthView.setVisibility(View.GONE);
                adapter = new RaceOutStandingAdapter(mFragment.getContext(),userExamListWeek,true);
                outstandingListView.setAdapter(adapter);
                adapter.setExamInfo(mExamInfo);

                if(ListUtil.isEmptyList(userExamListWeek)){
                    emptyText.setVisibility(View.VISIBLE);
                }else {
                    emptyText.setVisibility(View.GONE);
                }

                if(userSelfExamWeek == null){
                    rankNumber.setText("暂无");
                    rankNumber.setTextSize(10);
                    oneselfTimeText.setText("暂无");
                    oneselfGradeText.setText("暂无");
                }else {
                    rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
                    rankNumber.setText(userSelfExamWeek.getRank()>0?userSelfExamWeek.getRank()+"":"暂无");
                    String secTime = userSelfExamWeek.getExamTime() > 0 ? ExerciseUtil.secToTime(userSelfExamWeek.getExamTime()) : "暂无";
                    oneselfTimeText.setText(secTime);

                    if(userSelfExamWeek.getMark() == null){
                        oneselfGradeText.setText("暂无");
                    }else {
                        // As in setData, the week mark is scaled to a percentage only when the
                        // exam's total mark is 100; otherwise the raw mark is shown.
                        double grade = mExamInfo.getTotalMark()==100?(userSelfExamWeek.getMark()*100 / userSelfExamWeek.getTotalScore()):(userSelfExamWeek.getMark());
                        String str = ExerciseUtil.getDoubleText(grade);
                        oneselfGradeText.setText(str);
                    }
                }
                break;
        }
    }
}
