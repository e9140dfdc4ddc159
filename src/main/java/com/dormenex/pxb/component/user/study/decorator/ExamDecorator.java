package com.dormenex.pxb.component.user.study.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Marks days whose map value is 2 with a single red dot. It reuses the key lookup from
 * LearnExamDecorator and skips the calendar's currently selected date.
 */
public class ExamDecorator extends LearnExamDecorator {

    public ExamDecorator(MaterialCalendarView calendarView) {
        super(calendarView);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CircleDotSpan(2,4));
    }

    @Override
    protected boolean shouldDecorate(CalendarDay day, Integer integer) {
        // A null value means the day has no key in the map, so the day is not decorated.
        return integer != null && integer==2 && !day.equals(mCalendarView.getSelectedDate());
    }
}
