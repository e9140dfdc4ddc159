/*
 * Builds a dialog with two DatePickers stacked vertically in a LinearLayout, both starting at the
 * same date. OK and Cancel both route to the dialog's own onClick. Only OK calls the listener,
 * with the start picker's values and then the end picker's. Cancel does nothing beyond the default
 * dismiss of an AlertDialog button.
 */
package com.drarorel.android.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * A date dialog with a start and an end picker, both set to the given date; its OK button hands
 * both dates to the listener. The end picker shows only when isDayVisible is false (a single date
 * is picked otherwise).
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Both pickers are built and kept even when the end one is hidden, so onClick can always read
     * both.
     */
    private final DatePicker mDatePicker_start;
    private final DatePicker mDatePicker_end;
    /**
     * May be null, in which case OK only dismisses.
     */
    private final OnDateSetListener mCallBack;

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    /**
     * monthOfYear is zero-based as DatePicker expects: 0 is January.
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean isDayVisible, int titleRes) {
        super(context, theme);
        mCallBack = callBack;
        setTitle(titleRes);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mDatePicker_start = new DatePicker(context);
        mDatePicker_start.init(year, monthOfYear, dayOfMonth, null);
        root.addView(mDatePicker_start);
        mDatePicker_end = new DatePicker(context);
        mDatePicker_end.init(year, monthOfYear, dayOfMonth, null);
        // When the end picker is hidden it still holds the initial date, so the listener receives
        // that date as the end.
        mDatePicker_end.setVisibility(isDayVisible ? View.GONE : View.VISIBLE);
        root.addView(mDatePicker_end);
        setView(root);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus commits any value still being typed in a picker's text field, so the
            // getters below return what the user sees.
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();
            // Months passed on stay zero-based, as DatePicker.getMonth returns them.
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth(),
                    mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(),
                    mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
        }
    }
}
