/*
 * Navigation bar for the question pager. It inflates its previous, next and answer-sheet controls
 * into itself and looks them up once inflation finishes. The owner then attaches click listeners
 * and toggles the enabled state of previous and next.
 */
package com.dormenex.component.exam.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormenex.pxb.component.R;

public class ExamIndicatorLayout extends LinearLayout {
  private TextView mPreviousButton;
  private TextView mNextButton;
  private View mAnswerSheet;

  public ExamIndicatorLayout(@NonNull Context context) {
    this(context, null);
  }

  public ExamIndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ExamIndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attaches the inflated children directly to this LinearLayout.
    LayoutInflater.from(context).inflate(R.layout.exam_paper_indicator, this);
  }

  @Override
  protected void onFinishInflate() {
    // Children are only looked up here, so this view must be inflated from XML before the setters
    // below are used; otherwise the fields are null.
    super.onFinishInflate();
    mPreviousButton = findViewById(R.id.tv_previous);
    // Previous stays disabled until updatePreviousNextButtonStatus enables it.
    mPreviousButton.setEnabled(false);
    mNextButton = findViewById(R.id.tv_next);
    mAnswerSheet = findViewById(R.id.tv_answer_sheet);
  }

  /**
   * This overload takes three listeners and is distinct from View.setOnClickListener; passing null
   * clears that control's listener.
   */
  public void setOnClickListener(OnClickListener listener, OnClickListener nextListener, OnClickListener answerSheetListener) {
    mPreviousButton.setOnClickListener(listener);
    mNextButton.setOnClickListener(nextListener);
    mAnswerSheet.setOnClickListener(answerSheetListener);
  }

  public void updatePreviousNextButtonStatus(boolean previousEnable, boolean nextEnable) {
    mPreviousButton.setEnabled(previousEnable);
    mNextButton.setEnabled(nextEnable);
  }
}
