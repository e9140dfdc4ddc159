/*
 * Dropdown popup with a single-choice list. The given layout must contain a ListView with the id
 * rx_popup_single_list. Action items and their titles are appended together, so a clicked position
 * indexes both lists. Clicking a row dismisses the window, then reports the item and its position
 * to the listener set through setItemOnClickListener.
 */
package com.galmetra.android.defaults.activity.els.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.domain.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉的单选弹出窗口：列出加入的动作项，点击一项后关闭并回调该项及其位置
 */
public class RxPopupSingleView extends PopupWindow {

    private final List<ActionItem> mActionItems = new ArrayList<>();

    private final ArrayAdapter<CharSequence> mAdapter;

    private OnItemOnClickListener mItemOnClickListener;

    public RxPopupSingleView(Context context, int width, int height, int layoutId) {
        // The final true makes the window focusable.
        super(LayoutInflater.from(context).inflate(layoutId, null), width, height, true);
        // A transparent background drawable, together with setOutsideTouchable, lets outside
        // touches dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // The adapter keeps its own title list, filled in step with mActionItems.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<CharSequence>());
        ListView listView = (ListView) getContentView().findViewById(R.id.rx_popup_single_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is dismissed even when no listener is set.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void addAction(ActionItem action) {
        // A null action is skipped in both lists, which keeps their positions aligned.
        if (action != null) {
            mActionItems.add(action);
            mAdapter.add(action.mTitle);
        }
    }

    /**
     * 在anchor下方弹出，yOffset为纵向偏移
     */
    public void show(View anchor, int yOffset) {
        // No horizontal offset, so the popup aligns with the anchor's left edge.
        showAsDropDown(anchor, 0, yOffset);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
