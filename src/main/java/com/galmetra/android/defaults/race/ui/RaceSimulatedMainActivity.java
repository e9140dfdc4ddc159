/*
 * Shows the details of a simulated race exam passed in through the launching intent, and lets the
 * user start that exam or look at past results. onCreate reads the category id and ExamInfo
 * extras, binds the views and the current user's header, then fills in the exam window, duration,
 * score and pass line. The two buttons forward to the presenter, which calls back
 * showExamPaperItem to open the exam screen, showHistory to open the history screen, or
 * showErrorMessage. The order initData, initView, setData matters because setData uses both the
 * exam info and the bound TextViews.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.presenter.RaceSimulatedPresenter;
import com.galmetra.android.defaults.race.view.RaceSimulatedView;
import com.galmetra.android.mc.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RaceSimulatedMainActivity extends BaseMVPActivity<RaceSimulatedPresenter>
		implements RaceSimulatedView, View.OnClickListener {
    /**
     * Intent extra keys that callers use for the category id and the serialized ExamInfo;
     * EXAM_CATEGORYID is reused when forwarding to the history screen.
     */
    public static final String EXAM_CATEGORYID = "exam_category_id";
    public static final String EXAM_INFO = "exam_info";
    /**
     * Minute-precision pattern used for both ends of the exam window, which is shown as
     * "start-end".
     */
    private static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    private String categoryId;
    private ExamInfo examInfo;
    /**
     * Set in setData to the same object as examInfo; this is the reference sent to the presenter
     * and passed on to the exam and history screens.
     */
    private ExamInfo mExamInfo;
    private ImageView faceImg;
    private TextView userNameText;
    private TextView departmentText;
    private Button enterBtn;
    private TextView examTime;
    private TextView examTotalTime;
    private TextView scoreText;
    private TextView passText;
    private Button lookHistoryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_simulated_main);
        // Extras must be read before setData runs, and views must be bound before setData writes
        // into them.
        initData();
        initView();
        setData();
		}

    private void setData(){
        // Because mExamInfo refers to this same object, the "allowAll" value travels with it into
        // the exam and history screens.
        examInfo.setAnswerViewRight("allowAll");
        mExamInfo = examInfo;
        // Start and end times are treated as epoch milliseconds through Date(long).
        String startTime = DateUtil.formatDate(new Date(examInfo.getStartTime()), YYYY_MM_DD_HH_MM);
        String endTime = DateUtil.formatDate(new Date(examInfo.getEndTime()), YYYY_MM_DD_HH_MM);
        examTime.setText(startTime +"-"+ endTime);
        // The duration's string form gets a minutes unit appended, so 60 becomes "60分钟".
        examTotalTime.setText(examInfo.getExamDuration().toString() + "分钟");
        scoreText.setText(ExamUtil.getExamScore(examInfo.getCredit()));
        // The pass rate goes through its string form to ExamUtil.getInteger, and a percent sign is
        // appended.
        passText.setText(ExamUtil.getInteger(examInfo.getPassRate().toString()) + "%");
    }

    private void initData(){
        Intent intent = getIntent();
        // setData dereferences examInfo without a check, so callers must supply the EXAM_INFO
        // extra.
        categoryId = intent.getStringExtra(EXAM_CATEGORYID);
        examInfo = (ExamInfo) intent.getSerializableExtra(EXAM_INFO);
    }
	/**
	 * mvp方式必须重写实现初始化Presenter
	 */
	@Override
	protected RaceSimulatedPresenter initPresenter() {
		// The base class keeps this presenter as mPresenter, which onClick uses.
		return new RaceSimulatedPresenter(this);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		TextView returnBtn = (TextView) findViewById(R.id.return_btn);
		initFinishBtn(returnBtn);
		faceImg = (ImageView) findViewById(R.id.race_user_info_faceurl);
		userNameText = (TextView) findViewById(R.id.race_user_name);
		departmentText = (TextView) findViewById(R.id.race_user_department);
		enterBtn = (Button) this.findViewById(R.id.race_simulated_enter_test_btn);
		examTime = (TextView) findViewById(R.id.race_simulated_exam_time_text);
		examTotalTime = (TextView) findViewById(R.id.race_exam_simulated_total_time_text);
		scoreText = (TextView) findViewById(R.id.race_exam_simulated_score_text);
		passText = (TextView) findViewById(R.id.race_exam_pass_line_text);
		lookHistoryBtn = (Button) findViewById(R.id.race_simulated_look_history_btn);

		// The header shows the logged-in user from MainApplication, with the default head drawable
		// as the placeholder.
		ImageLoader.setRoundImageView(faceImg, MainApplication.getFaceUrl(),
				R.drawable.race_default_head_img, this);
		userNameText.setText(MainApplication.getUserName());
		departmentText.setText(MainApplication.getUserInfo().getOrganizeName());
		enterBtn.setOnClickListener(this);
		lookHistoryBtn.setOnClickListener(this);
	}

    @Override
    public void showExamPaperItem(List<ExamItem> paperItems) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable("ems_exam", mExamInfo);
        intent.putExtras(extras);
        // The exam screen is opened with the view_model flag set to true and receives the exam
        // info under "ems_exam".
        intent.putExtra("view_model", true);
        intent.putExtra("paperId", paperItems.get(0).getPaperId());
        intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
        intent.setClass(this, RaceSimulatedExamActivity.class);
        startActivity(intent);
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // The failure cause from the presenter is shown as a short centred toast.
        ActivityUtils.showMiddleShortToast(this, appErrorInfo.getCause());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.race_simulated_enter_test_btn:
                // The device IP is sent along with the exam id when the paper is requested; the
                // result arrives in showExamPaperItem.
                String ip = ExamUtil.getIPAddress(this);
                mPresenter.loadPaper(mExamInfo.getExamId(), ip);
                break;
            case R.id.race_simulated_look_history_btn:
                // History is requested by category, and the result arrives in showHistory.
                mPresenter.getHistoryExam(categoryId);
                break;
        }
    }

    @Override
    public void showHistory(List<ExamResult> examResultList) {
        // When ListUtil reports the list empty, only a no-records toast is shown and no screen is
        // opened.
        if (ListUtil.isEmptyList(examResultList)){
            ActivityUtils.showMiddleShortToast(this, "还没有考试记录");
        }else {
            //有考试记录
            Intent intent  = new Intent(this,HistoryExamMainActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable(ExerciseConstants.EXAM_INFO,mExamInfo);
            intent.putExtras(extras);
            intent.putExtra(EXAM_CATEGORYID,categoryId);
            // The list is cast to Serializable for the extra, so the presenter's list
            // implementation has to be serializable.
            intent.putExtra(ExerciseConstants.EXAM_RESULT, (Serializable) examResultList);
            startActivity(intent);
        }
    }
}
