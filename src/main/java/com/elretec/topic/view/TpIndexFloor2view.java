/*
 * Shows followed topics in a grid with a "more" link below them. The constructor inflates the
 * layout and binds an adapter whose item clicks open the topic detail screen for that item's id.
 * The "more" link switches a running TopicMainActivity to its followed-topics fragment. loadData
 * fetches up to four followed topics over HTTP, replaces the grid contents, and tells an optional
 * OnLoadCommplete whether any came back.
 */
package com.elretec.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicDetailActivity;
import com.elretec.topic.activity.TopicMainActivity;
import com.elretec.topic.adapter.IndexAttentionTopicListAdapter;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.ExGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpIndexFloor2view extends LinearLayout {
    ExGridView gridview;
    TextView more_tv;
    IndexAttentionTopicListAdapter adapter;

    public TpIndexFloor2view(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Adds 15 dp of space above and below the block.
        layoutParams.setMargins(0, CommonUtil.dip2px(context, 15.0F), 0, CommonUtil.dip2px(context, 15.0F));
        setLayoutParams(layoutParams);
        LinearLayout.inflate(context, R.layout.topic_index_floor2_view, this);
        gridview = (ExGridView) findViewById(R.id.gridview);
        more_tv = (TextView) findViewById(R.id.more_tv);
        adapter = new IndexAttentionTopicListAdapter(context, new IndexAttentionTopicListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicBase data) {
                TopicDetailActivity.toActivity(context, data.id, null);
            }
        });
        gridview.setAdapter(adapter);
        more_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().isActivityRuning(TopicMainActivity.class)) {
                    ((TopicMainActivity) AppContext.getInstance().getRuningActivity(TopicMainActivity.class)).toAttentionTopicFragment();
                }
            }
        });

    }


    /**
     * Asynchronous; results arrive through the parser callbacks, and listener may be null.
     */
    public void loadData(final OnLoadCommplete listener) {
        Map<String, String> params;
        String url;
        params = new HashMap<>();
        url = CUrl.getAttentionTopicList;
        // Caps the request at four topics.
        params.put("pageSize", "4");
        HttpUtil.get(params, url, new BaseParser<EXPTopicBase>() {
            @Override
            public void pareserAll(CoreDomain response, List<EXPTopicBase> list) {
                // Clearing the backing list first makes each load replace the items rather than
                // append to them.
                adapter.getmObjects().clear();
                adapter.addAll(list);
                if (list.size() > 0 && listener != null) {
                    listener.onHasData();
                } else if (list.size() <= 0 && listener != null) {
                    listener.onNoData();
                }
            }

            @Override
            public void pareserError(CoreDomain response, String errmsg) {
                // An error with a null response leaves the grid and listener untouched; otherwise
                // the grid is emptied and onNoData fires.
                if (response != null) {
                    adapter.clear();
                    if (listener != null) {
                        listener.onNoData();
                    }
                }
            }
        });
    }

    /**
     * Exactly one of the two methods is called per successful load, and onNoData on an error that
     * has a response.
     */
    public interface OnLoadCommplete{
        void onHasData();

        void onNoData();
    }
}
