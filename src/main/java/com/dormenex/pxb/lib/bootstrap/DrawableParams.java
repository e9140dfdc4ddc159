/*
 * Carries every setting DrawableFactory needs to draw a label or button background. That covers
 * size, corner radius and position, a solid colour or gradient colours, gradient type and shape,
 * stroke, per-state fill and edge colours, and optional ready-made per-state drawables. Values are
 * set on the nested Builder and copied into a new instance by build, and nothing here changes them
 * afterwards. Getters for the active, disabled and edge variants fall back to default values when
 * their own are 0 or null, so callers can set only a default.
 */
package com.dormenex.pxb.lib.bootstrap;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Px;

import com.dormenex.pxb.lib.bootstrap.annotation.CornerPosition;

public class DrawableParams {

    public static final int DISABLED_ALPHA_EDGE = 190;
    public static final int DISABLED_ALPHA_FILL = 165;

    public static final float ACTIVE_OPACITY_FACTOR_EDGE = 0.025f;
    public static final float ACTIVE_OPACITY_FACTOR_FILL = 0.125f;

    /**
     * Only makeShapeDrawable reads width and height.
     */
    @Px
    private int width;
    @Px
    private int height;
    @Px
    private final int cornerRadius;

    /**
     * Null unless a Builder colors overload was called, in which case it has two or three entries
     * and replaces color in both gradient builders.
     */
    @ColorInt
    private final int[] colors;
    @ColorInt
    private int color;

    /**
     * Both go straight to GradientDrawable.setGradientType and setShape, so they take that class's
     * constants; the default 0 means a linear gradient and a rectangle.
     */
    private final int gradientType;
    private final int shape;
    @CornerPosition
    private final int cornerPosition;

    @Px
    private final int strokeWidth;
    /**
     * Only makeGradientDrawable uses this; the state-list path takes its stroke colours from the
     * edge getters.
     */
    @ColorInt
    private final int strokeColor;

    /**
     * Zero means unset for every per-state colour, so a fully transparent 0x00000000 active,
     * disabled or edge colour is replaced by its fallback. A value such as 0x00FFFFFF is kept as
     * given.
     */
    @ColorInt
    private int defaultFillColor;
    @ColorInt
    private int defaultEdgeColor;
    @ColorInt
    private int activeFillColor;
    @ColorInt
    private int activeEdgeColor;
    @ColorInt
    private int disabledFillColor;
    @ColorInt
    private int disabledEdgeColor;

    /**
     * Only makeStateListDrawable2 reads these, and null means unset.
     */
    private Drawable defaultDrawable;
    private Drawable activeDrawable;
    private Drawable disabledDrawable;

    /**
     * Copies every builder field, so later Builder calls do not change this instance; the colors
     * array and the drawables are the same objects the Builder held.
     */
    private DrawableParams(Builder builder) {

        this.width = builder.width;
        this.height = builder.height;
        this.cornerRadius = builder.cornerRadius;

        this.colors = builder.colors;
        this.color = builder.color;

        this.gradientType = builder.gradientType;
        this.shape = builder.shape;

        this.cornerPosition = builder.cornerPosition;

        this.strokeWidth = builder.strokeWidth;
        this.strokeColor = builder.strokeColor;

        this.defaultFillColor = builder.defaultFillColor;
        this.defaultEdgeColor = builder.defaultEdgeColor;

        this.activeFillColor = builder.activeFillColor;
        this.activeEdgeColor = builder.activeEdgeColor;

        this.disabledFillColor = builder.disabledFillColor;
        this.disabledEdgeColor = builder.disabledEdgeColor;

        this.defaultDrawable = builder.defaultDrawable;
        this.activeDrawable = builder.activeDrawable;
        this.disabledDrawable = builder.disabledDrawable;
    }

    @ColorInt
    public int color() {
        return color;
    }

    @ColorInt
    public int[] colors() {
        return colors;
    }

    public int gradientType() {
        return gradientType;
    }

    public int shape() {
        return shape;
    }

    @CornerPosition
    public int cornerPosition() {
        return cornerPosition;
    }

    @Px
    public int cornerRadius() {
        return cornerRadius;
    }

    @Px
    public int strokeWidth() {
        return strokeWidth;
    }

    @ColorInt
    public int strokeColor() {
        return strokeColor;
    }

    @Px
    public int width() {
        return width;
    }

    @Px
    public int height() {
        return height;
    }

    @ColorInt
    public int defaultFillColor() {
        return defaultFillColor;
    }

    public int disabledFillColor() {
        return disabledFillColor != 0 ? disabledFillColor : defaultFillColor;
    }

    public int activeFillColor() {
        return activeFillColor != 0 ? activeFillColor : defaultFillColor;
    }

    /**
     * An unset edge falls back to the default fill, so the outline matches the fill.
     */
    public int defaultEdgeColor() {
        return defaultEdgeColor != 0 ? defaultEdgeColor : defaultFillColor;
    }

    /**
     * Falls back in two steps: its own value, then the default edge, then the default fill. For
     * example, a disabled edge of 0 with default edge 0xFF444444 gives 0xFF444444; with both 0 and
     * default fill 0xFF2196F3 it gives 0xFF2196F3.
     */
    public int disabledEdgeColor() {
        return disabledEdgeColor != 0 ? disabledEdgeColor : defaultEdgeColor != 0 ? defaultEdgeColor : defaultFillColor;
    }

    /**
     * Uses the same chain as disabledEdgeColor.
     */
    public int activeEdgeColor() {
        return activeEdgeColor != 0 ? activeEdgeColor : defaultEdgeColor != 0 ? defaultEdgeColor : defaultFillColor;
    }

    public Drawable defaultDrawable() {
        return defaultDrawable;
    }

    /**
     * Null falls back to defaultDrawable, which may itself be null.
     */
    public Drawable disabledDrawable() {
        return disabledDrawable != null ? disabledDrawable : defaultDrawable;
    }

    public Drawable activeDrawable() {
        return activeDrawable != null ? activeDrawable : defaultDrawable;
    }

    /**
     * All fields start at 0 or null, and build may be called more than once, each time making a
     * new instance from the current values.
     */
    public static class Builder {

        @Px
        private int width;
        @Px
        private int height;
        @Px
        private int cornerRadius;

        @ColorInt
        private int[] colors;
        @ColorInt
        private int color;

        private int gradientType;
        private int shape;

        @CornerPosition
        private int cornerPosition;

        @Px
        private int strokeWidth;
        @ColorInt
        private int strokeColor;

        @ColorInt
        private int defaultFillColor;
        @ColorInt
        private int defaultEdgeColor;

        @ColorInt
        private int activeFillColor;
        @ColorInt
        private int activeEdgeColor;

        @ColorInt
        private int disabledFillColor;
        @ColorInt
        private int disabledEdgeColor;

        private Drawable defaultDrawable;
        private Drawable activeDrawable;
        private Drawable disabledDrawable;

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * Each call makes a new array, replacing any earlier two- or three-colour set rather than
         * changing it.
         */
        public Builder colors(@ColorInt int startColor, @ColorInt int endColor) {
            this.colors = new int[]{startColor, endColor};
            return this;
        }

        public Builder colors(@ColorInt int startColor, int centerColor, @ColorInt int endColor) {
            this.colors = new int[]{startColor, centerColor, endColor};
            return this;
        }

        public Builder gradientType(int gradientType) {
            this.gradientType = gradientType;
            return this;
        }

        public Builder shape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder cornerPosition(@CornerPosition int cornerPosition) {
            this.cornerPosition = cornerPosition;
            return this;
        }

        public Builder cornerRadius(@Px int px) {
            this.cornerRadius = px;
            return this;
        }

        public Builder strokeWidth(@Px int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder strokeColor(@ColorInt int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder width(@Px int width) {
            this.width = width;
            return this;
        }

        public Builder height(@Px int height) {
            this.height = height;
            return this;
        }

        public Builder defaultFillColor(@ColorInt int color) {
            this.defaultFillColor = color;
            return this;
        }

        public Builder disabledEdgeColor(@ColorInt int color) {
            this.disabledEdgeColor = color;
            return this;
        }

        public Builder disabledFillColor(@ColorInt int color) {
            this.disabledFillColor = color;
            return this;
        }

        public Builder activeFillColor(@ColorInt int color) {
            this.activeFillColor = color;
            return this;
        }

        public Builder defaultEdgeColor(@ColorInt int color) {
            this.defaultEdgeColor = color;
            return this;
        }

        public Builder activeEdgeColor(@ColorInt int color) {
            this.activeEdgeColor = color;
            return this;
        }

        public Builder defaultDrawable(Drawable drawable) {
            this.defaultDrawable = drawable;
            return this;
        }

        /**
         * Sets the active-state drawable that activeDrawable() returns.
         */
        public Builder activityDrawable(Drawable drawable) {
            this.activeDrawable = drawable;
            return this;
        }

        public Builder disableDrawable(Drawable drawable) {
            this.disabledDrawable = drawable;
            return this;
        }

        public DrawableParams build() {
            return new DrawableParams(this);
        }
    }
}
