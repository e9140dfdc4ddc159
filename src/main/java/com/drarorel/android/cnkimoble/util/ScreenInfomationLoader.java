/*
 * Keeps the screen density, pixel size and a large-screen flag, read once from a Context, and
 * converts dp to pixels with that density. These values stay as read until init runs again.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：由 MainActivity 启动时 init，之后各处取屏幕密度做 dp 与 px 的换算
 */
public class ScreenInfomationLoader {

    private static ScreenInfomationLoader sInstance;

    private float mDensity = 1.0f;
    private int mWidthPixels;
    private int mHeightPixels;
    private boolean mLarge;

    /**
     * A null context keeps density 1, zero width and height, and a false large flag.
     */
    private ScreenInfomationLoader(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            mDensity = dm.density;
            mWidthPixels = dm.widthPixels;
            mHeightPixels = dm.heightPixels;
            // Only the size bits of screenLayout are compared, so large and extra-large both
            // count.
            int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            mLarge = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

    public static synchronized void init(Context context) {
        sInstance = new ScreenInfomationLoader(context);
    }

    /**
     * Before init the density is taken as 1.
     */
    public static synchronized ScreenInfomationLoader getInstance() {
        // A placeholder built here is replaced by any later init.
        if (sInstance == null) {
            sInstance = new ScreenInfomationLoader(null);
        }
        return sInstance;
    }

    public float getDensity() {
        return mDensity;
    }

    public int getWidthPixels() {
        return mWidthPixels;
    }

    public int getHeightPixels() {
        return mHeightPixels;
    }

    /**
     * A large or extra-large screen (a tablet).
     */
    public boolean isLarge() {
        return mLarge;
    }

    /**
     * Adds 0.5 before truncating so the result rounds: 5 dp at density 1.5 is 7.5, and adding 0.5
     * gives 8 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * mDensity + 0.5f);
    }
}
