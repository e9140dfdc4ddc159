/*
 * A popup that lists topics in a vertical RecyclerView and passes a tapped topic to a callback set
 * by the caller. The constructor builds the window from the shared dropdown layout, full width and
 * wrap-content high, with outside touch, a shadow background and an animation. It then wires the
 * adapter, and setData swaps the rows and the listener together.
 */
package com.elretec.topic.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.DropDownSelectTopicListAdapter;
import com.elretec.topic.entity.EXPTopicBase;

import java.util.List;

//话题下拉弹窗
public class DropDownSelectTopicPop extends PopupWindow {

    RecyclerView listView;
    DropDownSelectTopicListAdapter adapter;

    public DropDownSelectTopicPop(Context context) {


        super(View.inflate(context, R.layout.topic_dropdown_selecttopic_pop, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);//外部可点击
        setBackgroundDrawable(context.getDrawable(R.drawable.shardow));
        setAnimationStyle(R.style.PopupAnimation);
        listView = getContentView().findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // ondelete is left empty, so delete events from the adapter do nothing here; the trailing
        // false is passed to the adapter's constructor unchanged.
        adapter = new DropDownSelectTopicListAdapter(context, new DropDownSelectTopicListAdapter.OnCallBackListener() {
            @Override
            public void onClick(EXPTopicBase data) {
                // With no listener set yet, a tap is ignored and does not throw.
                if (listener != null) listener.onClick(data);
            }

            @Override
            public void ondelete(EXPTopicBase data) {

            }
        }, false);
        listView.setAdapter(adapter);

    }

    private OnCallBackListener listener;

    /**
     * The list is rebuilt on every call instead of added to, and the last listener given is the
     * one that receives taps.
     */
    public void setData(List<EXPTopicBase> datas, OnCallBackListener listener) {
        adapter.clear();
        adapter.addAll(datas);
        this.listener = listener;
    }

    public interface OnCallBackListener {
        void onClick(EXPTopicBase data);
    }

}
