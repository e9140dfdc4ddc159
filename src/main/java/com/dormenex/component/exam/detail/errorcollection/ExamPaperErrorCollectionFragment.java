/*
 * Error-collection screen built on ExamPaperBaseFragment. It supplies the error-collection
 * adapter, whose delete action asks the presenter to remove the question by adapter position, this
 * fragment's categoryId and the question's id. It also hides the answer-mode group that the shared
 * layout contains.
 */
package com.dormenex.component.exam.detail.errorcollection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dormenex.component.exam.detail.ExamPaperBaseAdapter;
import com.dormenex.component.exam.detail.ExamPaperBaseFragment;
import com.dormenex.component.exam.detail.ExamPaperContract;
import com.dormenex.pxb.component.R;

public class ExamPaperErrorCollectionFragment extends ExamPaperBaseFragment {

    public static Fragment newInstance(String title, int type, int categoryId) {
        ExamPaperErrorCollectionFragment f = new ExamPaperErrorCollectionFragment();
        // Title, type and categoryId are packed by the base class's createBundle.
        f.setArguments(f.createBundle(title, type, categoryId));
        return f;
    }

    @Override
    protected ExamPaperBaseAdapter createExamPaperAdapter() {
        return new ExamPaperErrorCollectionAdapter((adapterPosition, bean) -> mPresenter.removeErrorQuestionById(adapterPosition, categoryId, bean.getId()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_paper_fragment_practice;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Runs after super.initView so the base view setup is done before the group is hidden.
        rootView.findViewById(R.id.rg_answer_mode).setVisibility(View.GONE);
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {

    }
}
