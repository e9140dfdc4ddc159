/*
 * Shows a submitted exam's questions with their results, reusing the common exam-paper fragment
 * with the submit button and countdown removed. The exam id travels through the fragment arguments
 * into initialize, which also creates the presenter. getData asks that presenter for the result
 * question list, and showContent receives it, fills the credit, pass score and page counters, and
 * hands the questions to ExamPaperResultAdapter. onPageSelected keeps the question-type label and
 * favorite icon in step with the current page, and the exam title goes to the host when it
 * implements ExamPaperNameCallback.
 */
package com.dormenex.component.exam.detail.examresult;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dormenex.component.exam.detail.ExamPaperBaseAdapter;
import com.dormenex.component.exam.detail.ExamPaperCommonFragment;
import com.dormenex.component.exam.detail.ExamPaperContract;
import com.dormenex.component.exam.detail.ExamPaperPresenter;
import com.dormenex.component.exam.detail.answersheet.ExamPaperNameCallback;
import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.bootstrap.BootstrapLabel;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;

import java.util.Objects;

public class ExamPaperResultFragment extends ExamPaperCommonFragment<ExamPaperContract.Presenter> implements ExamPaperContract.ExamResultView {
    private String userExamId;
    /**
     * Set only while attached to a host that implements ExamPaperNameCallback and null otherwise,
     * so each use checks for null.
     */
    private ExamPaperNameCallback mCallback;
    PlaceHolderTextView mCredit;
    PlaceHolderTextView mPassedScore;
    private ImageView mAddFavorite;
    private BootstrapLabel mQuestionTypeName;

    @Override
    protected ExamPaperBaseAdapter createExamPaperAdapter() {
        return new ExamPaperResultAdapter();
    }

    /**
     * The key written here is the one initialize reads back, so the two must stay the same.
     */
    public static Fragment newInstance(String userExamId) {
        ExamPaperResultFragment fragment = new ExamPaperResultFragment();
        Bundle data = new Bundle();
        data.putString("intent_key_exam_id", userExamId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        // Uses the id and presenter that initialize set up. requireNonNull throws if no presenter
        // has been set.
        Objects.requireNonNull(mPresenter).fetchQuestionList4ExamResult(userExamId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_paper_fragment_exam;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Result mode is read-only, so the submit button and countdown from the shared layout are
        // removed with GONE.
        view.findViewById(R.id.exam_paper_bt_submit).setVisibility(View.GONE);
        view.findViewById(R.id.ll_count_down).setVisibility(View.GONE);
        mCredit = view.findViewById(R.id.exam_paper_tv_credit);
        mPassedScore = view.findViewById(R.id.exam_paper_tv_passed_score);
        mAddFavorite = view.findViewById(R.id.exam_paper_iv_add_favorite);
        mQuestionTypeName = view.findViewById(R.id.exam_paper_tv_question_type);
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new ExamPaperPresenter(this));
        userExamId = getArguments().getString("intent_key_exam_id");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExamPaperNameCallback) {
            mCallback = (ExamPaperNameCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onPageSelected(int position) {
        // Both the type label and the favorite state come from the adapter by page position.
        mQuestionTypeName.setText(mAdapter.getQuestionTypeName(position));
        mAddFavorite.setSelected(mAdapter.isCollected(position));
    }

    @Override
    public void showContent(ExamDetailBean data) {
        if (mCallback != null) {
            mCallback.showExamName(data.getTitle());
        }
        mCredit.setHtml(R.string.exam_paper_credit, data.getCredit());
        mPassedScore.setHtml(R.string.exam_paper_passed_score, data.getPassedScore());
        // The page counter starts at 1. The total is never below 1, so an empty question list
        // still shows 1 as the total.
        mCurPage.setText(String.valueOf(1));
        mTotalPage.setTxt(Math.max(1, data.getQuestionBeanList().size()));
        mAdapter.addAll(data.getQuestionBeanList());
    }
}
