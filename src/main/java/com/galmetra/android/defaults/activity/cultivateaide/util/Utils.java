/*
 * Checks whether a text date falls on the same calendar day as a given Date.
 */
package com.galmetra.android.defaults.activity.cultivateaide.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    public static boolean isSameDay(String oparateTime, Date date) {
        boolean bFlag = false;
        // Parsing reads only the leading yyyy-MM-dd part of oparateTime, so any time text after it
        // does not change the result.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date2= formatter.parse(oparateTime);
            Calendar calDateA = Calendar.getInstance();
            Calendar calDateB = Calendar.getInstance();
            calDateA.setTime(date2);
            calDateB.setTime(date);

            // Year plus day of year, both in the default time zone, identify the day; text that
            // fails to parse leaves the result false.
            if (calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
            && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR)) {
                bFlag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bFlag;
    }

}
