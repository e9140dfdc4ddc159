/*
 * Shows the answer sheet in a vertical, snapping pager of grid pages and lets the user pick a
 * question. showContent splits a flat list of status codes into pages of step items, remembers the
 * code flagged with bit 2 as the selected question, and hands the pages to ExamAnswerSheetAdapter.
 * A cell click moves the bit-2 mark to the clicked cell; the skip button reports the selected flat
 * index to the host through PageChangeListener, and back goes to the host's click listener.
 * initialize must run before showContent so step and the adapter exist.
 */
package com.dormenex.component.exam.detail.answersheet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.recyclerview.SnapOnScrollListener;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExamAnswerSheetFragment extends BaseFragment {

    private PlaceHolderTextView mIndicator;
    private RecyclerView mRecyclerView;
    private ExamAnswerSheetAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    private PageChangeListener onPageChangeListener;

    /**
     * Page the pager last snapped to or was placed on; cell clicks are taken to belong to this
     * page.
     */
    private int curPage = 0;

    // 未有动作前的原始数据
    private List<List<Integer>> originalList = new ArrayList<>();

    /**
     * Flat index of the selected question over all pages, e.g. page 1, slot 7 with step 50 is 57.
     */
    private int checkPosition4RecyclerView;
    private int step = 50; // 每页显示的数目

    private View.OnClickListener mListener;

    public ExamAnswerSheetFragment() {
    }

    public static Fragment newInstance() {
        return new ExamAnswerSheetFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_fragment_answer_sheet;
    }

    @Override
    public void initView(View rootView) {
        mIndicator = (PlaceHolderTextView) rootView.findViewById(R.id.tv_current_page);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.exam_paper_recycler_view);
        rootView.findViewById(R.id.exam_paper_tv_back).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
        // Reports the flat question index, not a page number.
        rootView.findViewById(R.id.exam_paper_tv_skip).setOnClickListener(v -> {
            onPageChangeListener.onPageSelected(checkPosition4RecyclerView);
        });
        rootView.findViewById(R.id.ll_root).setOnClickListener(v -> {// 阻断事件穿透
        });
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initialize() {
        // Same per-page count the child adapter numbers cells with, so page splits and shown
        // numbers agree.
        step = Utils.calcCount4Page(getContext());
        mAdapter = new ExamAnswerSheetAdapter();
        mAdapter.setOnItemClickListener((parent, position, child) -> {
            // Splits the flat index back into page and slot: 57 with step 50 gives page 1, slot 7.
            int fromPage = checkPosition4RecyclerView / step;
            int fromItem = checkPosition4RecyclerView % step;
            List<List<Integer>> nowList = mAdapter.getAll();
            // 将上次选中的还原
            Integer fromData = originalList.get(fromPage).get(fromItem);
            List<Integer> toList = nowList.get(fromPage);
            // Keeps bits 1 and 4 and clears bit 2, so a stored 7 is written back as 5.
            toList.set(fromItem, (fromData & 1) | (fromData & 4));
            // 本次选中的标记
            Integer toData = originalList.get(curPage).get(position);
            List<Integer> fromList = nowList.get(curPage);
            // The clicked position is within a page, so it is paired with curPage both here and in
            // the flat index below.
            fromList.set(position, toData | 2);
            checkPosition4RecyclerView = curPage * step + position;
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is taken from the host only if it implements that interface; otherwise it
        // stays null.
        if (context instanceof View.OnClickListener) {
            mListener = (View.OnClickListener) context;
        }
        if (context instanceof PageChangeListener) {
            onPageChangeListener = (PageChangeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        onPageChangeListener = null;
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SnapHelper snapHelper = new PagerSnapHelper();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new SnapOnScrollListener(snapHelper, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, position -> {
            curPage = position;
            // The snapped position is the page index; Math.max keeps the indicator at least 1 of 1
            // when there are no pages.
            mIndicator.setHtml(R.string.exam_pager_current_total_page, Math.max(1, curPage + 1), Math.max(1, originalList.size()));
        }));
        mRecyclerView.setAdapter(mAdapter);
        snapHelper.attachToRecyclerView(mRecyclerView);
    }


    public void showContent(List<Integer> datum) {

        List<List<Integer>> result = new ArrayList<>();
        List<Integer> page = null;
        for (int i = 0; i < datum.size(); i++) {
            // A new page starts when none exists or the current one holds step codes: 120 codes
            // with step 50 give pages of 50, 50 and 20.
            if (page == null || page.size() >= step) {
                page = new ArrayList<>();
                result.add(page);
            }
            Integer item = datum.get(i);
            page.add(item);
            // If several codes carry bit 2, the last one wins.
            if (((item & 2) == 2)) {
                checkPosition4RecyclerView = i;
                curPage = i / step;
            }
        }
        mAdapter.addAll(result);
        // 不要添加额外的部分了
        originalList = Collections.unmodifiableList(result);
        mIndicator.setHtml(R.string.exam_pager_current_total_page, curPage + 1, result.size());
        // Posted to run later on the UI thread, after the new pages have been handed to the
        // adapter.
        mRecyclerView.post(() -> {
            mRecyclerView.scrollToPosition(curPage);
        });
    }
}
