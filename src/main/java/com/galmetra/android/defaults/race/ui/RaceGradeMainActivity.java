/*
 * Shows the result of a finished race exam: a score ring, a pass or fail background, the time
 * spent and a rank label. All of these are computed once in onCreate from the ExamResult and
 * ExamInfo passed in the launching intent. Two buttons hand work to the presenter. Reviewing asks
 * for the user's answers by exam and result id, and retaking asks for exam info by category id.
 * The RaceGradeView methods showExamUserAnswer and showExam then either show a toast when nothing
 * was found or open a simulated-exam screen.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.presenter.RaceGradePresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.defaults.race.view.RaceGradeView;
import com.galmetra.android.defaults.race.widget.ScoreView;

import java.util.List;

public class RaceGradeMainActivity extends BaseMVPActivity<RaceGradePresenter> implements View.OnClickListener, RaceGradeView {

    /**
     * Intent extra key under which callers put the ExamResult.
     */
    public static String EXAM_RESULT = "exam_result";
    private ExamInfo mExamInfo;
    private String categoryId;
    private ExamResult examResult;

    private ScoreView scoreView;
    private RelativeLayout reviewLayout;
    private RelativeLayout againLayout;
    private TextView spendTime;
    private TextView rankText;
    private RelativeLayout bgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_grade_main);
        // initData must come first because initView dereferences examResult and mExamInfo; both
        // extras must be present or initView throws.
        initData();
        initView();
    }

    @Override
    protected RaceGradePresenter initPresenter() {
        return new RaceGradePresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("exam_category_id");
        examResult = (ExamResult) intent.getSerializableExtra(RaceGradeMainActivity.EXAM_RESULT);
        mExamInfo = (ExamInfo) intent.getSerializableExtra(ExerciseConstants.EXAM_INFO);
    }

    private void initView() {
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);

        scoreView = (ScoreView) findViewById(R.id.race_exam_grade_view);
        reviewLayout = (RelativeLayout) findViewById(R.id.race_look_grade_main_review_exam_layout);
        againLayout = (RelativeLayout) findViewById(R.id.race_look_grade_again_exam_layout);
        spendTime = (TextView) findViewById(R.id.race_grade_spend_time_text);
        rankText = (TextView) findViewById(R.id.race_exam_grade_ranking);
        bgLayout = (RelativeLayout) findViewById(R.id.race_grade_bg_layout);

        reviewLayout.setOnClickListener(this);
        againLayout.setOnClickListener(this);

        // Ratio of mark to total score, e.g. 45 of 50 gives 0.9 and a ring value of 90. With a
        // total of 0 the double division does not throw but yields NaN or infinity.
        double mark = (double) examResult.getMark() / (double) examResult.getTotalScore();
        //圆环显示
        double maxSize = mark * 100;
        double userScore;

        //通过分数比率
        float passRate = 60;
        if (mExamInfo.getPassRate() != null) {
            passRate = mExamInfo.getPassRate();
        }

        // For a 100-mark exam the score is compared as a percentage, e.g. 45 of 50 gives 90, which
        // is at least 60 and shows the pass background.
        if (mExamInfo.getTotalMark().intValue() == 100) {
            userScore = (double) examResult.getMark() / (double) examResult.getTotalScore() * 100;
            scoreView.setPassScore(100, passRate);
            if (userScore >= (float) (100 * passRate / 100)) {
                bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg));
            } else {
                bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg_not_pass));
            }
        } else {
            // Otherwise the raw mark is compared against that share of the total: a total of 150
            // with a 60 pass rate needs 90, so a mark of 80 gets the not-pass background.
            userScore = examResult.getMark();
            scoreView.setPassScore(examResult.getTotalScore(), passRate);
            if (userScore >= examResult.getTotalScore() * passRate / 100.0) {
                bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg));
            } else {
                bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg_not_pass));
            }
        }
        // The int casts truncate, so 89.6 becomes 89. The first argument is always the percentage;
        // the second is the percentage or the raw mark, depending on the branch above.
        scoreView.setMaxValue((int) maxSize, (int) userScore);
        // An exam time of 0 or less shows 暂无.
        spendTime.setText(examResult.getExamTime() > 0 ?
            ExerciseUtil.secToTime(examResult.getExamTime()) + "" : "暂无");
        // Nothing in this class sets the rank to anything else.
        rankText.setText("暂无");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.race_look_grade_main_review_exam_layout:
                // Needs the exam id and result id that came from the intent extras.
                mPresenter.loadUserAnswer(mExamInfo.getExamId(), examResult.getResultId());
                break;
            case R.id.race_look_grade_again_exam_layout:
                mPresenter.getExamInfo(categoryId);
                break;
            default:
                break;
        }
    }

    /**
     * 去查看用户的模拟答案
     */
    @Override
    public void showExamUserAnswer(List<ExamItem> examItems) {
        // An empty or missing list shows a toast. Otherwise the intent carries only mExamInfo
        // under ems_exam, with view_model false.
        if (ListUtil.isEmptyList(examItems)) {
            ActivityUtils.showMiddleShortToast(this, "还没有关联模拟考试");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ems_exam", mExamInfo);
            intent.putExtras(bundle);
            intent.putExtra("view_model", false);
            intent.setClass(RaceGradeMainActivity.this, RaceSimulatedExamActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 再次参加
     *
     * @param examInfo 考试信息
     */
    @Override
    public void showExam(ExamInfo examInfo) {
        // A null result shows a toast. Otherwise the newly loaded exam info is passed on with
        // categoryId, rather than the mExamInfo shown on this screen.
        if (examInfo == null) {
            ActivityUtils.showMiddleShortToast(this, "还没有关联模拟考试");
        } else {
            Intent intentSimulated = new Intent(this, RaceSimulatedMainActivity.class);
            intentSimulated.putExtra("exam_category_id", categoryId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam_info", examInfo);
            intentSimulated.putExtras(bundle);
            startActivity(intentSimulated);
        }
    }

    @Override
    protected void setStatusBar() {
        // null is passed as the view argument.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }
}
