/*
 * Shared fragment for practice-style question papers. It creates its presenter, reads mode, type
 * and category from its arguments, and renders a PracticeDetailBean into the adapter and page
 * counters. It also tracks the last answered question id. Answers flow from the adapter listener
 * to the presenter, whose success callbacks advance the pager or drop a removed question.
 */
package com.dormenex.component.exam.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.dormenex.component.ExamMessageEvent;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Objects;

public abstract class ExamPaperBaseFragment extends ExamPaperCommonFragment<ExamPaperContract.Presenter> implements ExamPaperContract.View {

  protected View mEmptyView;
  protected int examFrom;
  protected int exerciseTypeId;
  protected String categoryId;
  private String lastQuestionId;

  @Override
  public void initView(View view) {
    super.initView(view);
    mEmptyView = view.findViewById(R.id.ll_empty_view);
  }

  @Override
  public void initialize() {
    super.initialize();
    setPresenter(new ExamPaperPresenter(this));

    Bundle bundle = getArguments();
    // These keys match createBundle; a missing key reads as 0 or null.
    examFrom = bundle.getInt("exam_from");
    exerciseTypeId = bundle.getInt("exercise_type_id");
    categoryId = bundle.getString("categoryId");
    mAdapter.setOnCheckedChangeListener((bean, position, answer) -> {
      // Mode 4 never submits: a right answer simply moves to the next question, and a wrong one
      // stays put.
      if (examFrom == 4) {
        boolean isQuestionRight = bean.isRight() == 1;
        if (isQuestionRight) {
          onPreviousNext(true);
        }
      } else {
        // Other modes submit with the previously answered id, which showSubmittedSuccess then
        // replaces with the id passed back.
        Objects.requireNonNull(mPresenter).submitAnswer(lastQuestionId, answer, categoryId, bean.getErrorNum(),
            bean.isRight() == 1, bean.getId(), examFrom);
      }
    });
  }

  @Override
  public void showContent(PracticeDetailBean event) {
    List<QuestionBean> questionBeans = event.getQuestionBeanList();
    mAdapter.addAll(questionBeans);
    mTotalPage.setTxt(questionBeans.size());
    final int index = event.getCurPosition();
    // A negative position skips the id lookup. The update posted 500 ms later clamps it, so -1
    // makes the indicator show 0.
    if (index >= 0) {
      lastQuestionId = questionBeans.get(index).getId();
    }
    mCurPage.postDelayed(() -> {
      smoothScrollToTargetPosition(index);
      updateIndicator(Math.max(0, index));
    }, 500);
    mEmptyView.setVisibility(Utils.isEmpty(questionBeans) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showSubmittedSuccess(String questionId, boolean isRight) {
    this.lastQuestionId = questionId;
    if (isRight) {
      onPreviousNext(true);
    }
  }

  @Override
  public void showRemoveSuccess(int position, String id) {
    List<QuestionBean> beans = mAdapter.getItems();
    // Forgets the last id if that question is the one removed, so it is not sent with the next
    // answer.
    if (id.equals(lastQuestionId)) {
      lastQuestionId = null;
    }
    beans.remove(position);
    mAdapter.notifyItemRemoved(position);
    mTotalPage.setTxt(beans.size());
    Toast.makeText(getContext(), R.string.exam_paper_remove_success, Toast.LENGTH_SHORT).show();
    // Removing the last question closes the screen.
    if (beans.size() == 0) {
      getActivity().finish();
    }
  }

  public Bundle createBundle(String categoryId, int exerciseTypeId, int examFrom) {
    Bundle bundle = new Bundle();
    bundle.putInt("exam_from", examFrom);
    bundle.putString("categoryId", categoryId);
    bundle.putInt("exercise_type_id", exerciseTypeId);
    return bundle;
  }

  @Override
  public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.setUpView(view, savedInstanceState);
    // Renders data from a sticky ExamMessageEvent that has already been posted; without one,
    // nothing is shown here.
    ExamMessageEvent event = EventBus.getDefault().getStickyEvent(ExamMessageEvent.class);
    if (event != null) {
      showContent(event.getPracticeDetailBean());
    }
  }

  @Override
  public void onPageSelected(int position) {
  }
}
