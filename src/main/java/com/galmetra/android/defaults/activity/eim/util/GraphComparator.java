/*
 * Orders EimGraph entries by ascending time. Long.compare avoids the overflow that subtracting two
 * long times and casting to int could cause.
 */
package com.galmetra.android.defaults.activity.eim.util;

import com.galmetra.android.defaults.activity.eim.domain.EimGraph;

import java.util.Comparator;

/**
 * 按时间正序：最新的排在最后（聊天页显示最后一条）
 */
public class GraphComparator implements Comparator<EimGraph> {

    @Override
    public int compare(EimGraph lhs, EimGraph rhs) {
        return Long.compare(lhs.getTime(), rhs.getTime());
    }
}
