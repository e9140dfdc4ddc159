/*
 * Shows one exam notice. onCreate binds the text views and asks the presenter to load the notice
 * for the exam id passed in, and showNotice fills the views when it arrives. Once a notice is
 * shown, every field is set: either to its value or to "--" when that value is empty.
 */
package com.galmetra.android.guard.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import app.exam.presenter.ExamNoticePresenter;
import app.common.util.EmptyUtils;
import app.exam.view.ExamNoticeView;

/**
 * ExamNoticeDetailActivity
 * 考试通知详情
 */
public class ExamNoticeDetailActivity extends BaseMVPActivity<ExamNoticePresenter> implements ExamNoticeView {
    private TbcDrawableTextView backButton;
    private TextView titleView;
    private TextView contentView;
    private TextView signStartTimeView;
    private TextView signEndTimeView;
    private TextView examStartTimeView;
    private TextView examEndTimeView;
    private TextView companyView;

    private void initView() {
        backButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ExamNoticeDetailCloseListener(this));
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        signStartTimeView = (TextView) findViewById(R.id.tv_sign_up_start_time);
        signEndTimeView = (TextView) findViewById(R.id.tv_sign_up_end_time);
        examStartTimeView = (TextView) findViewById(R.id.tv_exam_start_time);
        examEndTimeView = (TextView) findViewById(R.id.tv_exam_end_time);
        companyView = (TextView) findViewById(R.id.tv_com);
    }


    /**
     * Callers pass an exam id, not a notice id. It is stored under EXAM_ID and read back in
     * onCreate.
     */
    public static void toActivity(Context context,String examId) {
        Intent intent = new Intent(context, ExamNoticeDetailActivity.class);
        intent.putExtra(EXAM_ID,examId);
        context.startActivity(intent);
    }

    /**
     * Holds the same key string as ExamDetailActivity.EXAM_ID, but the two constants are declared
     * separately.
     */
    public static final String EXAM_ID = "exam_id";

    @Override
    public void showNotice(ExamNoticeBean bean) {
        // 展示数据
        if (EmptyUtils.isNotEmpty(bean)) {
            // Every field follows one rule: a value that EmptyUtils treats as non-empty is shown
            // as it is, and anything else shows "--". For example, a notice with a title but no
            // company shows the title and "--" for the company.
            if (EmptyUtils.isNotEmpty(bean.getTitle())){
                titleView.setText(bean.getTitle());
            }else {
                titleView.setText("--");
            }
            if (EmptyUtils.isNotEmpty(bean.getContent())){
                contentView.setText(bean.getContent());
            }else {
                contentView.setText("--");
            }
            if (EmptyUtils.isNotEmpty(bean.getSignStartTime())){
               signStartTimeView.setText(bean.getSignStartTime());
            }else{
                signStartTimeView.setText("--");
            }
            if (EmptyUtils.isNotEmpty(bean.getSignEndTime())){
                signEndTimeView.setText(bean.getSignEndTime());
            }else {
                signEndTimeView.setText("--");
            }
            if (EmptyUtils.isNotEmpty(bean.getExamStartTime())){
                examStartTimeView.setText(bean.getExamStartTime());
            }else {
                examStartTimeView.setText("--");
            }
            if (EmptyUtils.isNotEmpty(bean.getExamEndTime())){
                examEndTimeView.setText(bean.getExamEndTime());
            }else{
                examEndTimeView.setText("--");
            }
            if (EmptyUtils.isNotEmpty(bean.getExamCompany())){
                companyView.setText(bean.getExamCompany());
            }else{
                companyView.setText("--");
            }
        }
    }

    /**
     * A load failure only shows a toast, and the fields keep their layout text.
     */
    @Override
    public void showLoadError(String error) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_notice_detail_layout);
        initView();
        // A missing extra gives null, which is passed to the presenter as it is.
        String examId = getIntent().getStringExtra(EXAM_ID);
        mPresenter.loadNotice(examId);
    }

    @Override
    protected ExamNoticePresenter initPresenter() {
        return new ExamNoticePresenter(this);
    }
}
