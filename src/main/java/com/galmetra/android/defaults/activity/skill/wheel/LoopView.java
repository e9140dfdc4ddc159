/*
 * A NumberPicker whose values 0..n-1 are shown as the given strings. setItems resets the range,
 * the labels and the selection together.
 */
package com.galmetra.android.defaults.activity.skill.wheel;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择控件：在平台的 NumberPicker 上滚动选择一项，取选中项的文字和位置
 */
public class LoopView extends NumberPicker {

    private String[] mItems = new String[0];

    public LoopView(Context context) {
        super(context);
        // No wrapping, so the wheel stops at the first and last item. Blocking descendant focus
        // keeps the picker's inner text field from taking focus.
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> items) {
        mItems = items.toArray(new String[0]);
        // Labels are cleared before the range changes so the picker never indexes the old,
        // possibly shorter, array.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list leaves the range at 0..0 with no labels, and position 0 is selected.
        setMaxValue(Math.max(0, mItems.length - 1));
        setDisplayedValues(mItems.length == 0 ? null : mItems);
        setValue(0);
    }

    /**
     * 选中项的位置
     */
    public int getSelectedItem() {
        return getValue();
    }

    /**
     * 选中项的文字，没有可选项时为空串
     */
    public String getSelectedText() {
        return mItems.length == 0 ? "" : mItems[getValue()];
    }
}
