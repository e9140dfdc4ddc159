/*
 * An overload of loadData that turns two ints into optional paging parameters and passes type 1 to
 * load.
 */
package com.elretec.talk.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现页的推荐层：同 FindgroupFloor1view，列出推荐的学习圈；currentPage 为 0 时取第一页，pageSize 为 0 时取 4 个
 */
public class FindgroupFloor2view extends FindgroupFloor1view {

    public FindgroupFloor2view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadData(String title, int currentPage, int pageSize, OnLoadCommplete listener) {
        Map<String, String> params = new HashMap<>();
        // A zero leaves the parameter out: loadData(t, 0, 0, l) sends no currentPage, and load
        // then adds pageSize 4.
        if (currentPage != 0) params.put("currentPage", "" + currentPage);
        if (pageSize != 0) params.put("pageSize", "" + pageSize);
        load(title, 1, params, listener);
    }
}
