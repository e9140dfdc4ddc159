/*
 * Shows either a vote panel or a results panel for one course, whose id, name and cover URL arrive
 * as intent extras. onCreate reads the extras, binds the two panel layouts, then asks the
 * presenter whether the user has already voted. The TmcEvaluateView methods below switch between
 * the panels and fill them. A vote sets the course id and a status string on the shared
 * UserPraiseRecord and sends it through the presenter. The results panel turns the two counts into
 * rounded percentages and fills two progress bars step by step through a handler.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tmc.domain.UserPraiseRecord;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcEvaluatePresenter;
import com.galmetra.android.defaults.activity.tmc.view.TmcEvaluateView;

public class TmcEvaluateActivity extends BaseMVPActivity<TmcEvaluatePresenter> implements TmcEvaluateView {

    private Context mContext;
    private TextView mTitleTv;
    private LinearLayout mOperateLayout;
    private LinearLayout mStatisticsLayout;
    private String mCourseId;
    private String mCourseName;
    private String mCourseCoverUrl;
    private RadioButton mAgreeRbt;
    private RadioButton mDisagreeRbt;
    /**
     * Rounded percentage, 0 to 100, of useful votes, set in setStatisticsInfo; the handler stops
     * advancing the useful bar once its counter reaches this value.
     */
    private int mUsefulProportionNum;
    private int mUselessProportionNum;
    private ProgressBar mUsefulProgressBar;
    private ProgressBar mUselessProgressBar;

    /**
     * Created in initData during onCreate, so its no-argument constructor binds it to the main
     * thread's looper and handleMessage may touch views.
     */
    private ProgressAnimHandler mHandler;
    private final int USEFUL_PROGRESS_FLAG = 100;
    private final int USELESS_PROGRESS_FLAG = 200;
    /**
     * Current animated value of each bar. Both start at 0 and are never reset, so a later
     * setStatisticsInfo call resumes from where the previous animation ended.
     */
    private int usefulProgressStart = 0;
    private int uselessProgressStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmc_course_evaluate);
        // initData must run before the presenter call below, since it fills mCourseId from the
        // intent; setContentView must come before initComponents so findViewById can locate the
        // panels.
        initData();
        initComponents();
        // 判断用户是否评价过
        mPresenter.getUserIsEvaluated(mCourseId);
    }

    @Override
    protected TmcEvaluatePresenter initPresenter() {
        return new TmcEvaluatePresenter(this);
    }

    private void initComponents() {
        // 初始化关闭按钮
        initFinishBtn(R.id.iv_back);
        mTitleTv = (TextView) findViewById(R.id.tmc_evaluate_title_tv);
        mOperateLayout = (LinearLayout) findViewById(R.id.tmc_evaluate_operate_layout);
        mStatisticsLayout = (LinearLayout) findViewById(R.id.tmc_evaluate_statistics_layout);
    }

    /**
     * 
     * Function:  初始化数据. <br>
     */
    private void initData() {
        mContext = TmcEvaluateActivity.this;
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("courseId");
        mCourseName = intent.getStringExtra("courseName");
        mCourseCoverUrl = intent.getStringExtra("coverImgUrl");
        mHandler = new ProgressAnimHandler();
    }

    /**
     * 展示用户评价比例动画
     */
    private void showProportionAnim() {
        // Queues one message per bar. Both bars then advance in parallel, one percent every 15 ms
        // each.
        mHandler.sendEmptyMessage(USEFUL_PROGRESS_FLAG);
        mHandler.sendEmptyMessage(USELESS_PROGRESS_FLAG);
    }

    @Override
    public void setOperateInfo(final UserPraiseRecord userPraiseRecord) {
        // 标题
        mTitleTv.setText(mCourseName);
        // 显示课程名称和封面
        ImageView courseCoverImv = (ImageView) findViewById(R.id.tmc_evaluate_operate_cover_image);
        if (courseCoverImv != null) {
            ImageLoader.setImageView(courseCoverImv, mCourseCoverUrl,
                    R.drawable.tmc_course_synopsis_empty, mContext);
        }

        // 评价按钮
        mAgreeRbt = (RadioButton) findViewById(R.id.tmc_evaluate_operate_agree_btn);
        // Both listeners capture and mutate the same UserPraiseRecord passed to this method,
        // overwriting its status each time. Only a change to checked sends a request; unchecking
        // sends nothing.
        mAgreeRbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 点赞
                    userPraiseRecord.setCourseId(mCourseId);
                    userPraiseRecord.setStatus("USEFUL");
                    mPresenter.evaluateCourse(userPraiseRecord);
                }
            }
        });

        mDisagreeRbt = (RadioButton) findViewById(R.id.tmc_evaluate_operate_disagree_btn);
        mDisagreeRbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 踩
                    userPraiseRecord.setCourseId(mCourseId);
                    userPraiseRecord.setStatus("USELESS");
                    mPresenter.evaluateCourse(userPraiseRecord);
                }
            }
        });

    }

    @Override
    public void setStatisticsInfo(UserPraiseRecord userPraiseRecord) {
        // Any status other than "USEFUL", null included, takes the useless branch of the prompt
        // below.
        String status = userPraiseRecord.getStatus();
        // 更新标题
        mTitleTv.setText(ResourcesUtils.getString(R.string.tmc_course_evaluate_statistics));

        TextView promptTv = (TextView) findViewById(R.id.tmc_evaluate_statistics_prompt);
        if (promptTv != null) {
            // Worked example: a praise count of 5 with status USEFUL formats the prompt with 4.
            if ("USEFUL".equals(status)) {
                // 用户已点赞，提示人数为点赞人数-1
                promptTv.setText(ResourcesUtils.getString(R.string.tmc_evaluate_statistics_usable_prompt,
                        (userPraiseRecord.getPraiseCount() - 1)));
            } else {
                // 用户已踩，提示人数为踩的人数-1
                promptTv.setText(ResourcesUtils.getString(R.string.tmc_evaluate_statistics_useless_prompt,
                        (userPraiseRecord.getUnPraiseCount() - 1)));
            }
        }

        // 获取点赞人数和踩的人数的总数
        int sumNum = userPraiseRecord.getPraiseCount() + userPraiseRecord.getUnPraiseCount();

        // 点赞人数占总人数百分比
        mUsefulProportionNum = (int) Math.round(userPraiseRecord.getPraiseCount() / (sumNum * 1.0) * 100);
        // mUsefulProportionNum above is praise/(praise+unpraise)*100, rounded. With 3 useful and 1
        // useless it is 75 here and 25 for the useless share. If both counts are 0 the division
        // yields NaN, Math.round turns it into 0, and both bars stay empty.
        TextView usablePorTextView = (TextView) findViewById(R.id.tmc_evaluate_statistics_usable_value);
        if (usablePorTextView != null) {
            usablePorTextView.setText(ResourcesUtils.getString(R.string.tmc_evaluate_statistics_num,
                    mUsefulProportionNum));
        }

        // Both bars are looked up before showProportionAnim, because the handler dereferences them
        // on every message.
        mUsefulProgressBar = (ProgressBar) findViewById(R.id.tmc_evaluate_statistics_usable_seekbar);

        // 踩的人数占总人数百分比
        mUselessProportionNum = (int) Math.round(userPraiseRecord.getUnPraiseCount() / (sumNum * 1.0) * 100);
        TextView unUsablePorTextView = (TextView) findViewById(R.id.tmc_evaluate_statistics_useless_value);
        if (unUsablePorTextView != null) {
            unUsablePorTextView.setText(ResourcesUtils.getString(R.string.tmc_evaluate_statistics_num,
                    mUselessProportionNum));
        }

        mUselessProgressBar = (ProgressBar) findViewById(R.id.tmc_evaluate_statistics_useless_seekbar);

        // 显示动画
        showProportionAnim();
    }

    @Override
    public void showOperateLayout() {
        // The two panels are exclusive: each show method makes one visible and removes the other
        // from layout with GONE.
        mOperateLayout.setVisibility(View.VISIBLE);
        mStatisticsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showStatisticsLayout() {
        mStatisticsLayout.setVisibility(View.VISIBLE);
        mOperateLayout.setVisibility(View.GONE);
    }

    /**
     * Drives each bar by rescheduling itself. Each message sets the bar to its counter, then,
     * while the counter is below the target, increments it and posts the same flag again after 15
     * ms. For a target of 75 that is 76 messages, about 1.1 s.
     */
    private class ProgressAnimHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int flagMsq = msg.what;
            if (flagMsq == USEFUL_PROGRESS_FLAG) {
                mUsefulProgressBar.setProgress(usefulProgressStart);

                if (usefulProgressStart < mUsefulProportionNum) {
                    usefulProgressStart++;
                    mHandler.sendEmptyMessageDelayed(USEFUL_PROGRESS_FLAG, 15);
                } else {
                    // At the target, drops any other queued message with the same flag, such as
                    // one posted by a repeated showProportionAnim call, so no stray step runs.
                    mHandler.removeMessages(USEFUL_PROGRESS_FLAG);
                }

            } else if (flagMsq == USELESS_PROGRESS_FLAG) {
                mUselessProgressBar.setProgress(uselessProgressStart);

                if (uselessProgressStart < mUselessProportionNum) {
                    uselessProgressStart++;
                    mHandler.sendEmptyMessageDelayed(USELESS_PROGRESS_FLAG, 15);
                } else {
                    mHandler.removeMessages(USELESS_PROGRESS_FLAG);
                }
            }
        }

    }

}
