/*
 * A LinearLayoutManager whose smooth scrolls end with the target item centred in the RecyclerView
 * rather than aligned to an edge.
 */
package com.galmetra.android.defaults.activity.cultivateaide.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CenterLayoutManager extends LinearLayoutManager {

  public CenterLayoutManager(Context context) {
    super(context);
  }

  public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
      int position) {
    // A new scroller is made for each call, taking its Context from the RecyclerView being
    // scrolled.
    RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  private static class CenterSmoothScroller extends LinearSmoothScroller {

    CenterSmoothScroller(Context context) {
      super(context);
    }
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
      // Offset is box centre minus view centre: a view spanning 100 to 300 inside a box spanning 0
      // to 1000 gives 500 − 200 = 300.
      return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      // Supplies no direction vector, so the scroller gets no hint for moving toward a target that
      // is not yet laid out.
      return null;
    }
  }
}
