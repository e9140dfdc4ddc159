/*
 * One answer option as drawn in a grid cell, with a selected flag that defaults to false.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class QuestionnaireSelectInfo {
    public String selectName;

    public boolean isSelect;
}
