package com.dormenex.pxb.component.user.study.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Marks days whose map value is 1 with a single blue dot. The key lookup comes from
 * LearnExamDecorator, and the selected date is left plain.
 */
public class LearnDecorator extends LearnExamDecorator {

    public LearnDecorator(MaterialCalendarView calendarView) {
        super(calendarView);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CircleDotSpan(1,4));
    }

    @Override
    protected boolean shouldDecorate(CalendarDay day, Integer integer) {
        // Only value 1 matches here, so a day with value 3 is not decorated by this class; the
        // base class matches that value.
        return integer != null && integer==1 && !day.equals(mCalendarView.getSelectedDate());
    }
}
