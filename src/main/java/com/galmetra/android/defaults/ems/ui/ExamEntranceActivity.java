/*
 * Shows the details of one exam and offers two actions on it. The exam is loaded by id through
 * ExamEntrancePresenter, using an examId extra or, when that is empty, the id of an ExamInfo
 * extra. The enter button runs a permission check, then loads the paper and opens
 * ExamPaperActivity with view_model true and the first item's paper id. The look-paper button
 * loads the user's answers and then either shows a one-button dialog or opens ExamPaperActivity
 * with view_model false. Returning to this screen finishes it.
 */
package com.galmetra.android.defaults.ems.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.presenter.ExamEntrancePresenter;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.ems.util.FlatDialog;
import com.galmetra.android.defaults.ems.view.ExamEntranceView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;
import java.util.List;

public class ExamEntranceActivity extends BaseMVPActivity<ExamEntrancePresenter> implements ExamEntranceView {
    /**
     * Pattern for both the start and the end time, which are joined with "-" into one label.
     */
    private static final String YYYY_MM_DD_HH_MM = "yyyy.MM.dd HH:mm";
    private TextView tvTittle;
    private TextView tvTime;
    private TextView tvDuration;
    private TextView tvScore;
    private TextView tvPassThread;
    private TextView tvEntranceAnswer;
    private TextView tvInitiator;
    private TextView tvRange;
    private TextView tvMajor;
    private Button entranceBtn;
    private Button lookPaperBtn;
    private ExamInfo mExamInfo;
    /**
     * Replaced in initData by the examId extra, which may be null; wherever it is empty, the id of
     * mExamInfo is used instead.
     */
    private String examId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_entrance);
        // initData starts the load before initView looks up the views, and showExamData writes to
        // those views, so the result must arrive after initView has run.
        initData();
        initView();
    }

    @Override
    protected ExamEntrancePresenter initPresenter() {
        return new ExamEntrancePresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // At least one of the two extras must be present: if examId is empty, mExamInfo is
        // dereferenced to get the id.
        mExamInfo = (ExamInfo) intent.getSerializableExtra("examInfo");

        examId = intent.getStringExtra("examId");

        if (StringUtils.isNotEmpty(examId)) {
            mPresenter.loadData(examId);
        } else {
            mPresenter.loadData(mExamInfo.getExamId());
        }
    }

    private void initView() {
        TextView returnTv = (TextView) findViewById(R.id.return_btn);
        initFinishBtn(returnTv);

        tvTittle = (TextView) findViewById(R.id.exam_enter_tittle);
        tvTime = (TextView) findViewById(R.id.exam_entrance_time);
        tvDuration = (TextView) findViewById(R.id.exam_entrance_duration);
        tvScore = (TextView) findViewById(R.id.exam_entrance_score);
        tvPassThread = (TextView) findViewById(R.id.exam_entrance_pass_thread);
        tvEntranceAnswer = (TextView) findViewById(R.id.exam_entrance_answer);
        tvInitiator = (TextView) findViewById(R.id.exam_entrance_initiator);
        tvRange = (TextView) findViewById(R.id.exam_entrance_range);
        tvMajor = (TextView) findViewById(R.id.exam_entrance_paper_major);

        entranceBtn = (Button) findViewById(R.id.exam_entrance_btn);
        lookPaperBtn = (Button) findViewById(R.id.exam_look_paper_btn);
    }

    @Override
    public void showExamData(final ExamInfo examInfo) {
        if (examInfo == null) {
            // A null result closes the screen after a short toast.
            ActivityUtils.showShortToast(this, "暂无数据");
            finish();
            return;
        }

        valueExamData(examInfo);
    }

    /**
     * 加载考试信息数据
     *
     * @param examInfo
     */
    public void valueExamData(final ExamInfo examInfo) {
        // An ExamInfo from the intent takes precedence over the loaded one, so mExamInfo, which is
        // later passed to ExamPaperActivity, can differ from what is shown here.
        if (mExamInfo == null) {
            mExamInfo = examInfo;
        }
        tvTittle.setText(examInfo.getExamName());
        // Start and end times are unboxed by new Date, so both must be non-null; the same applies
        // to the pass rate below.
        Long start = examInfo.getStartTime();
        String startTime = DateUtil.formatDate(new Date(start), YYYY_MM_DD_HH_MM);

        Long end = examInfo.getEndTime();
        String endTime = DateUtil.formatDate(new Date(end), YYYY_MM_DD_HH_MM);

        tvTime.setText(startTime + "-" + endTime);
        if (examInfo.getExamDuration() != null) {
            // With no duration, the label keeps its layout text.
            tvDuration.setText(examInfo.getExamDuration().toString() + "分钟");
        }
        tvScore.setText(ExamUtil.getExamScore(examInfo.getCredit()));
        tvPassThread.setText(ExamUtil.getInteger(examInfo.getPassRate().toString()) + "%");

        if (examInfo.getAnswerViewRight() != null) {
            String jurisdiction = ExamUtil.getExamJurisdiction(examInfo.getAnswerViewRight());
            tvEntranceAnswer.setText("评卷后" + jurisdiction);
        }

        if (StringUtils.isNotEmpty(examInfo.getSponsor())) {
            tvInitiator.setText(examInfo.getSponsor());
        } else {
            tvInitiator.setText("无");
        }

        if (StringUtils.isNotEmpty(examInfo.getCompanyName())) {
            tvRange.setText(examInfo.getCompanyName());
        } else {
            tvRange.setText("无");
        }

        if (StringUtils.isNotEmpty(examInfo.getMajor())) {
            tvMajor.setText(examInfo.getMajor());
        } else {
            tvMajor.setText("无");
        }
        String examStatus = examInfo.getStatus();
        // The button text comes from the status and the exam code. The button is made visible
        // below only when that text is non-empty, so a status that maps to an empty string leaves
        // it hidden.
        entranceBtn.setText(ExamUtil.getExamStatus(examStatus, examInfo.getExamCode()));
        entranceBtn.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));

        // 若是已经考完试 且 允许查看答卷 ,则显示查看答卷按钮
        if ("FINISH".equalsIgnoreCase(examInfo.getJudgeFlag()) && !"no".equalsIgnoreCase(examInfo.getAnswerViewRight())) {
            // Both tests ignore case, and a null answer-view right passes the second one because
            // "no".equalsIgnoreCase(null) is false.
            lookPaperBtn.setVisibility(View.VISIBLE);
            lookPaperBtn.setText("查看答卷");
            lookPaperBtn.setBackgroundColor(ResourcesUtils.getColor(R.color.grass_green));
        }

        if (StringUtils.isNotEmpty(entranceBtn.getText().toString())) {
            entranceBtn.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each call, replacing earlier ones, and they capture this
        // examInfo's id rather than examId.
        entranceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkUserPermission(examInfo.getExamId());
            }
        });

        lookPaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadUserAnswer(examInfo.getExamId());
            }
        });

    }

    @Override
    public void checkUserCanLoadExam(JsonStatus data) {

        if (data.isSuccess()) {
            // The device address comes from ExamUtil and is sent with the paper request; the
            // choice of id mirrors initData.
            String ip = ExamUtil.getIPAddress(this);
            if (StringUtils.isNotEmpty(examId)) {
                mPresenter.loadPaper(examId, ip);
            } else {
                mPresenter.loadPaper(mExamInfo.getExamId(), ip);
            }

        } else {
            // A refused check shows the server message, mapped through ExamUtil, and leaves the
            // screen as it is.
            String message = ExamUtil.examMessage(data.getMessage());
            ActivityUtils.showShortToast(this, message);
        }
    }

    @Override
    public void showExamPaperItem(List<ExamItem> result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ems_exam", mExamInfo);
        intent.putExtras(bundle);
        intent.putExtra("view_model", true);
        // Only the first item's paper id is sent, so the list must hold at least one item.
        intent.putExtra("paperId", result.get(0).getPaperId());
        intent.setClass(ExamEntranceActivity.this, ExamPaperActivity.class);
        startActivity(intent);
    }

    @Override
    public void showExamUserAnswer(List<ExamItem> userAnswer) {
        // When getQuestionsSize is true and the right is "showRight" or "noRight" (case ignored),
        // only a dialog appears. Otherwise the answer sheet opens with view_model false.
        boolean examFlat = ExamUtil.getQuestionsSize(userAnswer);

        if (examFlat && ("showRight".equalsIgnoreCase(mExamInfo.getAnswerViewRight()) || "noRight".equalsIgnoreCase(mExamInfo.getAnswerViewRight()))) {
            String title = ResourcesUtils.getString(R.string.ems_paper_answer_all_right);
            final FlatDialog dialog = new FlatDialog(ExamEntranceActivity.this);
            dialog.setTitle(title);
            dialog.setOneBtn(true);
            dialog.setPositiveButton(ResourcesUtils.getString(R.string.ems_look_paper_roger), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ems_exam", mExamInfo);
            intent.putExtras(bundle);
            // Unlike the enter path, no paperId extra is added here, and the answer list itself is
            // not passed either.
            intent.putExtra("view_model", false);
            intent.setClass(ExamEntranceActivity.this, ExamPaperActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any return to this screen, such as backing out of ExamPaperActivity, closes it as well.
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        super.showErrorMessage(errorInfo);
    }
}
