/*
 * Keeps the user's interface-language choice (1 auto, 2 Chinese, 3 English) in private
 * SharedPreferences, applies it to the app locale, and builds the three-entry list the settings
 * screen shows. The constructor reads the stored int, maps a missing value to AUTO, applies it
 * through settingWorked, then builds the list with init, so each cell's selected flag reflects the
 * choice at construction. setUserLanguage saves a new choice at once but neither rebuilds the list
 * nor reapplies the locale; the locale changes only when settingWorked runs.
 */
package com.drarorel.android.cnkimobile.person.setting.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言管理类
 */
public class GariLanguage
{
    private String TAG = GariLanguage.class.getSimpleName();

    private Context mContext;

    private SharedPreferences mSharedPreferences;
    /**
     * Serves both as the name of the preferences file and as the key of the int stored in it.
     */
    private static final String LANGUAGE = "UserLanguage";

    /**
     * Holds one cell per option in AUTO, CN, EN order; getLanguageList hands out this same list,
     * so callers that change bSelected change these cells.
     */
    private List<LanguageCell> mLanguage = new ArrayList<>();

    /**
     * Current choice, one of AUTO, CN or EN; it stays AUTO until the constructor loads the stored
     * value.
     */
    private int mUserLanguage = 1;

    public static final int AUTO = 1;
    public static final int CN = 2;
    public static final int EN = 3;

    public GariLanguage(Context context)
    {
        mContext = context;

        String key = LANGUAGE;
        mSharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);

        // getInt returns the default 0 when nothing has been saved yet; 0 is not a language code,
        // so it is mapped to AUTO below.
        mUserLanguage = mSharedPreferences.getInt(LANGUAGE, 0);
        if (mUserLanguage == 0)
            mUserLanguage = 1;
        // settingWorked and init both read mUserLanguage, so they must run after the stored value
        // is loaded.
        settingWorked();
        init();
    }

    /**
     * Rebuilds only when the list has been nulled; otherwise the existing cells, with their
     * current selection flags, are kept.
     */
    private void getLanguageListReal()
    {
        if (mLanguage == null)
        {
            mLanguage = new ArrayList<>();
            init();
        }
    }

    /**
     * Labels come from the application resources and only the cell whose id equals the current
     * choice is selected; e.g. with mUserLanguage 3, only the EN cell has bSelected true.
     */
    private void init()
    {
        if (mLanguage == null)
            mLanguage = new ArrayList<>();

        mLanguage.clear();

        final Resources resources = CnkiApplication.getInstance().getResources();

        boolean bselect = (AUTO == getUserLanguage() ? true : false);
        mLanguage.add(new LanguageCell(resources.getString(R.string.language_auto), bselect, AUTO));

        bselect = (CN == getUserLanguage() ? true : false);
        mLanguage.add(new LanguageCell(resources.getString(R.string.language_cn), bselect, CN));

        bselect = (EN == getUserLanguage() ? true : false);
        mLanguage.add(new LanguageCell(resources.getString(R.string.language_en), bselect, EN));
    }

    /**
     * commit writes synchronously, so the value is stored before setUserLanguage returns.
     */
    private void saveLanguageSetting(int language)
    {
        final String key = LANGUAGE;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, language);
        editor.commit();
    }

    public List<LanguageCell> getLanguageList()
    {
        getLanguageListReal();
        return mLanguage;
    }

    public int getUserLanguage() { return mUserLanguage; }

    /**
     * Returns the label of the cell whose id matches the current choice, or the auto label when no
     * cell matches.
     */
    public String getUserLanguageName()
    {
        if (mLanguage == null)
        {
            CnkiApplication.getInstance().getString(R.string.language_auto);
        }

        for (int i = 0; i < mLanguage.size(); ++i)
            if (mLanguage.get(i).mId == mUserLanguage)
                return mLanguage.get(i).mLanguage;

        return CnkiApplication.getInstance().getString(R.string.language_auto);
    }

    /**
     * Returns true only when the value changed and was saved; LanguageActivity uses false to skip
     * the change event and restart.
     */
    public boolean setUserLanguage(int language)
    {
        if (language == mUserLanguage)
            return false;
        mUserLanguage = language;
        saveLanguageSetting(language);
        return true;
    }

    /**
     * AUTO keeps Chinese when CommonUtils reports Chinese and otherwise forces en-US; EN forces
     * en-US; CN and any unknown value force zh-CN. Every branch sets CnkiApplication.mLocal to
     * match.
     */
    public void settingWorked()
    {
        switch (getUserLanguage())
        {
            case AUTO:
                // In the Chinese case only mLocal is set; no locale is passed to setLanguage.
                if (!CommonUtils.isChinese())
                {
                    Locale locale = new Locale("en", "US");
                    CommonUtils.setLanguage(locale);
                    CnkiApplication.mLocal = CnkiApplication.LOCAL.ENGLISH;
                }
                else
                    CnkiApplication.mLocal = CnkiApplication.LOCAL.CHINESE_SIMPLE;
                break;
            case EN:
            {
                Locale locale = new Locale("en", "US");
                CommonUtils.setLanguage(locale);
                CnkiApplication.mLocal = CnkiApplication.LOCAL.ENGLISH;
                break;
            }
            case CN:
            default:
            {
                Locale locale = new Locale("zh", "CN");
                CommonUtils.setLanguage(locale);

                CnkiApplication.mLocal = CnkiApplication.LOCAL.CHINESE_SIMPLE;
                break;
            }
        }
    }
}
