/*
 * Serves both timeline screens from one class: fetchStudyRecordList sends one day's records to the
 * list view, and fetchTimelineActionList turns a month's per-day action counts into a map for the
 * calendar view. Each constructor sets only its own view and leaves the other null, so a presenter
 * can only be used through the method that matches the view it was built with.
 */
package com.dormenex.pxb.component.user.study;

import android.util.ArrayMap;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import rx.Observable;
import rx.functions.Func0;

public class LearnTimelinePresenter
        extends BasePresenter
        implements LearnTimelineContract.Presenter {

    private final PxbInterface mPxbInterface;
    /**
     * Set only by the list-view constructor.
     */
    private LearnTimelineContract.StudyRecordListView mTimelineView;
    /**
     * Set only by the calendar-view constructor.
     */
    private LearnTimelineContract.View mView;

    public LearnTimelinePresenter(LearnTimelineContract.StudyRecordListView view) {
        mTimelineView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    public LearnTimelinePresenter(LearnTimelineContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchStudyRecordList(String dateText) {
        Observable<List<StudyRecordBean>> observable = mPxbInterface.fetchStudyRecordList(
                PxbServiceFactory.getBaseUrl(), dateText);

        requestWithLoadingTag(observable, mTimelineView::showContent,
                mTimelineView, "showLoading");
    }

    @Override
    public void fetchTimelineActionList(String dateText) {
        // dateText must be in yyyy-MM-dd form, or parse throws; this day is position 0 of the
        // count list.
        LocalDate startDate = LocalDate.parse(dateText, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // The service returns one count per day, where position i is startDate plus i days.
        Observable<List<Integer>> observable = mPxbInterface.fetchTimelineActionList(
                PxbServiceFactory.getBaseUrl(), dateText);

        // Maps each day of the month with a positive action count to that count
        Observable<ArrayMap<String, Integer>> arrayMapObservable =
                observable.collect((Func0<ArrayMap<String, Integer>>) () -> new ArrayMap<>(),
                        (arrayMap, timelineActionCountList) -> {
                            // Example: with a start of 2021-03-01, the counts [0, 3, 0, 2] give
                            // "2021-2-2" → 3 and "2021-2-4" → 2, and days with zero or negative
                            // counts get no entry.
                            for (int i = 0; i < timelineActionCountList.size(); i++) {
                                Integer actionCount = timelineActionCountList.get(i);
                                if (actionCount <= 0) {
                                    continue;
                                }
                                // plusDays rolls over the end of a month, so a list longer than
                                // the month runs into the next one.
                                LocalDate localDate = startDate.plusDays(i);
                                // Converts back to a 0-based month so the keys match the
                                // CalendarDay fields.
                                CalendarDay calendarDay = CalendarDay.from(localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth());
                                // Unpadded year, month and day joined with "-". For example,
                                // year 2021, month index 2 (March), day 5 gives "2021-2-5". The decorators receive
                                // these keys.
                                String text = "" + calendarDay.getYear() + "-" + calendarDay.getMonth() +
                                        "-" + calendarDay.getDay();
                                arrayMap.put(text, actionCount);
                            }
                        });

        // The collected map is passed to showContent as one result.
        requestWithLoading(arrayMapObservable, mView::showContent, mView);
    }

}
