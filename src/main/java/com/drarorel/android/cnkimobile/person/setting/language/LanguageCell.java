package com.drarorel.android.cnkimobile.person.setting.language;

/**
 * One row of the language list: its shown name, whether it is selected, and its GariLanguage id
 * (AUTO, CN or EN).
 */
public class LanguageCell
{
    public String mLanguage;
    public boolean bSelected;
    public int mId;

    public LanguageCell(String language, boolean selected, int id)
    {
        mLanguage = language;
        bSelected = selected;
        mId = id;
    }
}
