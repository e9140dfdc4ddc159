/*
 * Builds the dialog entirely in code. A top row holds cancel and OK texts, each half the width,
 * and below it a LoopView lists the department names in list order. The fields are public, so the
 * opening page attaches the click listeners and reads loopView's selection. A selected position
 * maps back to the same index in the given list.
 */
package com.galmetra.android.defaults.activity.skill.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门/工种的滚轮选择对话框：顶部取消和确定，下面是列出各项名称的滚轮；
 * 两个按钮的动作由打开它的页面设置
 */
public class LoopDialog extends Dialog {

    public TextView cancelText;

    public TextView confirmText;

    public LoopView loopView;

    /**
     * A null list gives an empty wheel rather than an exception.
     */
    public LoopDialog(Context context, List<Department> list) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelText = new TextView(context);
        cancelText.setText(android.R.string.cancel);
        cancelText.setGravity(Gravity.START);
        confirmText = new TextView(context);
        confirmText.setText(android.R.string.ok);
        confirmText.setGravity(Gravity.END);
        // Width 0 with weight 1 for both texts splits the row evenly; start and end gravity place
        // them at opposite edges.
        bar.addView(cancelText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        loopView = new LoopView(context);
        // Names are copied in list order, so the wheel's position equals the department's index in
        // the list.
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (Department department : list) {
                names.add(department.getName());
            }
        }
        loopView.setItems(names);
        root.addView(loopView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
