/*
 * A practice screen built on ExamPaperBaseFragment, with ExamPaperPracticeAdapter as its pager
 * adapter. A radio group switches the adapter between answer mode 1 and recite mode 2. Each page
 * change updates the question-type label, which is shown only when examFrom equals 1. The
 * arguments are built by the base class createBundle from the paper id, source and type.
 */
package com.dormenex.component.exam.detail.practice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dormenex.component.exam.detail.ExamPaperBaseAdapter;
import com.dormenex.component.exam.detail.ExamPaperBaseFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.bootstrap.BootstrapLabel;

public class ExamPaperPracticeFragment extends ExamPaperBaseFragment {
    private BootstrapLabel mQuestionTypeName;

    @Override
    protected ExamPaperBaseAdapter createExamPaperAdapter() {
        return new ExamPaperPracticeAdapter();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        mQuestionTypeName.setVisibility(examFrom == 1 ? View.VISIBLE : View.GONE);
        mQuestionTypeName.setText(mAdapter.getQuestionTypeName(position));
    }

    public static Fragment newInstance(String paperId, int from, int type) {
        ExamPaperPracticeFragment fragment = new ExamPaperPracticeFragment();
        fragment.setArguments(fragment.createBundle(paperId, from, type));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_paper_fragment_practice;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ((RadioGroup) view.findViewById(R.id.rg_answer_mode)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_answer) {
                ((ExamPaperPracticeAdapter) mAdapter).setAnswerMode(1);
            }
            if (checkedId == R.id.rb_recite) {
                ((ExamPaperPracticeAdapter) mAdapter).setAnswerMode(2);
            }
        });
        mQuestionTypeName = view.findViewById(R.id.exam_paper_tv_question_type);
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
    }
}
