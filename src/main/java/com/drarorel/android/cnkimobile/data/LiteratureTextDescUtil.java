/*
 * Formats literature metadata for display: shortens author lists, maps the first classification
 * code to a name, and passes year-issue text to LanguageTextUtil.
 */
package com.drarorel.android.cnkimobile.data;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.LanguageTextUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class LiteratureTextDescUtil {

    public static String getLiteratureAuthorDesc(Context context, String authorText){
        // Asterisks are dropped and full-width spaces become separators, so either one splits
        // authors.
        String valueText = authorText.replace("*", "").replace("　", ";");
        String[] authors = valueText.split(";");
        // Example: "A;B;C" yields "A", the and_so_on text, "3", then the person text. Split drops
        // a trailing empty entry, so "A;" counts as one author and is returned unchanged.
        if(authors.length>1){
            return authors[0]+getString(context,R.string.and_so_on)+authors.length+getString(context,R.string.person);
        }
        return valueText;
    }

    public static String getLiteratureSubClassify(Context context, String classifyText){
        String valueText = classifyText.replace("#", "").replace("$", "");
        String[] classifyArray = valueText.split(";");
        String subClassifyText = "";
        String destCode = null;
        if(classifyArray.length>0){
            destCode=classifyArray[0];
            // Only the first code is looked up, cut to nine characters: "A0012345678;B01" looks up
            // "A00123456".
            if(destCode.length()>9){
                destCode=destCode.substring(0,9);
            }
            subClassifyText=AttentionDBUtils.getNameByCode(context, destCode);
        }
        LogSuperUtil.i("hot_literature", "codes="+valueText+",destCode="+ destCode+",subClassify="+subClassifyText);
        return subClassifyText;
    }

    public static String getLiteratureYearIssueDesc(Context context, String yearIssueValue, String periodValue){
        return LanguageTextUtil.getYearIssueDesc(context, yearIssueValue, periodValue);
    }

    private static String getString(Context context, int resId){
        return context.getResources().getString(resId);
    }
}
