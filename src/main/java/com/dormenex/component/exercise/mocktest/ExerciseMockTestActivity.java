/*
 * Shows the mock exam of one category: the user's avatar, name and department, plus the exam's
 * time range, duration, score and passing mark. From it the user can start the exam or open past
 * results. getData loads the user info, and every resume reloads the exam summary by category. A
 * successful summary stores examId and shows both buttons, while a failed one shows the empty
 * view. Starting fetches the questions by examId, and showContent(ExamDetailBean) then posts them
 * as a sticky event and opens the paper screen.
 */
package com.dormenex.component.exercise.mocktest;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dormenex.component.ExamMessageEvent;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.component.exercise.mocktest.history.ExerciseHistoryResultActivity;
import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.lib.entity.exercise.ExerciseMockTestBean;
import com.dormenex.lib.entity.user.UserInfo;
import com.dormenex.pxb.component.GlideCircleTransform;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.BarUtils;
import com.dormenex.pxb.lib.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.Objects;

/**
 * Description: 模拟考试
 */

public class ExerciseMockTestActivity extends BaseActivity<ExerciseMockTestContract.Presenter> implements ExerciseMockTestContract.View {

    /**
     * Extra key written by startActivity and read in initialize.
     */
    private static final String INTENT_KEY_CATEGORY_ID = "category_id";

    public static void startActivity(Context context, String categoryId) {
        Intent intent = new Intent(context, ExerciseMockTestActivity.class);
        intent.putExtra(INTENT_KEY_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    private View mEmptyView;
    private ToolbarActionBar mToolbar;

    private String categoryId;
    /**
     * Set only in showContent(ExerciseMockTestBean) and read by both button handlers, so it stays
     * null until a summary arrives.
     */
    private String examId;

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mDepartment;

    private PlaceHolderTextView mTimeRange;
    private PlaceHolderTextView mDuration;
    private PlaceHolderTextView mScore;
    private PlaceHolderTextView mPassingScore;

    /**
     * This button and the start button are made visible in showContent(ExerciseMockTestBean).
     */
    private View mQuestHistoryRecord;
    private View mStartMockTestExamButton;


    /**
     * User info is loaded separately from the exam summary and only here, not on every resume.
     */
    @Override
    public void getData() {
        mPresenter.fetchUserInfo();
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);

        mNickname = findViewById(R.id.ex_mocktest_tv_nickname);
        mDepartment = findViewById(R.id.ex_mocktest_tv_department);
        mAvatar = findViewById(R.id.ex_mocktest_iv_head);

        mTimeRange = findViewById(R.id.ex_mocktest_tv_time_range);
        mDuration = findViewById(R.id.ex_mocktest_tv_duration);
        mScore = findViewById(R.id.ex_mocktest_tv_score);
        mPassingScore = findViewById(R.id.ex_mocktest_tv_passing_score);
        mEmptyView = findViewById(R.id.ll_empty_view);
        mQuestHistoryRecord = findViewById(R.id.ex_mocktest_bt_query_history);
        // examId is read when the button is clicked, so it uses the id from the latest summary.
        mQuestHistoryRecord.setOnClickListener(v -> ExerciseHistoryResultActivity.startActivity(ExerciseMockTestActivity.this, examId));
        mStartMockTestExamButton = findViewById(R.id.ex_mocktest_bt_start);
        // Sends the current examId, which is null if no summary has loaded yet.
        mStartMockTestExamButton.setOnClickListener(v -> mPresenter.fetchQuestionListByExamId(examId));
    }

    @Override
    public void initialize() {
        super.initialize();
        categoryId = getIntent().getStringExtra(INTENT_KEY_CATEGORY_ID);

        setPresenter(new ExerciseMockTestPresenter(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // requireNonNull throws a NullPointerException if no presenter has been set. The summary
        // is reloaded on every resume.
        Objects.requireNonNull(mPresenter).queryMockTestDetail(categoryId);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exercise_activity_mocktest);
    }

    @Override
    public void setUpView() {
        ToolbarConfig mockExamConfig = new ToolbarConfig.Builder()
                .title(R.string.exercise_profile_mock_test)
                .bgColor(R.color.pxb_color_00000000)
                .backButton(R.drawable.pxb_back, view -> finish())
                .build();
        mToolbar.setUpView(mockExamConfig);
        BarUtils.setTranslucentForImageView(ExerciseMockTestActivity.this, 0, mToolbar);
    }

    @Override
    public void showErrorEmptyView() {
        // Only a failed summary request calls this. A later successful summary hides the view again.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent(ExamDetailBean bean) {
        // A duration of zero or less shows the over-time toast and does not open the paper.
        if (bean.getDuration() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.exam_paper_over_time, Toast.LENGTH_SHORT).show();
            return;
        }
        // Posted as a sticky event before the start call, so the paper screen can read the exam
        // once it is created.
        EventBus.getDefault().postSticky(new ExamMessageEvent(bean));
        ExamPaperActivity.startActivity(this, examId, 32);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // The avatar URL goes through HelpUtils.url and is cropped to a circle, with the default
        // head image as both placeholder and error image.
        Glide.with(this)
                .load(HelpUtils.url(userInfo.getAvatar()))
                .centerCrop()
                .placeholder(R.drawable.pxb_user_default_head_img)
                .error(R.drawable.pxb_user_default_head_img)
                .bitmapTransform(new GlideCircleTransform(this))
                .crossFade()
                .into(mAvatar);

        // An empty name sets null, which clears the text instead of showing an empty value.
        mNickname.setText(Utils.isEmpty(userInfo.getName()) ? null : userInfo.getName());

        mDepartment.setText(!Utils.isEmpty(userInfo.getPositionName()) ? userInfo.getPositionName() : null);
    }

    @Override
    public void showContent(ExerciseMockTestBean exerciseMockTestBean) {
        // Stored for the history and start buttons.
        examId = exerciseMockTestBean.getId();

        // Hides an empty view left by an earlier failed summary.
        mEmptyView.setVisibility(View.GONE);
        mStartMockTestExamButton.setVisibility(View.VISIBLE);
        mQuestHistoryRecord.setVisibility(View.VISIBLE);

        // Each line fills its string resource with the summary values through setHtml.
        mTimeRange.setHtml(R.string.exercise_mock_test_time, exerciseMockTestBean.getBeginTime(), exerciseMockTestBean.getEndTime());
        mDuration.setHtml(R.string.exercise_mock_test_duration, exerciseMockTestBean.getEffectiveTime());
        mScore.setHtml(R.string.exercise_mock_test_score, exerciseMockTestBean.getScore());
        mPassingScore.setHtml(R.string.exercise_mock_test_passed, exerciseMockTestBean.getPassMark());
    }
}
