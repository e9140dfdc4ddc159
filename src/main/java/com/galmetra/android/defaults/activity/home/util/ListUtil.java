/*
 * List helpers that accept null: emptiness checks, copying a sublist, joining strings with a
 * full-width comma, and computing the start and end indexes of one page of grid items.
 */
package com.galmetra.android.defaults.activity.home.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 判断集合是否为空
     *
     * @param sourceList 源集合
     */
    public static <T> boolean isEmptyList(List<T> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }

    /**
     * 判断集合是否不为空
     *
     * @param sourceList 源集合
     */
    public static <T> boolean isNotEmptyList(List<T> sourceList) {
        return !isEmptyList(sourceList);
    }

    /**
     * 截取子集合
     *
     * @param sourceList 源集合
     * @param start      截取开始位置
     * @param end        截取结束位置
     */
    public static <T> List<T> getChildList(List<T> sourceList, int start, int end) {
        List<T> outList = new ArrayList<>();
        // When the list is null or shorter than end, the source list itself is returned, not a
        // copy. Otherwise indexes start to end − 1 are copied, so size 10 with start 2 and end 5
        // gives items 2, 3 and 4.
        if (sourceList == null || sourceList.size() < end) {
            return sourceList;
        } else {
            for (int i = start; i < end; i++) {
                outList.add(sourceList.get(i));
            }
        }
        return outList;
    }


    /**
     * 将List转为字符串
     *
     * @param list 源集合
     */
    public static String parseToStr(List<String> list) {
        String outStr = "";
        if (!isEmptyList(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each item is followed by a full-width comma and the trailing comma is cut off
                // below, so [a, b] becomes a，b.
                outStr = outStr + list.get(i) + "，";
            }
            if (outStr.length() != 0) {
                outStr = outStr.substring(0, outStr.length() - 1);
            }
        }
        return outStr;
    }

    /**
     * 根据每一页的个数算出方格按钮的起止位置
     *
     * @param pageIndex 页码
     * @param maxCol    每一页最大个数
     * @param pageCount 总页数
     * @param lastEnd   最后一页的结束位置
     */
    public static Pair<Integer, Integer> getStartAndEndPoint(int pageIndex,
                                                             int maxCol, int pageCount, int lastEnd) {
        // The last page ends at lastEnd and every other page ends after a full page. With maxCol
        // 8, pageCount 3 and lastEnd 20, page 1 gives (8, 16) and page 2 gives (16, 20).
        int end = pageIndex == pageCount - 1 ? lastEnd
                : (pageIndex + 1) * maxCol;
        int start = pageIndex * maxCol;
        return new Pair<>(start, end);
    }

}
