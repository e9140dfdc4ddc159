/*
 * Stores and reads home-screen cache strings in MySharedPreferences. The theme, fast-news and
 * login-recommend keys pass through UserCacheDataHelperManager.getUserCachePrefixName, so they are
 * scoped by whatever prefix it returns. The no-login recommendation and theme-recommend entries
 * use their bare key names. Every getter passes "" as the default, so an entry never saved reads
 * as an empty string.
 */
package com.drarorel.android.cnkimoble.manager;

import android.content.Context;

import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;

/**
 * 首页缓存数据缓存辅助类
 */
public class HomeCacheDataManager
{
    private static final String nologinrecommend_cache = "nologinrecommend_cache";

    private static final String theme_cache = "theme_cache";

    public static String getNoLogin_Recommendcache(Context context)
    {
        return MySharedPreferences.getMySharedPreferences(context).getValue(nologinrecommend_cache, "");
    }

    public static void saveNoLogin_Recommendcache(Context context, String data)
    {
        MySharedPreferences.getMySharedPreferences(context).setValue(nologinrecommend_cache, data);
    }

    public static String getLogin_Themecache(Context context)
    {
        // getLogin_Themecache and saveThemecache differ in name but both build the same prefixed
        // key from theme_cache, so they address one entry.
        return MySharedPreferences.getMySharedPreferences(context).getValue(UserCacheDataHelperManager.getUserCachePrefixName(theme_cache), "");
    }

    public static void saveThemecache(Context context, String data)
    {
        MySharedPreferences.getMySharedPreferences(context).setValue(UserCacheDataHelperManager.getUserCachePrefixName(theme_cache), data);
    }

    private static final String home_fastnews = "home_fastnews";

    public static String getHomeFastNewsCache(Context context)
    {
        return MySharedPreferences.getMySharedPreferences(context).getValue(UserCacheDataHelperManager.getUserCachePrefixName(home_fastnews), "");
    }

    public static void saveHomeFastNewsCache(Context context, String data)
    {
        // The stored value gets a leading current-time stamp and a "#" separator, as
        // "<time>#<data>". getHomeFastNewsCache returns it unchanged, so readers must split off
        // that prefix themselves.
        data = DateUtil.getCurrentTimeBySystem() + "#" + data;
        MySharedPreferences.getMySharedPreferences(context).setValue(UserCacheDataHelperManager.getUserCachePrefixName(home_fastnews), data);
    }

    private static final String home_loginrecommend = "home_loginrecommend";

    public static String getHomeLoginRecommendCache(Context context)
    {
        return MySharedPreferences.getMySharedPreferences(context).getValue(UserCacheDataHelperManager.getUserCachePrefixName(home_loginrecommend), "");
    }

    public static void saveHomeLoginRecommendCache(Context context, String data)
    {
        MySharedPreferences.getMySharedPreferences(context).setValue(UserCacheDataHelperManager.getUserCachePrefixName(home_loginrecommend), data);
    }

    private static final String home_theme_recommend = "home_theme_recommend";

    /**
     * Uses the unprefixed key, so this entry is the same whatever prefix the user cache helper
     * would supply.
     */
    public static String getHomeThemeRecommendcache(Context context)
    {
        return MySharedPreferences.getMySharedPreferences(context).getValue(home_theme_recommend, "");
    }

    public static void saveHomeThemeRecommendcache(Context context, String data)
    {
        MySharedPreferences.getMySharedPreferences(context).setValue(home_theme_recommend, data);
    }

}
