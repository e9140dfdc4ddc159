/*
 * Drives a question-by-question exam pager whose pages are ExamQuestionView objects that
 * ExamQuestionAdapter exposes in a map keyed by the page index as a decimal string. The pager
 * keeps its own currentPager and pagerCount, separate from ViewPager's current item. gotoPager and
 * activatePager update currentPager; showNextPager and showPrePager only read it to pick the item
 * passed to setCurrentItem. gotoPager saves the answer on the page being left before it moves
 * currentPager.
 */
package com.galmetra.android.guard.ems.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.galmetra.android.guard.ems.adapter.ExamQuestionAdapter;
import com.galmetra.android.guard.ems.view.question.ExamQuestionView;

/**
 * @Description: 考试 试卷pager
 */
public class ExamViewPager extends ViewPager {

	/**
	 * Set by the owner through setPagerCount; showNextPager uses it as the upper bound.
	 */
	private int pagerCount = 0;
	private int currentPager = 0;

	public ExamViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @Description: 跳转到指定页
	 */
	public void gotoPager(int index, boolean isAnswer) {
		// Uses an exit time of 0.
		gotoPager(index, 0, isAnswer);
	}

	public void gotoPager(int index, int exitTime, boolean isAnswer) {

		// 跳页前保存试题状态
		ExamQuestionAdapter adapter = (ExamQuestionAdapter) this.getAdapter();
		// Looked up by the old currentPager, so the page left behind is the one saved.
		ExamQuestionView questionView = adapter.getItemViews().get(
				String.valueOf(this.currentPager));
		// Saves the answer on the page being left, with the exit time, before currentPager moves
		// to the new index.
		questionView.saveAnswer(exitTime, isAnswer);

		// Only the tracked index changes here; no setCurrentItem call is made.
		this.setCurrentPager(index);
	}

	/**
	 * A HorizontalScrollView is always treated as scrollable, so it keeps its own
	 * horizontal swipes instead of the pager.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

		if (v instanceof HorizontalScrollView) {
			return true;
		}

		return super.canScroll(v, checkV, dx, x, y);
	}

	public int getCurrentPager() {
		return currentPager;
	}

	public int getPagerCount() {
		return pagerCount;
	}

	public void setCurrentPager(int currentPager) {
		this.currentPager = currentPager;
	}

	public void setPagerCount(int pagerCount) {
		this.pagerCount = pagerCount;
	}

	/**
	 * @Description: 显示下一页
	 */
	public void showNextPager() {
		// With pagerCount 5, currentPager 4 returns at once, and currentPager 2 shows item 3.
		if (this.currentPager >= this.pagerCount - 1) {
			return;
		}

		int nextPageIndex = this.currentPager + 1;
		this.setCurrentItem(nextPageIndex);
	}

	/**
	 * @Description: 显示上一页
	 */
	public void showPrePager() {
		// On the first page (0) there is nothing to go back to.
		if (this.currentPager <= 0) {
			return;
		}

		int prePageIndex = this.currentPager - 1;
		this.setCurrentItem(prePageIndex);
	}

	/**
	 * @Description: 设置选项状态
	 */
	public void setOptionState(int pagerIndex, int optionIndex, boolean isAnswer) {

		ExamQuestionAdapter examQuestionAdapter = (ExamQuestionAdapter) this.getAdapter();
		ExamQuestionView questionView = examQuestionAdapter.getItemViews().get(
				String.valueOf(pagerIndex));
		// optionIndex goes into the same argument that gotoPager fills with the exit time.
		questionView.saveAnswer(optionIndex, isAnswer);
	}

	/**
	 * @Description: 激活页面
	 */
	public boolean activatePager(int pageIndex) {
		ExamQuestionAdapter adapter = (ExamQuestionAdapter) this.getAdapter();
		ExamQuestionView questionView = adapter.getItemViews().get(
				String.valueOf(pageIndex));

		// No view for that index gives false, and currentPager is left unchanged.
		if (questionView == null) {
			return false;
		}

		setCurrentPager(pageIndex);

		// When the view exists, the result is that page's own isRightAnswer check, made after the
		// index is recorded.
		return questionView.isRightAnswer();
	}
}
