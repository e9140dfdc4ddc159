package com.galmetra.android.defaults.activity.els;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;


/**
 * What the course part's screen tests share (their start is AppStart.Started: the server stand-in,
 * the app's setting pointed at it, WelcomeActivity's login as lbox/zhangsan, up to the IndexActivity
 * it opens): bounded waits while the main looper runs, the page a screen opened next, and the rows
 * of its lists.
 */
public final class CourseScreens {

    private CourseScreens() {
    }


    /** The row's item of a list (after its header views, e.g. TbcListView's pull-down header). */
    public static Object row(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        return position < list.getCount() ? list.getItemAtPosition(position) : null;
    }

    /** Taps a row of a list. */
    public static void tapRow(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, position);
    }

    /** The shown text view under root that reads text (or null). */
    public static TextView text(View root, String text) {
        return AppStart.text(root, text);
    }

    /** The texts shown under root, one after another. */
    public static String texts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = texts(((ViewGroup) root).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " ").append(text);
                }
            }
        }
        return texts.toString();
    }

    /** A row of a recycler view as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    public static View bindRow(RecyclerView list, int row) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder.itemView;
    }

}
