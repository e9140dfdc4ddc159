/*
 * Gives every calendar day the same selection background drawable. The drawable is loaded once in
 * the constructor, using the application context.
 */
package com.dormenex.pxb.component.user.study.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.util.Utils;

public class SelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public SelectorDecorator(Context context) {
        drawable = Utils.getDrawable(context.getApplicationContext(),R.drawable.pxb_calendar_day_selector_bg);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returning true for every day means decorate runs for all day views, each getting the
        // single drawable loaded above.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
