/*
 * Inflates the specialist item layout with a 10 dp bottom margin; the click listener has an empty
 * body, so the view is clickable but a tap does nothing.
 */
package com.elretec.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elretec.electricAndorid.R;

import core.util.CommonUtil;

public class TpIndexSpeciaItemview extends LinearLayout {
    public TpIndexSpeciaItemview(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CommonUtil.dip2px(context, 10.0F));
        setLayoutParams(layoutParams);
        LinearLayout.inflate(context, R.layout.topic_index_specialist_view, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
