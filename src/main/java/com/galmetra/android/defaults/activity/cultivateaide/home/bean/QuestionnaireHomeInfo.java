/*
 * One question with its text, answer options in dwanswer, a qnum and the chosen option in
 * selectDw.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

import java.util.List;

public class QuestionnaireHomeInfo {
    public String dwQName;

    public List<String> dwanswer;

    public int qnum;

    public String selectDw;
}
