/*
 * Shows exam questions one per page in a horizontal RecyclerView with snap paging, and keeps the
 * 1-based current page number as the text of mCurPage. initView finds the views, initialize builds
 * the subclass adapter, and setUpView wires them together, so setUpView needs both to have run
 * first. A swipe goes through the snap listener to updateIndicator and then onPageSelected. The
 * previous and next buttons read mCurPage and scroll the list. onQuestionsResult turns every
 * question into a bit-flag status.
 */
package com.dormenex.component.exam.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.TextView;

import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;
import com.dormenex.pxb.lib.recyclerview.SnapOnScrollListener;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;
import rx.Observable;

/**
 * <pre>
 *     desc   : 研修文明创建所有试题类型公用的fragment
 * </pre>
 */
public abstract class ExamPaperCommonFragment<P extends IPresenter> extends BaseFragment<P> implements IView<P> {

    /**
     * Its text is the current 1-based page, and getCurPosition, onPreviousNext and
     * onQuestionsResult parse it to find the current question.
     */
    protected TextView mCurPage;

    protected PlaceHolderTextView mTotalPage;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private ExamIndicatorLayout mIndicator;
    /**
     * Host context when it implements OnClickListener; it receives clicks from the third listener
     * given to the indicator.
     */
    private View.OnClickListener mListener;
    protected ExamPaperBaseAdapter mAdapter;


    /**
     * Returns 1 only when the question has been judged (isRight() is 0 or above) and its user
     * answer list is not empty, otherwise 0; this is bit 0 of each status built by
     * onQuestionsResult.
     */
    public int getAnswerStatus(QuestionBean questionBean) {
        int result;
        if (questionBean.isRight() < 0) {
            result = 0;
        } else {
            // 已判定且有作答记录时为1
            result = Utils.isEmpty(questionBean.getUserAnswerList()) ? 0 : 1;
        }
        return result;
    }

    /**
     * Parses the page text and subtracts one; unparseable text gives 0 and a negative result is
     * raised to 0, e.g. "3" gives 2 and "0" gives 0.
     */
    protected int getCurPosition() {
        int position;
        try {
            int curPage = Integer.parseInt(mCurPage.getText().toString());
            position = curPage - 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            position = 0;
        }
        return Math.max(0, position);
    }

    @CallSuper
    @Override
    public void initView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rv_test_question);
        mCurPage = (TextView) root.findViewById(R.id.tv_current_page);
        mTotalPage = (PlaceHolderTextView) root.findViewById(R.id.tv_total_page);
        mIndicator = (ExamIndicatorLayout) root.findViewById(R.id.ll_indicator);
        // The first two listeners step back and forward; the third is forwarded to the host
        // listener, which is null before attach and after detach.
        mIndicator.setOnClickListener(v -> onPreviousNext(false),
                v -> onPreviousNext(true),
                v -> {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                });
    }

    @CallSuper
    @Override
    public void initialize() {
        // The adapter must exist before setUpView, which hands it to the RecyclerView.
        mAdapter = createExamPaperAdapter();
        mAdapter.setClickableTableSpan(new ClickableImageSpanImpl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof View.OnClickListener) {
            // Set at attach and cleared in onDetach so the fragment keeps no reference to the
            // context once detached.
            mListener = (View.OnClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 根据点击上一题下一题切换题目
     *
     * @param next 是否是下一题行为
     */
    protected void onPreviousNext(boolean next) {
        // The page text is 1-based, so the page number is already the index of the next question
        // and page minus 2 is the previous one: on page 3 of 5, next targets index 3 and previous
        // targets index 1, each clamped to 0..count-1.
        int adapterPosition = Integer.parseInt(mCurPage.getText().toString());
        int targetPosition;
        if (next) {
            // +1 -1
            targetPosition = Math.min(mAdapter.getItemCount() - 1, adapterPosition);
        } else {
            // -2 +1
            targetPosition = Math.max(0, adapterPosition - 2);
        }
        smoothScrollToTargetPosition(targetPosition);
    }

    /**
     * 返回合法答题结果
     */
    public ArrayList<Integer> onQuestionsResult() {
        List<QuestionBean> dataList = mAdapter.getItems();
        if (Utils.isEmpty(dataList)) {
            return new ArrayList<>();
        }
        // One status per question in list order: bit 0 set when answered (see getAnswerStatus),
        // and value 4 added when the question is collected.
        ArrayList<Integer> result = Observable.from(dataList).collect((Func0<ArrayList<Integer>>) ArrayList::new, (container, questionBean) -> {
            int status = getAnswerStatus(questionBean);
            status |= questionBean.isCollected() ? 4 : 0b0000;
            container.add(status);
        }).toBlocking().first();
        // The current question's entry is rewritten with value 2 added as well, e.g. an answered,
        // collected current question gets 1|2|4 = 7.
        int adapterPosition = Integer.parseInt(mCurPage.getText().toString()) - 1;
        QuestionBean questionBean = dataList.get(adapterPosition);
        int bit = getAnswerStatus(questionBean);
        int status = bit | 0b0010 | (questionBean.isCollected() ? 0b0100 : 0b0000);
        result.set(adapterPosition, status);
        return result;
    }


    @CallSuper
    @Override
    public void setUpView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        // PagerSnapHelper settles the horizontal list on one question at a time, and the snap
        // listener reports the settled position first to updateIndicator and then to the
        // subclass's onPageSelected.
        SnapHelper helper = new PagerSnapHelper();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new SnapOnScrollListener(helper, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
                position -> {
                    updateIndicator(position);
                    // 子类实现即可
                    onPageSelected(position);
                }));
        mRecyclerView.setAdapter(mAdapter);
        helper.attachToRecyclerView(mRecyclerView);
        // Seeds the page text so the first page reads 1, and so it can be parsed, before any
        // scroll is reported.
        mCurPage.setText(String.valueOf(1));
    }

    public void smoothScrollToTargetPosition(int targetPosition) {
        try {
            // Jumps straight to the position; any exception is printed and ignored, leaving the
            // page where it was.
            mRecyclerView.scrollToPosition(targetPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 翻页后，刷新Indicator
     *
     * @param adapterPosition position相对于Adapter而言
     */
    protected void updateIndicator(int adapterPosition) {
        // Example with 5 questions: position 0 shows 1 with previous disabled, and position 4
        // shows 5 with next disabled.
        int curPage = Math.max(1, adapterPosition + 1);
        mCurPage.setText(String.valueOf(curPage));
        // 第1题的时候，上一题的按钮是禁用的， 最后1题的时候，下一页的按钮时禁用的
        mIndicator.updatePreviousNextButtonStatus(adapterPosition >= 1, adapterPosition < mAdapter.getItemCount() - 1);
    }

    /**
     * 翻页成功后
     *
     * @param adapterPosition position只相对于adapter算, 不相对于ExamPaperCommonFragment
     */
    public abstract void onPageSelected(int adapterPosition);

    /**
     * 子类需要创建对应的adapter.
     */
    protected abstract ExamPaperBaseAdapter createExamPaperAdapter();

}
