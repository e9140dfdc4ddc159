/*
 * Holds one questionnaire id dwId and its questions as QuestionnaireHomeInfo entries in dwQnum.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

import java.util.List;

public class QuestionnaireBean {
    public String dwId;

    public List<QuestionnaireHomeInfo> dwQnum;
}
