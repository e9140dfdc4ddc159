/*
 * Stacks a date picker above a 24-hour time picker in a vertical layout, so one date and time can
 * be set from a Calendar and read back as a Calendar or a string. getDate formats what getCalendar
 * rebuilds from the two pickers.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期加时间选择：setCalendar 设初值，getDate 以 yyyy-MM-dd HH:mm:ss 返回（秒为 00）
 */
public class DateTimePicker extends LinearLayout {

    private final android.widget.DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new android.widget.DatePicker(context);
        datePicker.setCalendarViewShown(false);
        timePicker = new TimePicker(context);
        // The 24-hour view matches the HH pattern used by getDate.
        timePicker.setIs24HourView(true);
        addView(datePicker);
        addView(timePicker);
    }

    public void setCalendar(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Only hour and minute are copied; the seconds of the given Calendar are dropped.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops leftover milliseconds, so two reads of the same picker state give
        // equal Calendars.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return calendar;
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(getCalendar().getTime());
    }
}
