/*
 * A vertical LinearLayout that inflates talk_findgroup_floor_view into itself: a title, a grid of
 * circles and a "more" link. load sets the title, records type, fetches from the attention URL or
 * the recommend URL depending on type, and replaces the grid contents. It calls the listener
 * whether the request succeeds or fails. Tapping "more" opens FriendsImGroupListActivity with the
 * type of the latest load.
 */
package com.elretec.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.FriendsImGroupListActivity;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.adapter.AttentionGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页的一层：标题、几个学习圈、"更多"。type 同 FriendsImGroupListActivity：0 关注的学习圈，其他为推荐的学习圈
 */
public class FindgroupFloor1view extends LinearLayout {
    TextView title_tv;
    ExGridView gridview;
    AttentionGroupListAdapter adapter;
    /**
     * Read when "more" is tapped; before any load it holds 0, the int default.
     */
    int type;

    public FindgroupFloor1view(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout.inflate(context, R.layout.talk_findgroup_floor_view, this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        gridview = (ExGridView) findViewById(R.id.gridview);
        adapter = new AttentionGroupListAdapter(context, new AttentionGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity entity) {
                GroupDetailActivity.toActivity(context, entity.name, entity.id);
            }
        });
        gridview.setAdapter(adapter);
        findViewById(R.id.more_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsImGroupListActivity.toActivity(context, type);
            }
        });
    }

    public void loadData(String title, int type, OnLoadCommplete listener) {
        load(title, type, new HashMap<String, String>(), listener);
    }

    protected void load(String title, int type, Map<String, String> params, final OnLoadCommplete listener) {
        this.type = type;
        title_tv.setText(title);
        // Callers may set pageSize themselves; otherwise four items are requested. The passed map
        // is changed in place.
        if (!params.containsKey("pageSize")) params.put("pageSize", "4");
        // Only 0 selects the attention list; 1 and every other value select the recommend list.
        HttpUtil.get(params, type == 0 ? CUrl.getAttentionImgroupList : CUrl.getRecommendImgroupList, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain domain, List<ExportImGroupListEntity> list) {
                adapter.clear();
                adapter.addAll(list);
                if (listener != null) listener.commplete();
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                // On error the grid is emptied instead of kept. The listener still fires, so a
                // caller waiting on each floor gets one call per load on both paths.
                adapter.clear();
                if (listener != null) listener.commplete();
            }
        });
    }

    public interface OnLoadCommplete {
        void commplete();
    }
}
