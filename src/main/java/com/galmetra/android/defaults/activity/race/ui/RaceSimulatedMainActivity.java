/*
 * Shows the summary of one simulated race exam and lets the user start it or look at past results.
 * The exam comes in the intent as an ExamInfo; the screen shows it together with the signed-in
 * user's face, name and organization from MainApplication. onCreate reads the extras, then binds
 * the views, then fills them; setData needs both the exam and the views, so that order must hold.
 * A button click calls the presenter, and the presenter answers through showExamPaperItem,
 * showHistory or showErrorMessage. Starting the exam hands the exam, the first paper's id and the
 * category id to RaceSimulatedExamActivity and closes this screen.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.presenter.RaceSimulatedPresenter;
import com.galmetra.android.defaults.activity.race.view.RaceSimulatedView;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.mc.util.DateUtil;

import app.exam.util.ExamUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Description :RaceSimulatedMainActivity<br/>
 */
public class RaceSimulatedMainActivity extends BaseMVPActivity<RaceSimulatedPresenter> implements RaceSimulatedView, View.OnClickListener {

    /**
     * Intent extra key for the category id; it is read here and also passed on to the history
     * screen under the same key.
     */
    public static final String EXAM_CATEGORYID = "exam_category_id";

    /**
     * Intent extra key under which the caller puts a serialized ExamInfo.
     */
    public static final String EXAM_INFO = "exam_info";
    /**
     * The exam window is shown to the minute, without seconds.
     */
    private static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    private String categoryId;

    private TextView departmentText;
    private TextView userNameText;
    private ImageView faceImg;

    private TextView examTime;
    private TextView examTotalTime;
    private TextView scoreText;
    private TextView passText;


    private Button enterBtn;
    private Button lookHistoryBtn;

    /**
     * Holds the same object as examInfo once setData has run; every later handler reads this
     * field.
     */
    private ExamInfo mExamInfo;
    /**
     * Exam as read from the intent in initData.
     */
    private ExamInfo examInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_simulated_main);
        // setData reads examInfo and writes into the text views, so it must run after both
        // initData and initView.
        initData();
        initView();
        setData();
    }

    /**
     * Description :读取传入参数
     */
    private void initData() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(EXAM_CATEGORYID);
        // setData uses this object without checking it, so callers must always supply this extra.
        examInfo = (ExamInfo) intent.getSerializableExtra(EXAM_INFO);

    }

    /**
     * Description : 初始化控件
     */
    private void initView() {
        initFinishBtn((TextView) findViewById(R.id.iv_back));
        faceImg = (ImageView) findViewById(R.id.race_user_info_faceurl);
        userNameText = (TextView) findViewById(R.id.race_user_name);
        departmentText = (TextView) findViewById(R.id.race_user_department);

        enterBtn = (Button) findViewById(R.id.race_simulated_enter_test_btn);
        examTime = (TextView) findViewById(R.id.race_simulated_exam_time_text);
        examTotalTime = (TextView) findViewById(R.id.race_exam_simulated_total_time_text);
        scoreText = (TextView) findViewById(R.id.race_exam_simulated_score_text);
        passText = (TextView) findViewById(R.id.race_exam_pass_line_text);

        lookHistoryBtn = (Button) findViewById(R.id.race_simulated_look_history_btn);

        // The header uses app-wide user data; the default head drawable is passed in for when the
        // face image is not shown.
        ImageLoader.setRoundImageView(faceImg, MainApplication.getFaceUrl(), R.drawable.race_default_head_img, this);
        userNameText.setText(MainApplication.getUserName());
        departmentText.setText(MainApplication.getUserInfo().getOrganizeName());

        enterBtn.setOnClickListener(this);
        lookHistoryBtn.setOnClickListener(this);
    }

    /**
     * Description : 设置数据
     */
    private void setData() {
        // Changes the intent's ExamInfo in place, so the same object with this right set goes on
        // to the exam and history screens.
        examInfo.setAnswerViewRight("allowAll");
        mExamInfo = examInfo;

        // Both times go into Date(long), so they are read as milliseconds since the epoch.
        String startTime = DateUtil.formatDate(new Date(mExamInfo.getStartTime()), YYYY_MM_DD_HH_MM);
        String endTime = DateUtil.formatDate(new Date(mExamInfo.getEndTime()), YYYY_MM_DD_HH_MM);
        // Start and end are joined with a hyphen into a single range text.
        examTime.setText(startTime + "-" + endTime);

        // Duration is shown in minutes, for example 90 becomes "90分钟".
        examTotalTime.setText(mExamInfo.getExamDuration().toString() + "分钟");
        scoreText.setText(ExamUtils.formatScore(mExamInfo.getCredit()));
        // The pass rate's string form goes through stripSuffix, and a percent sign is added at the
        // end.
        passText.setText(ExamUtils.stripSuffix(mExamInfo.getPassRate().toString()) + "%");
    }

    /**
     * Description : 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.race_simulated_enter_test_btn:
                // The device's local IP address goes with the exam id when the paper is requested.
                String ipAddress = ExamUtils.getLocalIpAddress(this);
                mPresenter.loadPaper(mExamInfo.getExamId(), ipAddress);
                break;
            case R.id.race_simulated_look_history_btn:
                // History is looked up by category, not by the single exam shown.
                mPresenter.getHistoryExam(categoryId);
                break;

        }

    }

    /**
     * Description :获得试卷信息
     */
    @Override
    public void showExamPaperItem(List<ExamItem> examPaper) {

        // The presenter calls this once the paper has loaded.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The exam goes under "ems_exam", and the exam screen is opened with view_model set to
        // true.
        bundle.putSerializable("ems_exam", mExamInfo);
        intent.putExtras(bundle);
        intent.putExtra("view_model", true);
        // Only the first item's paper id is used, so the list must not be empty.
        intent.putExtra("paperId", examPaper.get(0).getPaperId());
        intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
        intent.setClass(this, RaceSimulatedExamActivity.class);
        startActivity(intent);
        // This screen is closed, so pressing back from the exam does not come back here.
        finish();
    }

    /**
     * Description : 获得历史记录信息
     */
    @Override
    public void showHistory(List<ExamResult> examResultList) {
        // When there are no results, a toast says there are no exam records yet and nothing is
        // opened.
        if (ListUtil.isEmptyList(examResultList)) {
            ActivityUtils.showMiddleShortToast(this, "还没有考试记录");

        } else {
            Intent intent = new Intent(this, HistoryExamMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ExerciseConstants.EXAM_INFO, mExamInfo);
            intent.putExtras(bundle);
            intent.putExtra(EXAM_CATEGORYID, categoryId);
            // List itself is not Serializable; the cast compiles, but the list object the
            // presenter returns must be serializable at runtime.
            intent.putExtra(ExerciseConstants.EXAM_RESULT, (Serializable) examResultList);

            startActivity(intent);
        }

    }

    /**
     * Description :异常处理
     */
    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // The error's cause text is shown as a short toast.
        ActivityUtils.showMiddleShortToast(RaceSimulatedMainActivity.this, appErrorInfo.getCause());

    }

    /**
     * description : 重写基类方法
     */
    @Override
    protected RaceSimulatedPresenter initPresenter() {

        // The presenter gets this activity as its view, and the result callbacks above come back
        // to it.
        return new RaceSimulatedPresenter(this);
    }
}
