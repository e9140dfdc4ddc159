/*
 * Chooses between a Chinese and an English field name from the language of the search key;
 * subclasses that fetch translation data inherit the helper.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.EnJudgeUtils;

public abstract class AbsTranassData implements TranassData{

    /**
     * Returns enField for a null or empty key; returns cnField only when EnJudgeUtils.isChinese
     * accepts the key, so "数据" gives cnField and "data" gives enField.
     */
    protected String getCnOrEnField(String cnField, String enField, String key) {
        String field = enField;
        if (TextUtils.isEmpty(key)) {
            field = enField;
        } else {
            if (EnJudgeUtils.isChinese(key)) {
                field = cnField;
            } else if (EnJudgeUtils.isChinese(key)) {
                field = cnField;
            } else {
                field = enField;
            }
        }
        return field;
    }
}
