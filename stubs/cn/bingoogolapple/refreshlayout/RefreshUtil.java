/*
 * Stand-in for RefreshUtil of the modified BGARefreshLayout the topic module was built with; the
 * published bga-refreshlayout 1.1.7 has no such class. Called after a list is reloaded from its
 * first page: the list goes back to its first row.
 */
package cn.bingoogolapple.refreshlayout;

import android.support.v7.widget.RecyclerView;

public class RefreshUtil {

    public static void resetScroll(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }
}
