/*
 * Renders two entries inflated from a layout: tapping the topic rank entry or the question rank
 * entry switches the running TopicMainActivity to its rank topic fragment or hot question
 * fragment.
 */
package com.elretec.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicMainActivity;

import core.AppContext;

/**
 * index 榜
 */

public class TpIndexFloor1view extends LinearLayout {
    //热门文章 热门问题
    View topic_rank, question_rank;

    public TpIndexFloor1view(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LinearLayout.inflate(context, R.layout.topic_index_floor1_view, this);
        topic_rank = findViewById(R.id.topic_rank);
        question_rank = findViewById(R.id.question_rank);
        topic_rank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless AppContext reports a TopicMainActivity running; the
                // instance is looked up by class and cast.
                if (AppContext.getInstance().isActivityRuning(TopicMainActivity.class)) {
                    ((TopicMainActivity) AppContext.getInstance().getRuningActivity(TopicMainActivity.class)).toRankTopicFragment();
                }
            }
        });
        question_rank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as above, but switches to the hot question fragment.
                if (AppContext.getInstance().isActivityRuning(TopicMainActivity.class)) {
                    ((TopicMainActivity) AppContext.getInstance().getRuningActivity(TopicMainActivity.class)).toHotTopicQuestionFragment();
                }
            }
        });
    }
}
