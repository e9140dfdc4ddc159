/*
 * Decides for each calendar day whether to decorate it. It looks up an integer code in a map keyed
 * by a year-month-day string, then hands the code to an overridable shouldDecorate(day, code). The
 * base class matches code 3 and adds the two-dot span; subclasses change only the matched code and
 * the span. In each of the three classes the selected date is skipped.
 */
package com.dormenex.pxb.component.user.study.decorator;

import android.util.ArrayMap;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class LearnExamDecorator implements DayViewDecorator {

    /**
     * Maps a day key to its code. It stays null until setArrayMap is called, and while it is null
     * no day is decorated. Each decorator instance holds its own reference, so each one needs the
     * setter.
     */
    private ArrayMap<String,Integer> mArrayMap;
    protected MaterialCalendarView mCalendarView;

    public LearnExamDecorator(MaterialCalendarView calendarView){
        this.mCalendarView = calendarView;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CircleDotSpan(3,4));
    }

    public void setArrayMap(ArrayMap<String, Integer> arrayMap) {
        mArrayMap = arrayMap;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (mArrayMap == null) return false;
        // Year, month and day are joined with "-" and no padding, so map keys must be built
        // exactly the same way.
        StringBuilder key =new StringBuilder().append(day.getYear()).append('-').append(day.getMonth()).append('-').append(day.getDay());
        // A day without a key yields null, and each code check treats null as no decoration.
        Integer value = mArrayMap.get(key.toString());
        return shouldDecorate(day,value);
    }
    protected boolean shouldDecorate(CalendarDay day ,Integer integer){
        return integer != null && integer==3 && !day.equals(mCalendarView.getSelectedDate());
    }
}
