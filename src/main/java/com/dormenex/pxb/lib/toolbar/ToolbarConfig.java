/*
 * Holds toolbar settings that ToolbarActionBar.setUpView reads field by field. A nested Builder
 * collects values through chained calls, and build copies them into a new config. Zero ids, null
 * strings and false flags mean "leave unchanged" to the consumer. Some builder methods write the
 * same field, so the last call wins.
 */
package com.dormenex.pxb.lib.toolbar;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

public class ToolbarConfig {


    /**
     * Zero means no resource title. The consumer applies this id only when it is greater than
     * zero.
     */
    @StringRes
    public int titleResId;
    @DrawableRes
    public int titleDrawableId;

    @DrawableRes
    public int backResId;
    /**
     * A null value leaves the back button without an action, because the consumer always assigns
     * this field.
     */
    public View.OnClickListener backClickListener;
    public boolean isHideBackButton;

    /**
     * A non-zero value also makes the right image button visible. Zero hides that button.
     */
    @DrawableRes
    public int rightResId;

    /**
     * Applied before rightText, so a non-empty rightText overrides this resource.
     */
    @StringRes
    public int rightTxtResId;

    public String rightText;

    /**
     * Shared by the right image button and the right text button.
     */
    public View.OnClickListener rightClickListener;

    public boolean isHildeHorizontalDivider;

    /**
     * Read only when greater than zero; it is then resolved to a color and used as the toolbar
     * background.
     */
    @ColorRes
    public int bgColorResId;

    /**
     * When non-empty, replaces the text set from titleResId.
     */
    public String titleStr;

    /**
     * Copies each builder value one field at a time. Later changes to the builder do not affect a
     * config that is already built.
     */
    public ToolbarConfig(Builder builder) {
        this.titleStr = builder.mTitleStr;
        this.titleResId = builder.mTitleResId;
        this.titleDrawableId = builder.mTitleDrawableId;

        this.backResId = builder.mBackResId;
        this.backClickListener = builder.mBackClickListener;
        this.isHideBackButton = builder.isHideBackButton;

        this.rightResId = builder.mRightResId;
        this.rightTxtResId = builder.mRightTxtResId;
        this.rightText = builder.mRightText;
        this.rightClickListener = builder.mRightClickListener;

        this.isHildeHorizontalDivider = builder.isHildeHorizontalDivider;

        this.bgColorResId = builder.bgColorResId;
    }

    /**
     * Every setter returns the same builder so calls can be chained. Unset fields stay at zero,
     * null or false.
     */
    public static class Builder {
        @StringRes
        private int mTitleResId;

        @DrawableRes
        private int mTitleDrawableId;

        @DrawableRes
        private int mBackResId;
        private android.view.View.OnClickListener mBackClickListener;
        private boolean isHideBackButton;


        @DrawableRes
        private int mRightResId;

        @StringRes
        private int mRightTxtResId;

        private String mRightText;

        private android.view.View.OnClickListener mRightClickListener;

        private boolean isHildeHorizontalDivider;

        @ColorRes
        private int bgColorResId;

        private String mTitleStr;

        public Builder title(@StringRes int resId) {
            mTitleResId = resId;
            return this;
        }

        public Builder imageTitle(@DrawableRes int resId) {
            mTitleDrawableId = resId;
            return this;
        }

        /**
         * Stored separately from the resource title, so both may be set; the consumer then shows
         * this string.
         */
        public Builder title(@NonNull String titleStr) {
            mTitleStr = titleStr;
            return this;
        }

        /**
         * Writes the same field as backButton, so whichever of the two is called last decides the
         * listener.
         */
        public Builder backClickListener(android.view.View.OnClickListener listener) {
            mBackClickListener = listener;
            return this;
        }

        public Builder hideBackButton() {
            this.isHideBackButton = true;
            return this;
        }

        /**
         * Sets the icon and the listener together. Passing null for the listener clears one set
         * earlier.
         */
        public Builder backButton(@DrawableRes int resId, android.view.View.OnClickListener listener) {
            mBackResId = resId;
            mBackClickListener = listener;
            return this;
        }

        public Builder rightText(@StringRes int resId) {
            mRightTxtResId = resId;
            return this;
        }

        public Builder rightText(String txt){
            mRightText = txt;
            return this;
        }

        /**
         * Shares the listener field with rightClickListener; calling one after the other replaces
         * the earlier listener.
         */
        public Builder rightButton(@DrawableRes int resId, android.view.View.OnClickListener listener) {
            mRightResId = resId;
            mRightClickListener = listener;
            return this;
        }

        public Builder rightClickListener(android.view.View.OnClickListener listener) {
            mRightClickListener = listener;
            return this;
        }

        /**
         * There is no matching setter to unset this flag once it is set.
         */
        public Builder hildeHorizontalDivider() {
            isHildeHorizontalDivider = true;
            return this;
        }

        public Builder bgColor(@ColorRes int colorId){
            bgColorResId = colorId;
            return this;
        }




        /**
         * Each call creates a new config, so one builder can produce several configs.
         */
        public ToolbarConfig build() {
            return new ToolbarConfig(this);
        }

    }
}
