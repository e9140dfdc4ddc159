/*
 * Search screen callbacks: receive the hot tag list, update the refresh button from that same
 * list, and redraw the stored history tags.
 */
package com.galmetra.android.defaults.activity.tmc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import java.util.List;

/**
 * The screen that TmcCourseSearchPresenter drives (implemented by TmcCourseSearchActivity).
 */
public interface TmcCourseSearchView extends BaseMVPView {
    void setHotTagList(List<String> hotTagList);
    void setRefreshBtn(List<String> hotTagList);
    void showHistoryTags();
}
