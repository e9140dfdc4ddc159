/*
 * One presenter serves two views: the calendar view, which gets a map from day to count, and the
 * record list view, which gets the StudyRecordBean items for one day.
 */
package com.dormenex.pxb.component.user.study;

import android.util.ArrayMap;

import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class LearnTimelineContract {

    interface Presenter extends IPresenter {

        /**
         * dateText is a single day in yyyy-MM-dd form.
         */
        void fetchStudyRecordList(String dateText);

        /**
         * dateText is the first day of a month in yyyy-MM-dd form.
         */
        void fetchTimelineActionList(String dateText);
    }

    interface View extends IView<Presenter> {
        void showContent(ArrayMap<String, Integer> arrayMap);
    }

    interface StudyRecordListView extends IListView<Presenter, StudyRecordBean> {
    }
}
