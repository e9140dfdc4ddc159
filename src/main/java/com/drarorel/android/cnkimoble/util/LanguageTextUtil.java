/*
 * Supplies the localized year and issue labels from string resources, and joins a year and an
 * issue number into one display string in a pattern chosen by LanguageUtil.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;

public class LanguageTextUtil {

    public static String getYearCN(Context context) {
        return context.getResources().getString(R.string.year);
    }

    public static String getIssueCN(Context context) {
        return context.getResources().getString(R.string.qi);
    }

    /**
     * Builds the localized year/issue description; empty if either part is missing.
     */
    public static String getYearIssueDesc(Context context, String year, String issue) {
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(issue)) return "";
        // Simplified Chinese puts each label after its number. Any other language gives
        // "No.3,2015" for year "2015" and issue "3".
        if(LanguageUtil.isChinese()){
            return year + getYearCN(context) + issue + getIssueCN(context);
        }else{
            return "No." + issue + "," + year;
        }
    }


}
