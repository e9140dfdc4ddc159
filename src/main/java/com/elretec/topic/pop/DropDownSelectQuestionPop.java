/*
 * A popup that lists questions in a vertical RecyclerView and passes a tapped question to a
 * callback set by the caller. The constructor inflates the same layout as DropDownSelectTopicPop,
 * full width and wrap-content high, makes outside touches count, and sets the shadow background,
 * the animation and the adapter. setData replaces the rows and the listener together.
 */
package com.elretec.topic.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.DropDownSelectQuestionListAdapter;
import com.elretec.topic.entity.EXPQuestionList;

import java.util.List;

//选择问题的弹窗
public class DropDownSelectQuestionPop extends PopupWindow {

    RecyclerView listView;
    DropDownSelectQuestionListAdapter adapter;

    public DropDownSelectQuestionPop(Context context) {
        super(View.inflate(context, R.layout.topic_dropdown_selecttopic_pop, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);//外部可点击
        // Context.getDrawable exists only from API level 21.
        setBackgroundDrawable(context.getDrawable(R.drawable.shardow));

        setAnimationStyle(R.style.PopupAnimation);
        listView = getContentView().findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new DropDownSelectQuestionListAdapter(context, new DropDownSelectQuestionListAdapter.OnCallBackListener() {
            @Override
            public void onClick(EXPQuestionList data) {
                // Taps that arrive before setData has given a listener are dropped.
                if (listener != null) listener.onClick(data);
            }
        });
        listView.setAdapter(adapter);

    }

    private OnCallBackListener listener;

    /**
     * Each call empties the list before adding the new items, and the listener from the latest
     * call replaces any earlier one.
     */
    public void setData(List<EXPQuestionList> datas, OnCallBackListener listener) {
        adapter.clear();
        adapter.addAll(datas);
        this.listener = listener;
    }

    public interface OnCallBackListener {
        void onClick(EXPQuestionList data);
    }


}
