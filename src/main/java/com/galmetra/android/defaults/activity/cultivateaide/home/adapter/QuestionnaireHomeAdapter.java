/*
 * Binds each questionnaire question to a row that shows its text and a nested three-column grid of
 * its answer options. On each bind, convert turns the question's dwanswer strings into
 * QuestionnaireSelectInfo rows, marks those equal to selectDw, and hands them to a new
 * QuestionnaireSelectAdapter. A tap on an option clears every other option, marks the tapped one
 * and writes its name back into the question's selectDw. The chosen answer is therefore kept on
 * the QuestionnaireHomeInfo, not in the grid.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireHomeInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireSelectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训问卷
 */
public class QuestionnaireHomeAdapter extends BaseQuickAdapter<QuestionnaireHomeInfo, BaseViewHolder> {
    public QuestionnaireHomeAdapter(int layoutResId, @Nullable List<QuestionnaireHomeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireHomeInfo item) {
        helper.setText(R.id.dwQName, item.dwQName);
        RecyclerView recyclerView = helper.getView(R.id.rvSelect);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        List<QuestionnaireSelectInfo> questionnaireSelectInfos = new ArrayList<>();
        // dwanswer must not be null, since size() is called on it. With answers A, B, C and
        // selectDw B, only the second row starts selected; a duplicate entry equal to selectDw
        // would also be marked.
        for (int i = 0; i < item.dwanswer.size(); i++) {
            QuestionnaireSelectInfo questionnaireSelectInfo = new QuestionnaireSelectInfo();
            questionnaireSelectInfo.selectName = item.dwanswer.get(i);
            if (!TextUtils.isEmpty(item.selectDw) && item.selectDw.equals(item.dwanswer.get(i))) {
                questionnaireSelectInfo.isSelect = true;
            }
            questionnaireSelectInfos.add(questionnaireSelectInfo);
        }
        QuestionnaireSelectAdapter questionnaireSelectAdapter = new QuestionnaireSelectAdapter(R.layout.cultivate_aide_item_home_questionnaire_select, questionnaireSelectInfos, item.selectDw);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(questionnaireSelectAdapter);
        // This fires only if the select adapter registered llSelect as a child click, which it
        // does only when selectDw was empty at this bind.
        questionnaireSelectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < questionnaireSelectInfos.size(); i++) {
                    if (i == position) {
                        questionnaireSelectInfos.get(i).isSelect = true;
                        item.selectDw = questionnaireSelectInfos.get(i).selectName;
                    } else {
                        questionnaireSelectInfos.get(i).isSelect = false;
                    }
                }
                questionnaireSelectAdapter.notifyDataSetChanged();
            }
        });
    }
}
