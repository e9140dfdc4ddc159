package com.drarorel.android.cnkimobile.person.setting.language;

/**
 * EventBus event: the user chose another language (its shown name).
 */
public class LanguageSettingChanged
{
    public String mLanguage;

    public LanguageSettingChanged(String language)
    {
        mLanguage = language;
    }
}
