/*
 * Turns the label into a touch-driven button whose background and text colour follow view state.
 * The constructor lets BootstrapLabel set its plain gradient background first. It then reads the
 * button attributes and, when a default fill is given, swaps in a state-list drawable from
 * DrawableFactory; text colours go into a ColorStateList with a matching state order. onTouchEvent
 * routes touches by buttonMode, and the toggle and radio paths change state through setSelected,
 * which calls the checked-change listener.
 */
package com.dormenex.pxb.lib.bootstrap;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dormenex.pxb.lib.R;

public class BootstrapButton extends BootstrapLabel {

    /**
     * Lines up with getStateList entry by entry: edgeColor fills the six interaction states,
     * textColor the not-enabled state and fillColor the catch-all. The constructor's default,
     * active and disabled text colours therefore land in that order.
     */
    private static int[] getColorList(int fillColor, int edgeColor, int textColor) {
        return new int[]{edgeColor, edgeColor, edgeColor, edgeColor, edgeColor, edgeColor, textColor, fillColor};
    }

    /**
     * ColorStateList takes the first matching entry, so the empty set must stay last as the
     * fallback, and a disabled view that is also pressed or selected gets the active colour.
     */
    private static int[][] getStateList() {
        return new int[][]{new int[]{android.R.attr.state_hovered}, new int[]{android.R.attr.state_activated},
                new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_hovered},
                new int[]{-android.R.attr.state_enabled}, new int[]{}};
    }

    private OnCheckedChangedListener onCheckedChangedListener;
    /**
     * A ButtonMode value read on each touch; any other number acts as REGULAR.
     */
    private int buttonMode;

    public BootstrapButton(Context context) {
        this(context, null);
    }

    public BootstrapButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BootstrapButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each colour defaults to 0, which the code below treats as unset.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BootstrapButton, defStyleAttr, 0);

        DrawableParams.Builder dpb = new DrawableParams.Builder();

        try {
            buttonMode = a.getInt(R.styleable.BootstrapButton_bootstrap_buttonMode, ButtonMode.REGULAR);

            int defaultFillColor = a.getColor(R.styleable.BootstrapButton_bootstrap_defaultFillColor, 0);
            int activeFillColor = a.getColor(R.styleable.BootstrapButton_bootstrap_activeFillColor, 0);
            int disableFillColor = a.getColor(R.styleable.BootstrapButton_bootstrap_disableFillColor, 0);

            int defaultEdgeColor = a.getColor(R.styleable.BootstrapButton_bootstrap_defaultEdgeColor, 0);
            int activeEdgeColor = a.getColor(R.styleable.BootstrapButton_bootstrap_activeEdgeColor, 0);
            int disableEdgeColor = a.getColor(R.styleable.BootstrapButton_bootstrap_disableEdgeColor, 0);

            int defaultTextColor = a.getColor(R.styleable.BootstrapButton_bootstrap_defaultTextColor, 0);
            int activeTextColor = a.getColor(R.styleable.BootstrapButton_bootstrap_activeTextColor, 0);
            int disableTextColor = a.getColor(R.styleable.BootstrapButton_bootstrap_disableTextColor, 0);

            dpb.defaultFillColor(defaultFillColor)
                    .activeFillColor(activeFillColor)
                    .disabledFillColor(disableFillColor)
                    .defaultEdgeColor(defaultEdgeColor)
                    .activeEdgeColor(activeEdgeColor)
                    .disabledEdgeColor(disableEdgeColor)
                    .strokeWidth(strokeWidth())
                    .cornerRadius(cornersPx());

            // Text colours change only when a default is given, and missing active or disabled
            // colours copy it: a default of 0xFF000000 alone makes all three entries 0xFF000000.
            if (defaultTextColor != 0) {
                if (activeTextColor == 0)
                    activeTextColor = defaultTextColor;
                if (disableTextColor == 0)
                    disableTextColor = defaultTextColor;

                setTextColor(new ColorStateList(getStateList(), getColorList(defaultTextColor, activeTextColor, disableTextColor)));
            }
        } finally {
            a.recycle();
        }

        DrawableParams params = dpb.build();
        // Without a default fill the label's gradient background stays in place.
        if (params.defaultFillColor() != 0)
            updateBootstrapState(params);
    }

    /**
     * Radio mode only ever selects: each ACTION_DOWN sets selected true and is consumed. A second
     * press keeps the button selected yet fires the listener with true again. The base class's
     * touch handling, including clicks, does not run in this mode.
     */
    private boolean handleRadioEvent(@NonNull MotionEvent event) {

        boolean handled = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                setSelected(true);
                getParent();

                handled = true;

                break;
        }

        return handled;
    }

    /**
     * Only ACTION_DOWN flips the state and is consumed, so one tap flips it once whatever move or
     * up events follow.
     */
    private boolean handleToggle(@NonNull MotionEvent event) {

        boolean handled = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                setSelected(isSelected() ? false : true);

                handled = true;

                break;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        switch (buttonMode) {

            case ButtonMode.REGULAR:

                return super.onTouchEvent(event);

            case ButtonMode.TOGGLE:

                return handleToggle(event);

            case ButtonMode.CHECKBOX:

                return handleToggle(event);

            case ButtonMode.RADIO:

                return handleRadioEvent(event);

            default:

                return super.onTouchEvent(event);
        }
    }

    /**
     * Takes effect from the next touch event; the value is not checked.
     */
    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void setFontColor(@ColorInt int color) {
        setTextColor(new ColorStateList(getStateList(), getColorList(color, color, color)));
    }

    /**
     * Arguments map by position, as in getColorList: fillColor to the default state, edgeColor to
     * the interaction states and textColor to the disabled state.
     */
    public void setFontColor(@ColorInt int fillColor, @ColorInt int edgeColor, @ColorInt int textColor) {
        setTextColor(new ColorStateList(getStateList(), getColorList(fillColor, edgeColor, textColor)));
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    /**
     * Fires the listener after the superclass stores the state, on every call, even when the value
     * does not change.
     */
    @Override
    public void setSelected(boolean selected) {

        super.setSelected(selected);

        if (onCheckedChangedListener != null)
            onCheckedChangedListener.OnCheckedChanged(this, selected);
    }

    /**
     * Overloads rather than overrides the label's no-arg updateBootstrapState, so a later
     * updateBgColor call replaces this state list with a plain gradient.
     */
    public void updateBootstrapState(DrawableParams params) {
        setBackground(DrawableFactory.makeStateListDrawable(params));
    }

    public interface OnCheckedChangedListener {
        void OnCheckedChanged(BootstrapButton v, boolean isChecked);
    }
}
