/*
 * Shows a focusable popup, full width and 300 dp tall, that lists ExpFmClass items in a
 * five-column vertical grid through a ShowFmClassListAdapter. The constructor gives the adapter an
 * anonymous click handler that reads the listener field only when a click happens, so setData can
 * supply or replace the listener later. setData replaces the adapter's items and current item,
 * while setCurrentExpFmClass changes only the current item and redraws the grid.
 */
package com.elretec.fm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elretec.electricAndorid.R;
import com.elretec.fm.adapter.ShowFmClassListAdapter;
import com.elretec.fm.entity.ExpFmClass;

import core.util.CommonUtil;

import java.util.List;

public class ShowFmClassPanPop extends PopupWindow {
    private OnCallBackListener listener;
    public ShowFmClassPanPop(Context context) {
        super(context);
        View mainView = View.inflate(context, R.layout.fm_showfmclass_pan_pop,
                null);
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(CommonUtil.dip2px(context, 300));
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android releases, so an empty one is set together with setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        listView = (RecyclerView) getContentView().findViewById(R.id.listView);
        listView.setLayoutManager(new GridLayoutManager(context,
                5, GridLayoutManager.VERTICAL,
                false));
        adapter = new ShowFmClassListAdapter(context, new ShowFmClassListAdapter.OnClickListener() {
            @Override
            public void onClick(ExpFmClass efc) {
                // A click that comes before setData has supplied a listener is dropped.
                if (listener != null) {
                    listener.onClick(efc);
                }
            }
        });
        listView.setAdapter(adapter);
    }
    RecyclerView listView;
    ShowFmClassListAdapter adapter;
    public void setCurrentExpFmClass(ExpFmClass efc) {
        adapter.setCurrentExpFmClass(efc);
        adapter.notifyDataSetChanged();
    }
    public void setData(List<ExpFmClass> list, ExpFmClass currentExpFmClass, OnCallBackListener listener) {
        // Clearing first means repeated calls replace the list instead of appending to it.
        adapter.clear();
        adapter.setCurrentExpFmClass(currentExpFmClass);
        adapter.addAll(list);
        this.listener = listener;
    }
    public static interface OnCallBackListener {
        public void onClick(ExpFmClass efc);
    }

}
