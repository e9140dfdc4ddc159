/*
 * Wraps the platform DatePicker, with its calendar view hidden, so a date can be set from a
 * Calendar and read back as a Calendar or a yyyy-MM-dd string. getDate builds on getCalendar,
 * which rebuilds the date from the picker's year, month and day.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：setCalendar 设初值，getDate 以 yyyy-MM-dd 返回所选日期
 */
public class DatePicker extends FrameLayout {

    protected final android.widget.DatePicker datePicker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        datePicker = new android.widget.DatePicker(context);
        datePicker.setCalendarViewShown(false);
        addView(datePicker);
    }

    public void setCalendar(Calendar calendar) {
        // Calendar.MONTH and the picker both count months from 0, so the value passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so the result is midnight of the chosen day rather than
        // carrying the current time.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar;
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(getCalendar().getTime());
    }
}
