/*
 * Turns a DrawableParams into Android drawables through static methods and keeps no state of its
 * own. makeGradientDrawable gives the single shape BootstrapLabel uses, and makeShapeDrawable a
 * plain painted shape. The two state-list builders give BootstrapButton a background with default,
 * active and disabled variants. Both state-list paths end in setUpStateListDrawable, which fixes
 * the state order. setUpCorners turns a corner position and radius into the eight-value radii
 * array the gradient builders apply.
 */
package com.dormenex.pxb.lib.bootstrap;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dormenex.pxb.lib.bootstrap.annotation.CornerPosition;

public class DrawableFactory {

    public static Drawable makeGradientDrawable(DrawableParams params) {

        GradientDrawable drawable = new GradientDrawable();

        // A non-empty colors array wins and makes a gradient; color is only used when no colors
        // were set.
        if (params.colors() != null && params.colors().length > 0)
            drawable.setColors(params.colors());
        else drawable.setColor(params.color());

        drawable.setGradientType(params.gradientType());
        drawable.setShape(params.shape());

        // A positive width and a non-zero colour are both needed; either one unset means no
        // outline.
        if (params.strokeWidth() > 0 && params.strokeColor() != 0)
            drawable.setStroke(params.strokeWidth(), params.strokeColor());

        // A radius of 0 or less leaves sharp corners and skips setUpCorners.
        if (params.cornerRadius() > 0) {
            float[] corners = setUpCorners(params.cornerPosition(), params.cornerRadius());
            drawable.setCornerRadii(corners);
        }

        return drawable;
    }

    public static Drawable makeShapeDrawable(DrawableParams params) {

        ShapeDrawable drawable = new ShapeDrawable();
        Paint paint = drawable.getPaint();

        paint.setColor(params.color());
        paint.setAntiAlias(true);

        // Non-positive sizes leave the intrinsic size unset.
        if (params.height() > 0)
            drawable.setIntrinsicHeight(params.height());

        if (params.width() > 0)
            drawable.setIntrinsicWidth(params.width());

        return drawable;
    }

    /**
     * Builds one GradientDrawable per state from the fallback getters, so params with only a
     * default fill still give three drawables. For example, default fill 0xFF2196F3 and stroke
     * width 2 with no other colours give all three a 2px outline in that same colour.
     */
    public static Drawable makeStateListDrawable(DrawableParams params) {

        GradientDrawable defaultDrawable = new GradientDrawable();
        GradientDrawable activeDrawable = new GradientDrawable();
        GradientDrawable disableDrawable = new GradientDrawable();

        // Only the default variant runs bottom-left to top-right; the other two keep
        // GradientDrawable's top-to-bottom default, which matters only when colors is set.
        defaultDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);

        int[] colors = params.colors();
        boolean hasColors = colors != null && colors.length > 0;

        // With a colors array all three states share the same gradient, so only their strokes can
        // differ.
        if (hasColors) defaultDrawable.setColors(colors);
        else defaultDrawable.setColor(params.defaultFillColor());

        if (hasColors) activeDrawable.setColors(colors);
        else activeDrawable.setColor(params.activeFillColor());

        if (hasColors) disableDrawable.setColors(colors);
        else disableDrawable.setColor(params.disabledFillColor());

        // Unlike makeGradientDrawable, only the width decides the stroke here, since the edge
        // getters fall back to fill colours.
        if (params.strokeWidth() > 0) {

            defaultDrawable.setStroke(params.strokeWidth(), params.defaultEdgeColor());
            activeDrawable.setStroke(params.strokeWidth(), params.activeEdgeColor());
            disableDrawable.setStroke(params.strokeWidth(), params.disabledEdgeColor());
        }

        if (params.cornerRadius() > 0) {

            float[] corners = setUpCorners(params.cornerPosition(), params.cornerRadius());
            defaultDrawable.setCornerRadii(corners);
            activeDrawable.setCornerRadii(corners);
            disableDrawable.setCornerRadii(corners);
        }

        return setUpStateListDrawable(defaultDrawable, activeDrawable, disableDrawable);
    }

    /**
     * Uses drawables the caller made; active and disabled fall back to the default drawable when
     * not set.
     */
    public static StateListDrawable makeStateListDrawable2(DrawableParams params) {
        return setUpStateListDrawable(params.defaultDrawable(), params.activeDrawable(), params.disabledDrawable());
    }

    // Radii pairs: [0,1] top-left, [2,3] top-right, [4,5] bottom-right, [6,7] bottom-left
    static float[] setUpCorners(@CornerPosition int cornerPosition, int cornerRadius) {
        // Codes 1 to 4 round one corner (top-left, top-right, bottom-right, bottom-left), and 5 to
        // 8 round one side (left, top, right, bottom). Anything else, including the builder
        // default 0, rounds all four corners. Each pair gets the same x and y radius. For example,
        // position 7 with radius 12 gives {0,0,12,12,12,12,0,0}.
        float[] corners;

        switch (cornerPosition) {

            case 1:
                corners = new float[8];
                corners[0] = corners[1] =
                        cornerRadius;
                corners[2] = corners[3] =
                corners[4] = corners[5] =
                corners[6] = corners[7] =
                        0;
                break;
            case 2:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[4] = corners[5] =
                corners[6] = corners[7] =
                        0;
                corners[2] = corners[3] =
                        cornerRadius;
                break;
            case 3:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[2] = corners[3] =
                corners[6] = corners[7] =
                        0;

                corners[4] = corners[5] =
                        cornerRadius;
                break;
            case 4:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[2] = corners[3] =
                corners[4] = corners[5] =
                    0;

                corners[6] = corners[7] =
                        cornerRadius;
                break;

            case 5:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[6] = corners[7] =
                        cornerRadius;
                corners[2] = corners[3] =
                corners[4] = corners[5] =
                        0;
                break;

            case 6:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[2] = corners[3] =
                        cornerRadius;
                corners[4] = corners[5] =
                corners[6] = corners[7] =
                        0;
                break;

            case 7:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[6] = corners[7] =
                        0;

                corners[2] = corners[3] =
                corners[4] = corners[5] =
                        cornerRadius;
                break;

            case 8:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[2] = corners[3] =
                        0;
                corners[4] = corners[5] =
                corners[6] = corners[7] =
                        cornerRadius;
                break;

            default:
                corners = new float[8];
                corners[0] = corners[1] =
                corners[2] = corners[3] =
                corners[4] = corners[5] =
                corners[6] = corners[7] =
                        cornerRadius;
                break;
        }

        return corners;
    }

    /**
     * StateListDrawable picks the first registered state set that matches, so the order below
     * settles overlaps. Any hovered, activated, focused, pressed or selected view shows the active
     * variant even when disabled, and the empty set goes last as the catch-all.
     */
    private static StateListDrawable setUpStateListDrawable(Drawable defaultDrawable, Drawable activeDrawable, Drawable disableDrawable) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Each variant sits in its own single-layer LayerDrawable, so a drawable passed for
        // several states, as makeStateListDrawable2's fallbacks can do, still gets a separate
        // wrapper per state.
        Drawable[] drawablesDefault = new Drawable[]{defaultDrawable};
        LayerDrawable layerDrawableDefault = new LayerDrawable(drawablesDefault);

        Drawable[] drawablesActive = new Drawable[]{activeDrawable};
        LayerDrawable layerDrawableActive = new LayerDrawable(drawablesActive);

        Drawable[] drawablesDisable = new Drawable[]{disableDrawable};
        LayerDrawable layerDrawableDisable = new LayerDrawable(drawablesDisable);

        stateListDrawable.addState(new int[]{android.R.attr.state_hovered}, layerDrawableActive);
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, layerDrawableActive);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, layerDrawableActive);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, layerDrawableActive);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, layerDrawableActive);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, layerDrawableDisable);
        stateListDrawable.addState(new int[]{}, layerDrawableDefault);

        return stateListDrawable;
    }
}
